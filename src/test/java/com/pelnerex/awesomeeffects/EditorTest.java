/*
 * Robolectric tests that start the app the real way before each test, then open the editor on a
 * small red photo and play its GL callbacks by hand. AsyncTasks run inline, draw idles the main
 * looper until the frame picture has loaded, and renderer reads the engine state NativeState keeps
 * for the view's renderer handle, which is what the effect, scale and opacity checks inspect.
 * Touches are built from MotionEvents with real gaps in time so the editor sees flings.
 */
package com.pelnerex.awesomeeffects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvotor.portra.SplashActivity;
import com.cyvotor.portra.model.ContentBase;
import com.cyvotor.portra.view.ContentView;
import com.google.android.gms.ads.AdView;
import com.linecorp.kuru.stub.NativeState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

/** The editor: opening, effects / seek bars / frames, save and its dialog, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The screen the splash start led to; open uses it as a context and for its cache folder.
     */
    private Activity home;

    /** The real start, which unpacks the built-in effects and fills SplashActivity.filterList. */
    @Before
    public void start() throws Exception {
        // Inline execution makes background work finish inside the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        StartApp.grantPermissions();
        // The launcher intent for the app's package makes SplashActivity start as the device would
        // start it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelnerex.awesomeeffects");
        home = StartApp.followStart(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
    }

    /** Opens the editor on a red 40x50 PNG, as the camera does, and renders its first frames on an 80x100 surface. */
    private Activity_Editor open() throws Exception {
        File png = new File(home.getCacheDir(), "photo.png");
        // 40×50 is 4:5, the shape the crop screen produces, and half the 80×100 surface in each
        // direction.
        Bitmap photo = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity_Editor ed = Robolectric.buildActivity(Activity_Editor.class,
                new Intent(home, Activity_Editor.class).putExtra("EXTRA_PHOTO_PATH", png.getPath())).setup().get();
        // 50 ms of main-looper time lets the editor's posted setup work run before the surface
        // callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view(ed).onSurfaceCreated(null, null);
        view(ed).onSurfaceChanged(null, 80, 100);
        draw(ed);
        return ed;
    }

    private static ContentView view(Activity_Editor ed) {
        return ed.findViewById(R.id.surfaceView);
    }

    /** One GL frame, then the UI thread and the image loader (the frame picture) settle. */
    private static void draw(Activity_Editor ed) throws InterruptedException {
        view(ed).onDrawFrame(null);
        // At least 20 rounds, about 200 ms, then up to 500 in all while the frame picture is still
        // missing, so a slow image loader gets about 5 s; if the picture appears by round 30, the
        // loop stops there.
        for (int i = 0; i < 20 || i < 500 && ((ImageView) ed.frameImageSwitcher.getCurrentView()).getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background loaders real time, which idling the main looper alone
            // does not.
            Thread.sleep(10);
        }
    }

    private static NativeState.Renderer renderer(Activity_Editor ed) {
        return NativeState.getRenderer(view(ed).getContentRendererHandle());
    }

    private static String label(Activity_Editor ed) {
        return ((TextView) ed.findViewById(R.id.notificationLabelView)).getText().toString();
    }

    private static int marker(RecyclerView list, int i) {
        ImageView icon = list.getChildAt(i).findViewById(R.id.downloadImageView);
        // Returns the resource id the visible download icon was made from, or 0 when it is hidden,
        // so 0 means no marker.
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    private static void touch(View v, int action, float x, long downTime) {
        // The pointer sits at y 50 for every event, so a swipe has no vertical travel.
        v.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 50, 0));
        // The 10 ms sleep spaces event times, so a 190 px swipe takes about 20 ms, near 9,500
        // px/s.
        SystemClock.sleep(10);
    }

    /** A finger fling across the photo from fromX to toX. */
    private static void swipe(Activity_Editor ed, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        touch(view(ed), MotionEvent.ACTION_DOWN, fromX, down);
        touch(view(ed), MotionEvent.ACTION_MOVE, (fromX + toX) / 2, down);
        touch(view(ed), MotionEvent.ACTION_UP, toX, down);
    }

    private static void release(Activity_Editor ed, int barId, int progress) {
        SeekBar bar = ed.findViewById(barId);
        // setProgress alone does not end a drag; calling onStopTrackingTouch hands the value to
        // the editor as a finger lift would.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void opensWithTheFirstBuiltInEffectEachTime() throws Exception {
        // Opening twice checks that nothing from the first editor leaks into the second.
        for (int opening = 0; opening < 2; opening++) {
            Activity_Editor ed = open();
            ContentBase first = SplashActivity.filterList.get(0);
            assertEquals(first.getMetadataPath(), renderer(ed).metadataPath);
            assertEquals(first.getName(), label(ed));
            assertEquals(View.GONE, ed.findViewById(R.id.loadWrapperView).getVisibility());
            assertEquals(40, NativeState.getTexture(view(ed).getFrameProvider().getTextureId()).width); // the photo
            RecyclerView list = ed.findViewById(R.id.recyclerViewContent);
            assertTrue(list.getChildAt(0).isSelected());
            assertEquals(23, list.getAdapter().getItemCount());
            for (int i = 0; i < 23; i++) { // the 17 built-in effects are ready, the others download first
                assertEquals(i < 17, ed.contents.get(i).isDownloaded());
            }
            assertEquals(R.drawable.rrr50282d927e95a295c3ab7755f98a682a, shadowOf(((ImageView) list.getChildAt(0)
                    .findViewById(R.id.thumbnail)).getDrawable()).getCreatedFromResId());
            // The first effect shows no download marker.
            assertEquals(0, marker(list, 0));
            assertEquals(1.025f, renderer(ed).scale, 1e-4f); // the seek bars' 35, through the engine's pre-render call
            // Scale 0.5 + 0.35 × (2.0 − 0.5) = 1.025 and opacity 0 + 0.35 × 1 = 0.35, each bar
            // mapping progress 0–100 onto its min–max.
            assertEquals(0.35f, renderer(ed).opacity, 1e-4f);
            assertNotNull(((ImageView) ed.frameImageSwitcher.getCurrentView()).getDrawable());
            assertTrue(((ViewGroup) ed.findViewById(R.id.ad_bar)).getChildAt(0) instanceof AdView);
            // The hint layer starts visible; the other tests touch it away first.
            assertEquals(View.VISIBLE, ed.animLayout.getVisibility());
        }
        // A resize keeps the effect on the renderer that draws; a destroyed surface frees the
        // photo texture, and the next one gets the photo, the effect and the bars' values again.
        Activity_Editor ed = open();
        view(ed).onSurfaceChanged(null, 80, 100);
        draw(ed);
        assertEquals(SplashActivity.filterList.get(0).getMetadataPath(), renderer(ed).metadataPath);
        int texture = view(ed).getFrameProvider().getTextureId();
        view(ed).surfaceDestroyed(view(ed).getHolder());
        assertNull(NativeState.getTexture(texture));
        view(ed).onSurfaceCreated(null, null);
        view(ed).onSurfaceChanged(null, 80, 100);
        draw(ed);
        assertEquals(SplashActivity.filterList.get(0).getMetadataPath(), renderer(ed).metadataPath);
        assertEquals(1.025f, renderer(ed).scale, 1e-4f);
        assertEquals(40, NativeState.getTexture(view(ed).getFrameProvider().getTextureId()).width);
        // With no EXTRA_PHOTO_PATH the editor shows the error toast and finishes.
        Activity bare = Robolectric.buildActivity(Activity_Editor.class).setup().get();
        assertEquals("Image Error.", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());
    }

    @Test
    public void tapOnBuiltInEffectSeekBarsAndSwipe() throws Exception {
        Activity_Editor ed = open();
        // A touch on the hint layer hides it.
        touch(ed.animLayout, MotionEvent.ACTION_DOWN, 5, SystemClock.uptimeMillis());
        assertEquals(View.GONE, ed.animLayout.getVisibility());
        RecyclerView list = ed.findViewById(R.id.recyclerViewContent);
        list.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        // Tapping an effect shows the loading dialog until the next drawn frame applies it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // loading
        draw(ed);
        assertEquals(ed.contents.get(1).getMetadataPath(), renderer(ed).metadataPath);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The applied effect's row now carries the selected marker, and the label shows its name.
        assertEquals(R.drawable.selected, marker(list, 1));
        assertEquals("INDIGO", label(ed));
        assertEquals(View.VISIBLE, ed.animLayout.getVisibility()); // the hint's second time
        int texture = view(ed).getFrameProvider().getTextureId();
        draw(ed);
        assertNotEquals(texture, view(ed).getFrameProvider().getTextureId()); // the photo re-uploaded

        touch(ed.animLayout, MotionEvent.ACTION_DOWN, 5, SystemClock.uptimeMillis());
        // Progress 80 gives scale 0.5 + 0.8 × 1.5 = 1.7, which the next effect must keep.
        release(ed, R.id.scale_seek_bar, 80);
        list.getChildAt(2).findViewById(R.id.thumbnail).performClick();
        draw(ed);
        assertEquals(1.7f, renderer(ed).scale, 1e-4f); // the new effect takes the bars' values
        assertEquals(0.35f, renderer(ed).opacity, 1e-4f);
        View panel = ed.findViewById(R.id.seek_bar_layout);
        list.getChildAt(2).findViewById(R.id.thumbnail).performClick(); // the applied effect: the panel
        // One second lets the panel's animation finish before its visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Tapping the applied effect again hides the panel.
        list.getChildAt(2).findViewById(R.id.thumbnail).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());

        // A right fling of 190 px moves from frame 0 to frame 1.
        swipe(ed, 10, 200);
        assertEquals(1, ed.frameAdapter.getSelectedFrameIndex());
        assertEquals("Gold", label(ed));
        // Two seconds let the label's fade run out; AlphaResetListener leaves its alpha at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, ed.notificationLabel.getAlpha(), 0f);
    }

    @Test
    public void savesCombinedImageAndShowsTheSaveDialog() throws Exception {
        Activity_Editor ed = open();
        touch(ed.animLayout, MotionEvent.ACTION_DOWN, 5, SystemClock.uptimeMillis());
        View save = ed.findViewById(R.id.btnSave);
        save.performClick();
        // draw renders a frame and idles the looper, after which the saved file exists.
        draw(ed);
        File saved = new File(ed.savedFilePath);
        // The file goes into a folder named after the app under the public Pictures directory, as
        // CaptureSaveListener builds it.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AdManager.getInstance().appName), saved.getParentFile());
        Bitmap image = BitmapFactory.decodeStream(new FileInputStream(saved));
        assertEquals(Color.WHITE, image.getPixel(0, 0)); // the frame's border over the photo
        // (40, 50) is the middle of the 80×100 capture, where the red photo shows through.
        assertEquals(Color.RED, image.getPixel(40, 50));
        // The bitmap on disk equals ed.frame, which CaptureSaveListener sets to the saved result.
        assertTrue(image.sameAs(ed.frame));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(ed.savedFilePath));
        Dialog dialog = ed.saveDialog;
        assertTrue(dialog.isShowing());
        // The dialog shows the very same bitmap object, not a copy.
        assertSame(ed.frame, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.image)).getDrawable()).getBitmap());
        assertFalse(save.isEnabled());

        dialog.findViewById(R.id.whatsapp_btn).performClick();
        // Before the target package is installed, the button only shows a toast.
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registering a package with that name makes the button start a chooser whose target
        // intent is bound to it and carries the file URI.
        shadowOf(ed.getPackageManager()).installPackage(whatsApp);
        dialog.findViewById(R.id.whatsapp_btn).performClick();
        Intent sent = shadowOf(ed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("file:///" + ed.savedFilePath, sent.getData().toString());
        dialog.findViewById(R.id.share_btn).performClick();
        // The share button wraps an ACTION_SEND intent in a chooser, as ShareClickListener does,
        // with the image as EXTRA_STREAM.
        sent = shadowOf(ed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("file:///" + ed.savedFilePath, sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        dialog.findViewById(R.id.rate_btn).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + ed.getPackageName(),
                shadowOf(ed).getNextStartedActivity().getDataString());
        // Close only hides the dialog; home finishes the editor.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        release(ed, R.id.opacity_seek_bar, 50); // the next change allows saving again
        assertTrue(save.isEnabled());
        dialog.findViewById(R.id.home).performClick();
        assertTrue(ed.isFinishing());
    }

    @Test
    public void framesWrapAroundAndSeekBarsSpanTheirRanges() throws Exception {
        Activity_Editor ed = open();
        // The hint is touched away first so the swipes reach the photo.
        touch(ed.animLayout, MotionEvent.ACTION_DOWN, 5, SystemClock.uptimeMillis());
        // With three frames, left from index 0 wraps to index 2, and right from 2 wraps to 0.
        swipe(ed, 200, 10); // left from the first frame: the last
        assertEquals(2, ed.frameAdapter.getSelectedFrameIndex());
        assertEquals("Mint", label(ed));
        swipe(ed, 10, 200); // right from the last: the first
        assertEquals(0, ed.frameAdapter.getSelectedFrameIndex());
        assertEquals("Classic", label(ed));

        // Progress 0 and 100 land exactly on each bar's ends, scale 0.5 to 2 and opacity 0 to 1,
        // with no tolerance.
        release(ed, R.id.scale_seek_bar, 0);
        release(ed, R.id.opacity_seek_bar, 0);
        assertEquals(0.5f, renderer(ed).scale, 0f);
        assertEquals(0f, renderer(ed).opacity, 0f);
        release(ed, R.id.scale_seek_bar, 100);
        release(ed, R.id.opacity_seek_bar, 100);
        assertEquals(2f, renderer(ed).scale, 0f);
        assertEquals(1f, renderer(ed).opacity, 0f);
    }
}
