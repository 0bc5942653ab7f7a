/*
 * Shows a grid of 27 lesson tiles, each an image decoded from a drawable with a title from string
 * resources. Tapping a tile starts RegexAgreedActivity with the tile's position as a string extra.
 * If a network connection is reported at creation, the activity reveals an ad container and adds a
 * medium-rectangle banner to it. It also starts a self-rescheduling handler loop that loads and
 * shows an interstitial every twenty minutes; show_ad queues runs on the shared handler and
 * onDestroy clears them. An options menu item opens the app's store page, trying the market scheme
 * before the web address.
 */
package bravono.romanian.open2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    GridView gridView;
    /**
     * Filled once in onCreate with 27 entries, indices 0 to 26; each entry's index is the position
     * the click listener sends to the lesson screen.
     */
    ArrayList<GridItem> gridItems = new ArrayList<>();
    Resources res;
    CustomGridAdapter customGridAdapter;
    InterstitialAd interstitialAd;
    AdView adView;
    AdIds adIds = new AdIds();
    /**
     * Created along with the activity; show_ad queues runs on it and onDestroy clears them, so
     * both must go through this one instance.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        res = getResources();
        // Each tile decodes its full drawable into a bitmap up front, all 27 during onCreate.
        // Inserting a tile here shifts every later position, so a matching lesson entry must be
        // inserted at the same index in RegexAgreedActivity.
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.animals1), res.getString(R.string.animals)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.astrology1), res.getString(R.string.astrology)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.body1), res.getString(R.string.body)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.car1), res.getString(R.string.car)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.colors1), res.getString(R.string.colors)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.date1), res.getString(R.string.date)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.directions1), res.getString(R.string.directions)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.doctor1), res.getString(R.string.doctor)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.feelings1), res.getString(R.string.feelings)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.greetings1), res.getString(R.string.greetings)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.hotel1), res.getString(R.string.hotel)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.interview1), res.getString(R.string.interview)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.introductions1), res.getString(R.string.introductions)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.market1), res.getString(R.string.market)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.numbers1), res.getString(R.string.numbers)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.problems1), res.getString(R.string.problems)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.questions1), res.getString(R.string.questions)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.restaurant1), res.getString(R.string.restaurant)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.school1), res.getString(R.string.school)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.shopping1), res.getString(R.string.shopping)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.sports1), res.getString(R.string.sports)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.time1), res.getString(R.string.time)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.transportations1), res.getString(R.string.transportation)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.weather1), res.getString(R.string.weather)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.work1), res.getString(R.string.work)));

        // These two come last, at positions 25 and 26, matching frequent and nature as the last
        // two lesson entries in RegexAgreedActivity.
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.frequent1), res.getString(R.string.frequent)));
        gridItems.add(new GridItem(BitmapFactory.decodeResource(getResources(),R.drawable.nature1), res.getString(R.string.nature)));

        gridView = findViewById(R.id.signsavoids);

        // The adapter receives this list and the tile layout; click positions index into the same
        // list.
        customGridAdapter = new CustomGridAdapter(this,R.layout.detectstring,gridItems);

        gridView.setAdapter(customGridAdapter);
        // Tile i opens lesson i, as both lists share one order.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position travels as a string, e.g. tapping the fourth tile sends "3", which
                // the lesson screen parses back to open the car lesson.
                startActivity(new Intent(MainActivity.this, RegexAgreedActivity.class).putExtra("LECCION_TIPO", String.valueOf(position)));
            }
        });

        // Connectivity is checked only once, at creation; if there is no connection then, neither
        // the banner nor the interstitial loop starts for this activity instance, even if a
        // connection appears later.
        if(isNetworkAvailable(getApplicationContext())){
            LinearLayout cuadrado = findViewById(R.id.exposereuse);
            cuadrado.setVisibility(View.VISIBLE);

            // The banner is added before the loop is queued; the first interstitial comes only
            // after the first 20-minute delay, not at launch.
            show_cuadrado();
            show_ad();
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Records whether the star item was handled, so any other item falls through to the
        // superclass.
        boolean handled = false;
        if (item.getItemId() == R.id.star) {
            Uri uri;
            Intent intent;
            String packageName = getPackageName();

            try {
                // The market scheme is tried first; if no installed app handles it, startActivity
                // throws ActivityNotFoundException and the same package is opened by its web URL
                // instead.
                uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            handled = true;
        }
            if (!handled) {
                handled = super.onOptionsItemSelected(item);
            }
            return handled;

        }
        /**
         * Returns false for a null context and when there is no active network or it is not
         * connected; only an active, connected network gives true.
         */
        public static boolean isNetworkAvailable(final Context context) {
            boolean check = false;
            if (context != null) {
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    check = true;
                }
            }
            return check;
        }
        /**
         * Each run schedules the next, so a new interstitial is requested every 1,200,000 ms (20
         * minutes) until onDestroy removes the pending run. The handler posts to the main thread.
         */
        public void show_ad(){
            // postDelayed queues a single run; the recursive call inside run is what makes it
            // repeat, and each run queues exactly one successor.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFullAd();
                    show_ad();
                }
            }, 1200000);
        }
        @Override
        protected void onDestroy() {
            // Passing null removes every pending runnable and message on this handler, which
            // breaks the show_ad chain; without it the loop would keep loading ads after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
            super.onDestroy();
        }
        public void showFullAd(){
             // A fresh interstitial is built on each call and replaces the field. Its unit id is
             // "ca-app-pub-" + publisher id + "/" + interstitial unit id from AdIds. The listener
             // shows the ad as soon as loading finishes, so it appears when the load completes
             // rather than when this method is called.
             interstitialAd = new InterstitialAd(MainActivity.this);
            interstitialAd.setAdUnitId("ca-app-pub-" + adIds.getIdPublisher() + "/"+adIds.getAddIdFullscren());
            AdRequest adRequest1 = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest1);
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.show();


                }
            });
        }

    public void show_cuadrado() {
        // The banner is built in code, sized MEDIUM_RECTANGLE and appended to the exposereuse
        // container that onCreate made visible; its unit id joins the publisher and banner ids in
        // the same way as the interstitial's.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-" + adIds.getIdPublisher() + "/" + adIds.getAddIdBanner());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        LinearLayout cuadrado = findViewById(R.id.exposereuse);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        cuadrado.addView(adView);


    }
}
