/*
 * Robolectric tests that drive the editor's ContentView and a KuruContentView by calling their GL
 * surface callbacks directly, with null GL arguments, in the order created, changed, then frames.
 * The first test writes a two-by-two PNG to the cache and opens Activity_Editor on its path. It
 * then checks that a capture taken on the next frame has the surface's size and the photo's corner
 * colours in its corners. The second test checks that contents are indexed in the order added, and
 * that a chosen index loads once per surface, not once per frame or resize.
 */
package com.pelnerex.awesomeeffects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.cyvotor.portra.view.ContentView;
import com.linecorp.kuru.service.KuruContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The engine service and the editor's photo: the engine service renders a photo, captures it, loads contents by index. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void editorCaptureReturnsPhotoPixels() throws Exception {
        StartApp.grantPermissions();
        Activity any = Robolectric.buildActivity(Activity.class).get();
        // A 2 x 2 photo: red, blue / green, white.
        Bitmap photo = Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE, Color.GREEN, Color.WHITE},
                2, 2, Bitmap.Config.ARGB_8888);
        File file = new File(any.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The editor reads the photo from the EXTRA_PHOTO_PATH extra, so the PNG has to be fully
        // written and closed by the try block above before this line.
        Activity editor = Robolectric.buildActivity(Activity_Editor.class,
                new Intent().putExtra("EXTRA_PHOTO_PATH", file.getAbsolutePath())).setup().get();
        ContentView view = editor.findViewById(R.id.surfaceView);
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 40, 50);
        Bitmap[] captured = new Bitmap[1];
        // The callback is registered before the frame is drawn, and captured[0] is read only after
        // that frame.
        view.capture(bitmap -> captured[0] = bitmap);
        view.onDrawFrame(null);
        // The 2 x 2 photo is drawn onto a 40 x 50 surface, so the capture's corner pixels (0,0),
        // (39,0), (0,49) and (39,49) must carry the colours of the photo's matching corners.
        assertEquals(40, captured[0].getWidth());
        assertEquals(50, captured[0].getHeight());
        assertEquals(Color.RED, captured[0].getPixel(0, 0));
        assertEquals(Color.BLUE, captured[0].getPixel(39, 0));
        assertEquals(Color.GREEN, captured[0].getPixel(0, 49));
        assertEquals(Color.WHITE, captured[0].getPixel(39, 49));
    }

    @Test
    public void contentViewLoadsContentByIndex() {
        // The inline executor runs AsyncTask work on the calling thread, so a background load
        // completes inside the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KuruContentView view = new KuruContentView(activity);
        assertEquals(2, view.addContents(new String[]{"/filters/a", "/filters/b"}));
        assertEquals("/filters/b/thumbnail.png", view.getContentThumbnail(1));

        List<Integer> loaded = new ArrayList<>();
        view.setContentLoadListener(loaded::add);
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 10, 10);
        view.loadContent(1);
        view.onDrawFrame(null);
        view.onDrawFrame(null); // same content: no second load
        view.onSurfaceChanged(null, 20, 20); // a resize keeps the engine (one touch extension)
        view.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), loaded);
        assertEquals(1, view.mTouchListeners.size());
        // A new surface loads the content again.
        view.surfaceDestroyed(view.getHolder());
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 10, 10);
        view.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 1), loaded);
    }
}
