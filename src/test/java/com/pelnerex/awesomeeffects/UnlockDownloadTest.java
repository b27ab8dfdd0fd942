/*
 * Robolectric tests that drive the editor's unlock and download flow against a local ContentServer
 * that serves one zip per effect key. The @Before step grants permissions, builds those zips,
 * starts the server, points AdManager at it and resets SplashActivity's static effect list to one
 * built-in entry; @After stops the server. AsyncTask work is held in a queue, so each test first
 * checks the state before the download runs and then calls runBackground to finish it. The unzip
 * test and the offline and no-ad test cover entries that climb out of the target folder, a missing
 * network and no rewarded ad being ready.
 */
package com.pelnerex.awesomeeffects;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyvotor.portra.SplashActivity;
import com.cyvotor.portra.model.ContentBase;
import com.cyvotor.portra.provider.ContentProvider;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.linecorp.kuru.stub.ContentServer;
import com.unity3d.ads.UnityAds;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Unlock and download of an effect: unlock dialog, rewarded ad, message 101/102, download, unzip. */
@RunWith(RobolectricTestRunner.class)
public class UnlockDownloadTest {
    final Context app = RuntimeEnvironment.getApplication();
    final ArrayDeque<Runnable> background = new ArrayDeque<>(); // the AsyncTasks' work, run when the test says
    ContentServer server;
    /**
     * The app's effect folder; each downloaded effect is expected to unzip into a subfolder named
     * by its key.
     */
    File filterDir;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The zip entries are real files: a 4x4 PNG for each name ending in .png and the two bytes {}
     * for any other name, so that image decoding and JSON reading have something valid to read.
     */
    static void zip(File file, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : entries) {
                out.putNextEntry(new ZipEntry(name));
                if (name.endsWith(".png")) {
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    out.write("{}".getBytes());
                }
            }
        }
    }

    @Before
    public void openEditor() throws Exception {
        StartApp.grantPermissions();
        // AsyncTask background work is queued here instead of run, which is why the download
        // dialog still shows 0% right after the unlock.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        File zips = Files.createTempDirectory("zips").toFile();
        // Writes one archive per entry of R.array.key, named key.zip, each holding thumbnail.png
        // and metadata.json.
        for (String key : app.getResources().getStringArray(R.array.key)) {
            zip(new File(zips, key + ".zip"), "thumbnail.png", "metadata.json");
        }
        server = new ContentServer(zips);
        server.start();
        // AdManager is a singleton, so the server URL set here outlives the test unless stopServer
        // resets it.
        AdManager.getInstance().appKey = server.getBaseUrl();
        filterDir = ContentProvider.getInstance(app).getFilterDir();
        ContentBase builtIn = new ContentBase(); // as SplashActivity lists a built-in effect
        builtIn.setName("SEPIA");
        builtIn.setFilePath(filterDir + "/a897a3e9bc917328a14964ab8fa42ee4");
        builtIn.setMetadataPath(builtIn.getFilePath() + "/metadata.json");
        builtIn.setAsset(true);
        // filterList is static and so survives between tests in the same run; clearing it first
        // keeps the list at exactly this one built-in entry.
        SplashActivity.filterList.clear();
        SplashActivity.filterList.add(builtIn);
    }

    @After
    public void stopServer() {
        server.stop();
        AdManager.getInstance().appKey = null;
    }

    /**
     * Writes an 8x10 PNG to the cache folder, opens the editor on it through EXTRA_PHOTO_PATH,
     * then advances the main looper by 100 ms so that delayed posts from setup run before the test
     * looks at the screen.
     */
    Activity_Editor editor() throws Exception {
        File png = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity_Editor editor = Robolectric.buildActivity(Activity_Editor.class,
                new Intent(app, Activity_Editor.class).putExtra("EXTRA_PHOTO_PATH", png.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return editor;
    }

    /**
     * findViewHolderForAdapterPosition gives null for an item that is not laid out, so the scroll
     * must be followed by idle() before the lookup.
     */
    Activity_Editor.ContentListAdapter.ContentViewHolder holder(Activity_Editor editor, int position) {
        RecyclerView list = editor.findViewById(R.id.recyclerViewContent);
        list.scrollToPosition(position); // past the 17 built-in effects
        idle();
        return (Activity_Editor.ContentListAdapter.ContentViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Taps a locked effect and presses Watch Ad in the unlock dialog. */
    void unlock(Activity_Editor editor, int position) {
        holder(editor, position).thumbnail.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Tasks queued while earlier ones run are run too, since the loop checks for emptiness again
     * after each task; the final idle() lets the results posted to the main looper apply to the
     * UI.
     */
    void runBackground() {
        while (!background.isEmpty()) {
            background.poll().run();
        }
        idle();
    }

    @Test
    public void tapWatchAdDownloadsUnzipsAndMarksEffect() throws Exception {
        // Removing the folder left by an earlier run makes sure effect 18 starts out not
        // downloaded.
        deleteTree(new File(filterDir, "watercolor"));
        Activity_Editor editor = editor();
        assertEquals(View.VISIBLE, holder(editor, 18).downloadIcon.getVisibility());
        unlock(editor, 18);
        assertTrue(editor.downloadDialog.isShowing());
        assertEquals("0%", editor.percentageText.getText().toString());
        // Expected order: the dialog reaches 100%, closes, the zip is unpacked and deleted, and
        // the item loses its download icon.
        runBackground();
        assertEquals("100%", editor.percentageText.getText().toString());
        assertEquals(100f, editor.progressBar.getProgress(), 0f);
        assertFalse(editor.downloadDialog.isShowing());
        assertTrue(new File(filterDir, "watercolor/thumbnail.png").isFile());
        assertTrue(new File(filterDir, "watercolor/metadata.json").isFile());
        assertFalse(new File(filterDir, "watercolor.zip").exists());
        assertTrue(editor.contents.get(18).isDownloaded());
        assertEquals(View.GONE, holder(editor, 18).downloadIcon.getVisibility());
    }

    @Test
    public void showVideoWatchDownloadsAndCloseCancels() throws Exception {
        Activity_Editor editor = editor();
        deleteTree(new File(filterDir, "sketch"));
        // Sets the target directly instead of tapping, so Dialog_ShowVideo's rate button alone has
        // to start the download of item 19.
        editor.downloadIndex = 19;
        Dialog_ShowVideo video = Robolectric.buildActivity(Dialog_ShowVideo.class).setup().get();
        video.findViewById(R.id.rate).performClick();
        idle();
        assertTrue(editor.downloadDialog.isShowing());
        runBackground();
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        assertTrue(new File(filterDir, "sketch/metadata.json").isFile());
        assertTrue(editor.contents.get(19).isDownloaded());

        // A second dialog checks the other button: later finishes it with RESULT_CANCELED.
        video = Robolectric.buildActivity(Dialog_ShowVideo.class).setup().get();
        video.findViewById(R.id.later).performClick();
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
    }

    @Test
    public void adClosedWithoutRewardCancelsRunningDownload() throws Exception {
        Activity_Editor editor = editor();
        deleteTree(new File(filterDir, "pastel"));
        unlock(editor, 20);
        assertTrue(editor.downloadDialog.isShowing());
        // The download dialog is already open, so closing the ad without a reward has to close the
        // dialog and keep the queued work from leaving any files.
        editor.rewardedAdListener.onRewardedVideoAdOpened();
        editor.rewardedAdListener.onRewardedVideoAdClosed(); // no onRewarded: message 102
        idle();
        assertFalse(editor.downloadDialog.isShowing());
        // Runs the queued work only after the cancel, so the assertions show that the cancel took
        // effect before the work ran.
        runBackground();
        assertFalse(new File(filterDir, "pastel").exists());
        assertFalse(editor.contents.get(20).isDownloaded());
    }

    @Test
    public void unzipKeepsEntriesInsideItsFolder() throws Exception {
        File dir = Files.createTempDirectory("unzip").toFile();
        File archive = new File(dir, "k.zip");
        zip(archive, "sub/z.json", "../x.json", "../k2/y.json");
        // An activity that is created but not set up is enough to call unzip.
        Robolectric.buildActivity(Activity_Editor.class).get().unzip(archive, new File(dir, "k"));
        assertTrue(new File(dir, "k/sub/z.json").isFile());
        assertFalse(new File(dir, "x.json").exists());
        assertFalse(new File(dir, "k2").exists());
    }

    @Test
    public void offlineTapToastsAndNoAdGivesUpAfterEightTries() throws Exception {
        Activity_Editor editor = editor();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both networks are reported as disconnected, so the tap has to stop at the offline toast.
        shadowOf(cm).setNetworkInfo(TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        holder(editor, 21).thumbnail.performClick();
        assertEquals("No internet available", ShadowToast.getTextOfLatestToast());
        // The same latest dialog shows that no unlock dialog opened.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(cm).setNetworkInfo(TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // UnityAds.initialized is a static field, so it is saved here and put back in finally to
        // leave other tests untouched.
        java.lang.reflect.Field unity = UnityAds.class.getDeclaredField("initialized"); // no Unity ad ready either
        unity.setAccessible(true);
        Object unityWas = unity.get(null);
        unity.set(null, false);
        try {
            editor.rewardedVideoAd = new RewardedVideoAd(); // still loading
            unlock(editor, 21);
            // After 7.5 s of looper time the offline toast is still the only toast; the give-up
            // toast must come within the next second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
            assertEquals(1, ShadowToast.shownToastCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals("Sorry! No video available. Please try again!", ShadowToast.getTextOfLatestToast());
            // No download task was created, since no ad ever played.
            assertNull(editor.downloadTask);
            assertTrue(editor.rewardedVideoAd.isLoaded());
        } finally {
            unity.set(null, unityWas);
        }
    }

    /**
     * listFiles gives null for a plain file or a missing path, so the recursion stops there;
     * delete's result is ignored, so a missing path is not an error.
     */
    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
