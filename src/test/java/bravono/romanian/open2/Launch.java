/*
 * Starts whichever activity the manifest's launcher intent names, using that same intent, then
 * prints its action bar title and each grid tile's title, numbered from 1. ShadowLog is pointed at
 * standard output first, so lines logged during startup print among them.
 */
package bravono.romanian.open2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start here, where Robolectric is the host: `mvn -q test -Dtest=Launch` starts the
 * launcher's activity with the launcher's intent and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the manifest rather than a fixed class; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast to AppCompatActivity is what makes getSupportActionBar available for printing
        // the title.
        AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity(main, launcher).setup().get();
        System.out.println(screen.getSupportActionBar().getTitle());
        GridView grid = screen.findViewById(R.id.signsavoids);
        for (int i = 0; i < grid.getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            System.out.println((i + 1) + ". " + ((TextView) tile.findViewById(R.id.item_text)).getText());
        }
    }
}
