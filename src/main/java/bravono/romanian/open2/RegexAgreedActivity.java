/*
 * Shows one lesson as paired native and foreign phrases with audio, and steps through them with
 * next and previous buttons that wrap around at the ends. The lesson index arrives as a string
 * extra and is parsed. It then selects the same slot in three parallel lists: lesson names, native
 * array ids and foreign array ids. The lesson name plus a 1-based phrase number names a raw audio
 * resource, and the single MediaPlayer field is stopped and released before each new clip. Ads
 * follow the grid screen's pattern, and an interstitial is also requested on leaving through the
 * up button or the back key.
 */
package bravono.romanian.open2;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class RegexAgreedActivity extends AppCompatActivity {
    TextView tvNative, tvForeign;
    ImageView btnNext, btnPrev, btnPlay;
    Resources res;

    /**
     * positon_now is the 0-based phrase index shared by all three button handlers and stays within
     * 0 to text_native.length - 1; tipo_leccion is the lesson slot taken from the intent.
     */
    int positon_now = 0, tipo_leccion = 0;

    /**
     * Parallel lists filled in onCreate: entry i of each belongs to the same lesson, and i equals
     * the tile position from the grid screen.
     */
    ArrayList<Integer> nativeArrayIds = new ArrayList<Integer>();
    ArrayList<Integer> foreignArrayIds = new ArrayList<Integer>();
    ArrayList<String> lessonNames = new ArrayList<String>();

    String[] text_native, text_foreign;
    /**
     * Name of the raw audio resource for the current phrase, such as "animals1" for phrase 0 of
     * lesson 0; it is resolved by name at play time.
     */
    String currentAudioName;
    /**
     * At most one player is held at a time; stopPlaying releases it before any replacement is
     * created.
     */
    MediaPlayer mp;
    InterstitialAd interstitialAd;
    AdView adView;
    AdIds adIds = new AdIds();
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regexagreed);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Ad setup runs before the lesson data loads and does not depend on it.
        if(isNetworkAvailable(getApplicationContext())){
            LinearLayout cuadrado = findViewById(R.id.cuadrado);
            cuadrado.setVisibility(View.VISIBLE);

            show_cuadrado();
            show_ad();
        }

        //Lesson names with their native and foreign string arrays
        lessonNames.add("animals");
        nativeArrayIds.add(R.array.animals_native);
        foreignArrayIds.add(R.array.animals_foreign);
        lessonNames.add("astrology");
        nativeArrayIds.add(R.array.astrology_native);
        foreignArrayIds.add(R.array.astrology_foreign);
        lessonNames.add("body");
        nativeArrayIds.add(R.array.body_native);
        foreignArrayIds.add(R.array.body_foreign);
        lessonNames.add("car");
        nativeArrayIds.add(R.array.car_native);
        foreignArrayIds.add(R.array.car_foreign);
        lessonNames.add("colors");
        nativeArrayIds.add(R.array.colors_native);
        foreignArrayIds.add(R.array.colors_foreign);
        lessonNames.add("date");
        nativeArrayIds.add(R.array.date_native);
        foreignArrayIds.add(R.array.date_foreign);
        lessonNames.add("directions");
        nativeArrayIds.add(R.array.directions_native);
        foreignArrayIds.add(R.array.directions_foreign);
        lessonNames.add("doctor");
        nativeArrayIds.add(R.array.doctor_native);
        foreignArrayIds.add(R.array.doctor_foreign);
        lessonNames.add("feelings");
        nativeArrayIds.add(R.array.feelings_native);
        foreignArrayIds.add(R.array.feelings_foreign);
        lessonNames.add("greetings");
        nativeArrayIds.add(R.array.greetings_native);
        foreignArrayIds.add(R.array.greetings_foreign);
        lessonNames.add("hotel");
        nativeArrayIds.add(R.array.hotel_native);
        foreignArrayIds.add(R.array.hotel_foreign);
        lessonNames.add("interview");
        nativeArrayIds.add(R.array.interview_native);
        foreignArrayIds.add(R.array.interview_foreign);
        lessonNames.add("introductions");
        nativeArrayIds.add(R.array.introductions_native);
        foreignArrayIds.add(R.array.introductions_foreign);
        lessonNames.add("market");
        nativeArrayIds.add(R.array.market_native);
        foreignArrayIds.add(R.array.market_foreign);
        lessonNames.add("numbers");
        nativeArrayIds.add(R.array.numbers_native);
        foreignArrayIds.add(R.array.numbers_foreign);
        lessonNames.add("problems");
        nativeArrayIds.add(R.array.problems_native);
        foreignArrayIds.add(R.array.problems_foreign);
        lessonNames.add("questions");
        nativeArrayIds.add(R.array.questions_native);
        foreignArrayIds.add(R.array.questions_foreign);
        lessonNames.add("restaurant");
        // The lesson name here is "restaurant" while the array ids use restauran, so audio lookups
        // use the lessonNames spelling.
        nativeArrayIds.add(R.array.restauran_native);
        foreignArrayIds.add(R.array.restauran_foreign);
        lessonNames.add("school");
        nativeArrayIds.add(R.array.school_native);
        foreignArrayIds.add(R.array.school_foreign);
        lessonNames.add("shopping");
        nativeArrayIds.add(R.array.shopping_native);
        foreignArrayIds.add(R.array.shopping_foreign);
        lessonNames.add("sports");
        nativeArrayIds.add(R.array.sports_native);
        foreignArrayIds.add(R.array.sports_foreign);
        lessonNames.add("time");
        nativeArrayIds.add(R.array.time_native);
        foreignArrayIds.add(R.array.time_foreign);
        // Audio lookups use "transportations", the lessonNames entry, not the transportation
        // spelling of the array ids.
        lessonNames.add("transportations");
        nativeArrayIds.add(R.array.transportation_native);
        foreignArrayIds.add(R.array.transportation_foreign);
        lessonNames.add("weather");
        nativeArrayIds.add(R.array.weather_native);
        foreignArrayIds.add(R.array.weather_foreign);
        lessonNames.add("work");
        nativeArrayIds.add(R.array.work_native);
        foreignArrayIds.add(R.array.work_foreign);
        lessonNames.add("frequent");
        nativeArrayIds.add(R.array.frequent_native);
        foreignArrayIds.add(R.array.frequent_foreign);
        lessonNames.add("nature");
        nativeArrayIds.add(R.array.nature_native);
        foreignArrayIds.add(R.array.nature_foreign);


        btnNext = findViewById(R.id.btnNext);
        btnPrev = findViewById(R.id.btnPrev);
        btnPlay = findViewById(R.id.btnPlay);
        tvNative = findViewById(R.id.tvNative);
        tvForeign = findViewById(R.id.tvForeign);

        String tipo_leccion_string =getIntent().getStringExtra("LECCION_TIPO");// Get Lesson type
        // A missing or non-numeric extra makes parseInt throw NumberFormatException, and a value
        // outside 0 to 26 makes the list lookups below throw IndexOutOfBoundsException.
        tipo_leccion = Integer.parseInt(tipo_leccion_string); // Convert to int
        // The phrase number is 1-based, so opening lesson 0 prepares "animals1"; nothing plays
        // until a button is pressed.
        currentAudioName = lessonNames.get(tipo_leccion)+"1";

        res = getResources();
        // Both arrays are read at the same index throughout, but bounds come only from
        // text_native, so each foreign array needs at least as many items as its native one.
        text_native = res.getStringArray(nativeArrayIds.get(tipo_leccion)); // Get all lesson array
        text_foreign = res.getStringArray(foreignArrayIds.get(tipo_leccion)); // Get all lesson array
        // Index 0 is read without a length check, so each lesson array needs at least one item.
        tvNative.setText(text_native[0]);
        tvForeign.setText(text_foreign[0]);




        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps forward: with 10 phrases, pressing next at index 9 returns to 0; otherwise
                // the index grows by one.
                if(positon_now==text_native.length-1)
                    positon_now = 0; //If last show from beginning
                else
                    positon_now++;
                // Adding 1 turns the 0-based index into the 1-based audio number, e.g. index 4 in
                // lesson 0 gives "animals5".
                currentAudioName = lessonNames.get(tipo_leccion)+(positon_now+1);
                // The previous clip is stopped and released first, so two players never overlap
                // and the old one's resources are freed.
                stopPlaying();
                // getIdentifier resolves the name to a raw resource id at run time, so a renamed
                // audio file is not caught when compiling.
                mp = MediaPlayer.create(getApplicationContext(),getResources().getIdentifier(currentAudioName,"raw",getPackageName()));
                mp.start();

                tvNative.setText(text_native[positon_now]); //Fill texview
                tvForeign.setText(text_foreign[positon_now]); //Fill textview
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps backward: at index 0 it jumps to the last phrase, e.g. 9 when there are
                // 10; otherwise it drops by one.
                if(positon_now<1)
                    positon_now = text_native.length-1; //If first show from the end
                else
                    positon_now--;
                currentAudioName = lessonNames.get(tipo_leccion)+(positon_now+1);
                stopPlaying();
                mp = MediaPlayer.create(getApplicationContext(),getResources().getIdentifier(currentAudioName,"raw",getPackageName()));
                mp.start();

                tvNative.setText(text_native[positon_now]); //Fill texview
                tvForeign.setText(text_foreign[positon_now]); //Fill textview
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the current phrase's clip from the start, using the name last set by
                // onCreate, next or prev.
                stopPlaying();
                mp = MediaPlayer.create(getApplicationContext(),getResources().getIdentifier(currentAudioName,"raw",getPackageName()));
                mp.start();
            }
        });


    }
    /**
     * Calling it again does nothing, since the field is set to null after release.
     */
    private void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }
    @Override
    protected void onDestroy() {
        // Clearing the handler ends the interstitial loop, and stopPlaying frees the audio player
        // when the screen goes away.
        handler.removeCallbacksAndMessages(null);
        stopPlaying();
        super.onDestroy();
    }
    /**
     * Same check as the grid screen: false for a null context or when no active network is
     * connected.
     */
    public static boolean isNetworkAvailable(final Context context) {
        boolean check = false;
        if (context != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
                check = true;
        }
        return check;
    }
    /**
     * Each run schedules the next, requesting an interstitial every 1,200,000 ms (20 minutes) until
     * onDestroy removes the pending run.
     */
    public void show_ad() {
        // The first run fires only after the full delay, not immediately, and there is one pending
        // run at a time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFullAd();
                show_ad();
            }
        }, 1200000);

    }
    public void showFullAd(){
        // A new interstitial replaces the field on each call; the listener shows it whenever the
        // load completes, which may be after finish was called by the up or back handling.
        interstitialAd = new InterstitialAd(this);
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
        // Same banner construction as the grid screen, appended to the cuadrado container.
        adView = new AdView(RegexAgreedActivity.this);
        adView.setAdUnitId("ca-app-pub-" + adIds.getIdPublisher() + "/" + adIds.getAddIdBanner());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        LinearLayout cuadrado = findViewById(R.id.cuadrado);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        cuadrado.addView(adView);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // finish only marks the activity to close, so the ad request that follows still runs.
            case android.R.id.home:
                finish();
                show_fulladd();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    public void show_fulladd(){
        showFullAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is the API level as a string and ECLAIR is level 5, so this branch
        // applies from level 6 up. Only the first back press, with repeat count 0, is handled:
        // finish closes the screen and onBackPressed requests an interstitial, and returning true
        // consumes the key.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                && (keyCode==KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount()==0)) {

            finish();
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // The superclass is not called, so this override does not close the screen by itself;
        // closing comes from finish in onKeyDown or in the up handling.
        show_fulladd();
    }
}
