/*
 * Robolectric tests that drive the camera screen by hand: the helpers play the GL thread's surface
 * callbacks and, for rotation, hold queued AsyncTasks in switches so the test can inspect the
 * screen mid-switch before running each one. Fake cameras are registered through ShadowCamera
 * before the screen opens.
 */
package com.pelnerex.awesomeeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvotor.portra.MainActivity;
import com.cyvotor.portra.view.ContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The camera screen (preview, capture to the editor, photo button, rotate and its open error). */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Background tasks held back by the overridden AsyncTask executor, oldest first; each rotate
     * runs exactly one of them.
     */
    private final List<Runnable> switches = new ArrayList<>();
    /**
     * The screen under test, set by openCamera so rotate can find its views.
     */
    private MainActivity camera;

    /** Takes the camera screen and does the GL thread's part: the surface opens the camera. */
    private ContentView openCamera(Activity screen) {
        camera = (MainActivity) screen;
        ContentView view = camera.findViewById(R.id.surfaceView);
        view.onSurfaceCreated(null, null);
        // A 720×900 surface is 4:5, the editor's shape; the capture test expects its photo at
        // exactly this size.
        view.onSurfaceChanged(null, 720, 900);
        return view;
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        // Lists the fake camera under this id so the screen finds it when it looks cameras up.
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Clicks rotate, checks the switch in progress, runs it, lets the fade end. */
    private void rotate() {
        View rotate = camera.findViewById(R.id.btnRotateCamera);
        rotate.performClick();
        // While the switch is pending, the fade view covers the preview and both rotate and
        // capture are disabled.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.fadeView).getVisibility());
        assertFalse(rotate.isEnabled() || camera.findViewById(R.id.btnCapture).isEnabled());
        // remove(0) throws, failing the test, if the click queued nothing; run() performs the
        // switch the click started.
        switches.remove(0).run();
        // A second of main-looper time lets the fade finish and the controls come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, camera.findViewById(R.id.fadeView).getVisibility());
        assertTrue(rotate.isEnabled() && rotate.getAlpha() == 1f && camera.findViewById(R.id.btnCapture).isEnabled());
    }

    @Test
    public void captureReachesEditorWithPng() throws Exception {
        // Permissions are granted first so the camera button opens the camera instead of
        // requesting them.
        StartApp.grantPermissions();
        Activity home = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        home.findViewById(R.id.camera_btn).performClick();
        ContentView view = openCamera(StartApp.followStart(home));
        assertTrue(view.isStarted());
        FrameLayout ad = camera.findViewById(R.id.ad_native);
        // The native ad slot is 210/1280 of AdManager's height, e.g. 315 px for a height of 1920.
        assertEquals(AdManager.getInstance().height * 210 / 1280, ad.getLayoutParams().height);
        assertEquals(1, ad.getChildCount());

        camera.findViewById(R.id.btnPhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(200, pick.requestCode);
        // Clears the pick intent so the checks below see only what the results start.
        shadowOf(camera).clearNextStartedActivities();
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(camera).getNextStartedActivity());
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(GalleryTest.picked(100, 60, 26, 0, 73, 59)));
        // A 100×60 picture crops to 48×60: min(100, 60·4/5) = 48 wide and 48·5/4 = 60 tall.
        GalleryTest.cropsTo(shadowOf(camera).getNextStartedActivity(), 48, 60);

        camera.findViewById(R.id.btnCapture).performClick();
        // One frame is drawn by hand after the click, and the main looper is idled so the capture
        // can reach the editor.
        view.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        Activity editor = StartApp.followStart(camera);
        assertTrue(editor instanceof Activity_Editor);
        String path = editor.getIntent().getStringExtra("EXTRA_PHOTO_PATH");
        byte[] png = Files.readAllBytes(Paths.get(path));
        // Bytes 1 to 3 of every PNG file read "PNG", right after the first signature byte.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        Bitmap photo = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(720, photo.getWidth());
        assertEquals(900, photo.getHeight());
        assertTrue(camera.isFinishing());
    }

    private void openCamera() {
        // Queued AsyncTasks go into switches instead of running, so each camera switch waits for
        // rotate.
        ShadowPausedAsyncTask.overrideExecutor(switches::add);
        openCamera(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void rotateSwitchesFacingAndShowsAreaForFrontOnly() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        openCamera();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the front camera first
        View area = camera.findViewById(R.id.areaImageView);
        // The area image shows only while the front camera is in use.
        assertEquals(View.VISIBLE, area.getVisibility());
        rotate();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, area.getVisibility());
        rotate();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, area.getVisibility());
    }

    @Test
    public void cameraOpenErrorRestoresControls() {
        // Only a front camera is listed, so looking up camera 0's info fails while a camera opens.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        openCamera();
        // rotate's own checks are the test: even when opening fails, the fade ends and both
        // buttons come back.
        rotate();
    }
}
