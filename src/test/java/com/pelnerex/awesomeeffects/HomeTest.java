/*
 * Robolectric tests of the launch path and home screen: the launcher intent, the permission
 * prompt, unpacking the built-in effects, the home buttons and rate dialog, the ad cooldown and
 * the application's startup bookkeeping. Shared helpers launch the splash activity, advance the
 * main looper's clock, tap a view and return what that tap started, and answer a permission prompt
 * with a chosen result. Timing matters: the splash overlay is still visible until the looper is
 * idled, and the rate dialog is absent before a five-second idle. Tests that start AsyncTasks swap
 * in an inline executor so that work finishes synchronously.
 */
package com.pelnerex.awesomeeffects;

import static com.pelnerex.awesomeeffects.StartApp.followStart;
import static com.pelnerex.awesomeeffects.StartApp.grantPermissions;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.portra.MainActivity;
import com.cyvotor.portra.MyApplication;
import com.cyvotor.portra.SplashActivity;
import com.cyvotor.portra.core.FileHelper;
import com.cyvotor.portra.core.PreferenceManager;
import com.cyvotor.portra.model.ContentBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Prefix that the store Uris of the rate, more and share actions are compared against; each
     * assertion appends a page and an id to it.
     */
    static final String STORE = "http://play.google.com/store/apps/";

    /**
     * Checks that the package's launcher entry is SplashActivity, then builds the activity from
     * that same intent, so a launcher change fails here.
     */
    static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelnerex.awesomeeffects");
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Returns null when the tap starts nothing; idling first lets handlers that post their work
     * start their activity before it is read.
     */
    static Intent next(Activity from, View tapped) {
        tapped.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Answers the permission prompt the activity opened, as the system delivers it; denied < 0 grants all. */
    static String[] answerPrompt(Activity activity, int denied) {
        // The prompt is the permission request the activity started; if none was started, prompt
        // is null and the next line throws.
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is all zero, which equals PERMISSION_GRANTED, so only the index marked
        // denied differs: with denied 2 and four names the results are granted, granted, denied,
        // granted. A denied index past the end of names throws.
        int[] results = new int[names.length];
        if (denied < 0) {
            grantPermissions();
        } else {
            results[denied] = PackageManager.PERMISSION_DENIED;
        }
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return names;
    }

    /**
     * Back on the home screen is what brings up the rate dialog; getLatestAlertDialog gives null
     * if no dialog has been shown.
     */
    static AlertDialog rateDialog(Activity_Splash home) {
        home.onBackPressed();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void firstLaunchAsksPermissionsThenOpensHomeWithFilterList() throws Exception {
        Activity splash = launch();
        answerPrompt(splash, -1);
        Activity_Splash home = (Activity_Splash) followStart(splash);
        assertTrue(splash.isFinishing());
        // Counts filters that have a name and an existing thumbnail file; exactly 17 must qualify,
        // so an effect unpacked without its thumbnail lowers the count.
        int named = 0;
        for (ContentBase content : SplashActivity.filterList) {
            named += content.getName() != null && new File(content.getThumbnailPath()).isFile() ? 1 : 0;
        }
        assertEquals(17, named);
        assertEquals(View.VISIBLE, home.splash.getVisibility());
        idleFor(4);
        assertEquals(View.GONE, home.splash.getVisibility());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.native_adbar)).getChildCount());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.adbar)).getChildCount());
    }

    @Test
    public void deniedPermissionShowsToastAndCloses() {
        Activity splash = launch();
        String[] asked = answerPrompt(splash, 2);
        // The third name is denied, and the toast must quote that exact name in single quotes; the
        // splash finishes and, even after idling, starts nothing.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("'" + asked[2] + "'"));
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void builtInEffectsAreUnpackedOncePerVersion() throws Exception {
        grantPermissions();
        followStart(launch());
        int unpacked = SplashActivity.filterList.size();
        File removed = new File(SplashActivity.filterList.get(0).getFilePath());
        FileHelper.deleteDir(removed);
        followStart(launch());
        assertEquals(unpacked - 1, SplashActivity.filterList.size());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2";
        followStart(launch());
        assertEquals(unpacked, SplashActivity.filterList.size());
        assertTrue(removed.isDirectory());
    }

    /** An app whose assets can't be read, so the built-in effects fail to unpack. */
    public static class NoAssetsApp extends MyApplication {
        @Override
        public AssetManager getAssets() {
            return new AssetManager();
        }
    }

    @Test
    @Config(application = NoAssetsApp.class)
    public void failedUnpackEndsOpensHomeAndIsTriedAgain() throws Exception {
        // One entry, thumbnail.png, holding 4096 bytes from Random seeded with 1, so the archive's
        // bytes are identical on every run.
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            zip.putNextEntry(new ZipEntry("thumbnail.png"));
            byte[] data = new byte[4096];
            new Random(1).nextBytes(data);
            zip.write(data);
        }
        try { // cut short inside the entry's name
            // Only 32 bytes are readable: a zip local header is 30 fixed bytes followed by the
            // 13-byte name, so the stream ends two bytes into the name and unzip must throw
            // IOException. Reaching fail() means it returned normally.
            FileHelper.unzip(new ByteArrayInputStream(archive.toByteArray(), 0, 32),
                    Files.createTempDirectory("filters").toString());
            fail();
        } catch (IOException expected) {
        }
        grantPermissions();
        // Even with unreadable assets the launch reaches Activity_Splash, and the built-in
        // contents flag stays false after the failed unpack.
        assertTrue(followStart(launch()) instanceof Activity_Splash);
        assertFalse(PreferenceManager.isBuiltInContents(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void homeButtonsAndRateDialog() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        grantPermissions();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity_Splash home = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        assertNull(rateDialog(home));
        idleFor(5);
        String pkg = home.getPackageName();
        assertEquals(MainActivity.class.getName(), next(home, home.findViewById(R.id.camera_btn)).getComponent().getClassName());
        assertEquals(Activity_Download.class.getName(), next(home, home.findViewById(R.id.saved_btn)).getComponent().getClassName());
        // Rate and more open store pages by data Uri, while share opens a chooser whose
        // EXTRA_INTENT is an ACTION_SEND with the store link at the end of its text.
        assertEquals(STORE + "details?id=" + pkg, next(home, home.findViewById(R.id.rate_btn)).getDataString());
        assertEquals(STORE + "developer?id=Alex+Morgan", next(home, home.findViewById(R.id.more_btn)).getDataString());
        Intent share = next(home, home.findViewById(R.id.share_btn)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE + "details?id=" + pkg));

        Intent picker = next(home, home.findViewById(R.id.gallery_btn));
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_Crop.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getData());

        // Each back press shows the dialog again: Later starts nothing and dismisses it, the
        // positive button opens the store page and dismisses it, and Exit finishes home.
        AlertDialog dialog = rateDialog(home);
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertNull(next(home, dialog.getButton(AlertDialog.BUTTON_NEGATIVE)));
        assertFalse(dialog.isShowing());
        dialog = rateDialog(home);
        assertEquals(STORE + "details?id=" + pkg, next(home, dialog.getButton(AlertDialog.BUTTON_POSITIVE)).getDataString());
        assertFalse(dialog.isShowing());
        dialog = rateDialog(home);
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        next(home, dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeOpensTheChoiceOnlyOnceGranted() {
        // Nothing is granted here, so home prompts on start. The saved tap prompts again, and with
        // one name denied nothing starts; only an all-granted answer to a later tap starts
        // Activity_Download.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Activity_Splash home = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        idleFor(5);
        answerPrompt(home, 0);
        home.findViewById(R.id.saved_btn).performClick();
        answerPrompt(home, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.saved_btn).performClick();
        answerPrompt(home, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity_Download.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cooldownBlocksAdsFor18sFromTheLatestStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cooldown starts at 0 s and again at 10 s, and the clock then reaches 27 s, 17 s
        // after the latest start. Twenty show attempts leave the loaded interstitial untouched and
        // adsEnabled false. Two more seconds, 19 s after the latest start, enable ads; counted
        // from the first start, the cooldown would already have ended at 18 s.
        AdManager ads = new AdManager();
        ads.loadAdMobInterstitial(activity);
        Object loaded = ads.adMobInterstitial;
        ads.startCooldown();
        idleFor(10);
        ads.startCooldown();
        idleFor(17);
        for (int i = 0; i < 20; i++) {
            ads.maybeShowAd(activity, true);
        }
        assertSame(loaded, ads.adMobInterstitial);
        assertFalse(ads.adsEnabled);
        idleFor(2);
        assertTrue(ads.adsEnabled);
    }

    @Test
    public void appStartRecordsNotificationStateAndKeepsHintCount() {
        // onCreate has already run once under Robolectric and recorded notifications as enabled in
        // the push preferences. Disabling them in the NotificationManager shadow and running
        // onCreate again records false, and after the hint is raised by one, getHint reads 1.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SharedPreferences push = app.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        assertTrue(push.getBoolean("ONESIGNAL_ACCEPTED_NOTIFICATION_LAST", false));
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MyApplication.setHint(MyApplication.getHint() + 1);
        app.onCreate();
        assertFalse(push.getBoolean("ONESIGNAL_ACCEPTED_NOTIFICATION_LAST", true));
        assertEquals(1, MyApplication.getHint());
    }
}
