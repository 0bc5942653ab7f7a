/*
 * Starts screens from the manifest's launcher intent or from a tile click, presses buttons, menu
 * items and keys, then reads back the text views, the media player and the lines logged under the
 * Ads tag. AdView.loadAd and InterstitialAd.show each log one line, so counting lines counts
 * banners loaded and interstitials shown. The main looper's clock moves only when a test idles it.
 */
package bravono.romanian.open2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * What the app does, each started as a user starts it: the launcher's screen, then its tiles, menu and
 * buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The line AdView.loadAd logs: the word banner, the size's toString (300x250 for
     * MEDIUM_RECTANGLE), then the unit id, which is ca-app-pub- plus the AdIds publisher and
     * banner parts joined by a slash.
     */
    static final String BANNER = "banner 300x250 ca-app-pub-YOUR_PUBLISHER_ID/YOUR_BANNER_AD_UNIT_ID";
    /**
     * Logged by InterstitialAd.show and not by loadAd, so each match counts an ad shown.
     */
    static final String INTERSTITIAL = "interstitial ca-app-pub-YOUR_PUBLISHER_ID/YOUR_INTERSTITIAL_AD_UNIT_ID";
    final Context context = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> mainScreen;
    ActivityController<RegexAgreedActivity> lessonScreen;

    /**
     * MediaInfo(250, 0) gives each clip a 250 ms duration and no preparation delay, so assertShows
     * finds the player playing.
     */
    @Before
    public void hostPlaysEveryClip() {
        // Robolectric decodes no audio: as the host, give every clip a length so that it can play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(250, 0));
    }

    /**
     * The launcher intent must name MainActivity; setup runs create through resume, so views,
     * adapters and ads exist on return.
     */
    MainActivity start() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        mainScreen = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return mainScreen.get();
    }

    /**
     * Opens the lesson screen directly with LECCION_TIPO set to the string 0, for tests that need
     * only its lists or its lifecycle.
     */
    RegexAgreedActivity firstLesson() {
        Intent first = new Intent(context, RegexAgreedActivity.class).putExtra("LECCION_TIPO", "0");
        lessonScreen = Robolectric.buildActivity(RegexAgreedActivity.class, first).setup();
        return lessonScreen.get();
    }

    /**
     * Robolectric does not launch started activities, so the intent the click hands to
     * startActivity is taken from the shadow, checked, and built by hand. A fresh cell from
     * getView serves as the clicked view, and the position doubles as the id.
     */
    RegexAgreedActivity openFromTile(int position) {
        MainActivity main = start();
        GridView grid = main.findViewById(R.id.signsavoids);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RegexAgreedActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RegexAgreedActivity.class, started).setup().get();
    }

    static void assertShows(RegexAgreedActivity lesson, String english, String romanian, int clip) {
        assertEquals(english, lesson.tvNative.getText().toString());
        assertEquals(romanian, lesson.tvForeign.getText().toString());
        assertTrue(lesson.mp.isPlaying());
        assertEquals(clip, shadowOf(lesson.mp).getSourceResId());
    }

    /**
     * ShadowLog keeps every line logged since the test began, so these counts are cumulative
     * within a test.
     */
    static long logged(String message) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
    }

    /**
     * Moves the main looper's clock and runs the tasks due by then; 0 runs only the tasks already
     * due.
     */
    static void idleMinutes(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    /**
     * A tile's title, lowercased, must begin the lesson name at the same index, so the grid order
     * matches the lesson order.
     */
    @Test
    public void startShowsTheTopicTilesInLessonOrder() {
        GridView grid = start().findViewById(R.id.signsavoids);
        RegexAgreedActivity lessons = firstLesson();
        assertEquals(27, grid.getCount());
        assertEquals(27, lessons.lessonNames.size());
        for (int i = 0; i < 27; i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            String title = ((TextView) tile.findViewById(R.id.item_text)).getText().toString();
            assertTrue(title, lessons.lessonNames.get(i).startsWith(title.toLowerCase()));
            assertNotNull(((BitmapDrawable) ((ImageView) tile.findViewById(R.id.item_image)).getDrawable()).getBitmap());
        }
    }

    /**
     * Both phrase arrays must share a nonzero length n, with raw clips named by the lesson name
     * plus 1 through n, so a 3-phrase lesson needs name1, name2 and name3; getIdentifier returns 0
     * when a name is absent.
     */
    @Test
    public void everyLessonHasPairedPhrasesAndTheirClips() {
        RegexAgreedActivity lessons = firstLesson();
        for (int i = 0; i < lessons.lessonNames.size(); i++) {
            String[] english = context.getResources().getStringArray(lessons.nativeArrayIds.get(i));
            String[] romanian = context.getResources().getStringArray(lessons.foreignArrayIds.get(i));
            String name = lessons.lessonNames.get(i);
            assertTrue(name, english.length >= 1);
            assertEquals(name, english.length, romanian.length);
            for (int j = 1; j <= english.length; j++) {
                assertNotEquals(name + j, 0, context.getResources().getIdentifier(name + j, "raw", context.getPackageName()));
            }
        }
    }

    @Test
    public void tileOpensItsLessonAtTheFirstPhraseWithItsBanner() {
        RegexAgreedActivity lesson = openFromTile(0);
        assertEquals("The dog is barking.", lesson.tvNative.getText().toString());
        assertEquals("Câinele latră.", lesson.tvForeign.getText().toString());
        LinearLayout banner = lesson.findViewById(R.id.cuadrado);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    /**
     * Tile 22's lesson has three phrases: next goes from 1 to 2 (transportations2), then two more
     * go to 3 and wrap back to 1.
     */
    @Test
    public void nextStepsForwardAndWrapsToTheFirstPhrase() {
        RegexAgreedActivity lesson = openFromTile(22);
        lesson.btnNext.performClick();
        assertShows(lesson, "A ticket to Brasov, please.", "Un bilet până la Brașov, vă rog.", R.raw.transportations2);
        lesson.btnNext.performClick();
        lesson.btnNext.performClick();
        assertShows(lesson, "Where is the bus stop?", "Unde este stația de autobuz?", R.raw.transportations1);
    }

    /**
     * From phrase 1, previous wraps to the last phrase, nature3, then steps back to nature2.
     */
    @Test
    public void previousWrapsToTheLastPhraseAndStepsBack() {
        RegexAgreedActivity lesson = openFromTile(26);
        lesson.btnPrev.performClick();
        assertShows(lesson, "The river is wide.", "Râul este lat.", R.raw.nature3);
        lesson.btnPrev.performClick();
        assertShows(lesson, "Let us go to the mountains.", "Hai să mergem la munte.", R.raw.nature2);
    }

    @Test
    public void playReplaysTheCurrentPhrasesClip() {
        RegexAgreedActivity lesson = openFromTile(0);
        lesson.btnPlay.performClick();
        assertShows(lesson, "The dog is barking.", "Câinele latră.", R.raw.animals1);
        lesson.btnNext.performClick();
        lesson.btnPlay.performClick();
        assertShows(lesson, "I have a cat.", "Am o pisică.", R.raw.animals2);
    }

    /**
     * The up arrow arrives as the android.R.id.home menu item. Idling 0 minutes runs callbacks
     * already posted, such as the onAdLoaded one that InterstitialAd.loadAd posts, before
     * counting; the second count of 2 includes the first.
     */
    @Test
    public void upArrowAndBackKeyCloseTheLessonAndRequestAnInterstitial() {
        RegexAgreedActivity byUp = openFromTile(1);
        shadowOf(byUp).clickMenuItem(android.R.id.home);
        idleMinutes(0);
        assertTrue(byUp.isFinishing());
        assertEquals(1, logged(INTERSTITIAL));

        RegexAgreedActivity byBack = openFromTile(2);
        byBack.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleMinutes(0);
        assertTrue(byBack.isFinishing());
        assertEquals(2, logged(INTERSTITIAL));
    }

    /**
     * For the fallback only the https page gets a resolver, and checkActivities(true) makes
     * startActivity throw ActivityNotFoundException for an intent with no resolver, so the market
     * intent fails and the web intent must be started instead.
     */
    @Test
    public void starOpensTheStoreAppOrElseTheStoreWebPage() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.star);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=bravono.romanian.open2"), market.getData());

        // No store app: only a browser takes the https page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=bravono.romanian.open2"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.star);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    /**
     * Interstitials keep a 20-minute period: none at 19 minutes, one at 20, two at 40. After
     * recreate, 20 more minutes add exactly one, so only one timer runs; destroyed screens add
     * none in 40 minutes.
     */
    @Test
    public void onlineStartShowsTheBannerAndAnInterstitialEveryTwentyMinutes() {
        LinearLayout banner = start().findViewById(R.id.exposereuse);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(1, logged(BANNER));
        idleMinutes(19);
        assertEquals(0, logged(INTERSTITIAL));
        idleMinutes(1);
        assertEquals(1, logged(INTERSTITIAL));
        idleMinutes(20);
        assertEquals(2, logged(INTERSTITIAL));

        // Rotation: the new screen's timer runs on and the old one's stops. Closed screens request no more.
        mainScreen.recreate();
        idleMinutes(20);
        assertEquals(3, logged(INTERSTITIAL));
        mainScreen.pause().stop().destroy();
        firstLesson();
        lessonScreen.pause().stop().destroy();
        idleMinutes(40);
        assertEquals(3, logged(INTERSTITIAL));
    }

    @Test
    public void offlineStartHidesTheBannerAndStartsNoInterstitials() {
        // With no active network the banner is gone and empty, and no ad is logged even after 40
        // minutes.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LinearLayout banner = start().findViewById(R.id.exposereuse);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        idleMinutes(40);
        assertEquals(0, logged(INTERSTITIAL));
        assertEquals(0, logged(BANNER));
    }
}
