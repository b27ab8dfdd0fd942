package com.pelnerex.awesomeeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

/** A picked image reaches the editor through Activity_Crop, centre-cropped to 4:5. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** A grey image of w x h with blue at (x0, y0) and green at (x1, y1), as a file Uri. */
    static Uri picked(int w, int h, int x0, int y0, int x1, int y1) throws Exception {
        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GRAY);
        image.setPixel(x0, y0, Color.BLUE);
        image.setPixel(x1, y1, Color.GREEN);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + w + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs Activity_Crop; the editor's photo is w x h with the marks in its corners. */
    static void cropsTo(Intent crop, int w, int h) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity_Crop.class, crop).setup().get();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Editor.class.getName(), editor.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Bitmap photo = BitmapFactory.decodeStream(new FileInputStream(editor.getStringExtra("EXTRA_PHOTO_PATH")));
        assertEquals(w, photo.getWidth());
        assertEquals(h, photo.getHeight());
        assertEquals(Color.BLUE, photo.getPixel(0, 0));
        assertEquals(Color.GREEN, photo.getPixel(w - 1, h - 1));
    }

    @Test
    public void pickedImageReachesEditorCropped() throws Exception {
        StartApp.grantPermissions();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device
        // The home screen's start task ends before the tap, so it opens no second picker.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Activity home = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        home.findViewById(R.id.gallery_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // 100 x 60: the widest 4:5 area is 48 x 60, 26 px in from the left.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(picked(100, 60, 26, 0, 73, 59)));
        cropsTo(shadowOf(home).getNextStartedActivity(), 48, 60);
    }

    @Test
    public void cropOfTallImageAndUnreadableUri() throws Exception {
        // 40 x 100: the 4:5 area is 40 x 50, 25 px down from the top.
        cropsTo(new Intent().setData(picked(40, 100, 0, 25, 39, 74)), 40, 50);

        Activity crop = Robolectric.buildActivity(Activity_Crop.class,
                new Intent().setData(Uri.fromFile(new File("/nonexistent.png")))).setup().get();
        assertEquals("Image Error.", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }
}
