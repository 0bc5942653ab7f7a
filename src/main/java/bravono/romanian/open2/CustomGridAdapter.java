/*
 * Binds a list of GridItem objects to grid cells: ArrayAdapter keeps the list and its count, and
 * getView takes a recycled cell or inflates the stored layout, then fills that cell's image and
 * text views from the item at that position.
 */
package bravono.romanian.open2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Fills each grid cell from the given tile layout with one GridItem's image and title.
 */
public class CustomGridAdapter extends ArrayAdapter<GridItem> {
    int layoutResourceId;

    public CustomGridAdapter(Context context, int layoutResourceId, ArrayList<GridItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Null means no recycled cell is offered; inflating with attachToRoot false gives the cell
        // the parent's layout params while leaving attachment to the grid.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        GridItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.item_image)).setImageBitmap(item.getImage());
        ((TextView) row.findViewById(R.id.item_text)).setText(item.getTitle());
        return row;
    }
}
