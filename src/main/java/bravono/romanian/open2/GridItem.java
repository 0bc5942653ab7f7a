package bravono.romanian.open2;

import android.graphics.Bitmap;

/**
 * One topic tile of the grid: its image and its title.
 */
public class GridItem {
    Bitmap image;
    String title;

    public GridItem(Bitmap image, String title) {
        this.image = image;
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
