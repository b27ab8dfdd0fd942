/*
 * Robolectric tests of the saved-photos grid, Activity_Download, and the full-screen pager,
 * Activity_Pager, using real PNG files written into the app's folder under the public Pictures
 * directory. Each test writes photos, opens the grid through the home screen's saved button and
 * waits for the images to load. It then taps cells, buttons and dialogs, checking started intents,
 * files on disk and which views are visible. The photos are written before openSaved runs, and the
 * last test builds a fresh grid activity to see a folder it has just created.
 */
package com.pelnerex.awesomeeffects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The saved photos grid and the pager, reached from the home screen's saved button. */
@RunWith(RobolectricTestRunner.class)
public class SavedPhotosTest {
    /**
     * Folder named after AdManager's appName inside the public Pictures directory; the tests write
     * here, and the photos the grid lists and deletes are here.
     */
    final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            AdManager.getInstance().appName);

    /** Writes one PNG per size (w, h) into the saved folder, as the editor's save does. */
    void savePhotos(int... sizes) throws Exception {
        dir.mkdirs();
        // sizes holds width and height pairs, so i steps by two and the files are 0.png, 2.png and
        // 4.png; an odd count reads past the end at sizes[i + 1].
        for (int i = 0; i < sizes.length; i += 2) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                Bitmap.createBitmap(sizes[i], sizes[i + 1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    Activity_Download openSaved() throws Exception {
        // Granting permissions before home is built lets the saved tap start the grid instead of a
        // permission prompt.
        StartApp.grantPermissions();
        Activity home = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        home.findViewById(R.id.saved_btn).performClick();
        return (Activity_Download) StartApp.followStart(home);
    }

    /** Runs the main looper while Picasso decodes on its own threads, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, each advancing the looper's clock and
        // sleeping in real time so background decodes can post their results; the final assertion
        // fails the test if done never holds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Every shown image is loaded and its progress bar hidden. */
    static boolean loaded(android.view.ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            if (((ImageView) cell.findViewById(R.id.image)).getDrawable() == null
                    || cell.findViewById(R.id.progressBar1).getVisibility() != View.GONE) {
                return false;
            }
        }
        // An empty list counts as not loaded, so await does not pass before any cell has been laid
        // out.
        return list.getChildCount() > 0;
    }

    /** Where the photo is drawn in its view. */
    static RectF shown(ImageView image) {
        // The drawable's bounds mapped through the image matrix give its rectangle in the view's
        // own coordinates.
        RectF shown = new RectF(image.getDrawable().getBounds());
        image.getImageMatrix().mapRect(shown);
        return shown;
    }

    @Test
    public void gridShowsSavedPhotosAndOpensPager() throws Exception {
        // A 300 x 200 landscape, a 200 x 300 portrait and a 100 x 100 square, so the fill check
        // covers both aspect directions.
        savePhotos(300, 200, 200, 300, 100, 100);
        Activity_Download grid = openSaved();
        assertEquals(3, grid.config.items.size());
        await(() -> loaded(grid.gridView));
        assertEquals(View.GONE, grid.noDataText.getVisibility());
        // Each cell is filled by its photo.
        for (int i = 0; i < 3; i++) {
            ImageView image = grid.gridView.getChildAt(i).findViewById(R.id.image);
            // The shown rectangle must cover the cell inset by one pixel per side, which allows
            // for rounding, so each photo fills its cell whatever its shape.
            assertTrue(shown(image).contains(new RectF(1, 1, image.getWidth() - 1, image.getHeight() - 1)));
        }

        // With the counter reset, a single ACTION_UP on the grid must raise it to exactly one.
        grid.config.counter = 0;
        grid.gridView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(1, grid.config.counter);

        // Tapping the third cell starts the pager with INDEX 2, the cell's position.
        grid.gridView.getChildAt(2).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(Activity_Pager.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("INDEX", -1));

        grid.backButton.performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void pagerPagesSharesAndSendsToWhatsapp() throws Exception {
        // One 2:1 and one 1:2 photo; opening the second cell puts the pager on page 1.
        savePhotos(600, 300, 200, 400);
        Activity_Download grid = openSaved();
        await(() -> loaded(grid.gridView));
        grid.gridView.getChildAt(1).performClick();
        Activity_Pager pager = (Activity_Pager) StartApp.followStart(grid);
        assertEquals(1, pager.viewPager.getCurrentItem());
        await(() -> loaded(pager.viewPager));
        // Each page shows the whole photo: fitted inside the page, not cropped to fill it.
        for (int i = 0; i < pager.viewPager.getChildCount(); i++) {
            ImageView image = pager.viewPager.getChildAt(i).findViewById(R.id.image);
            RectF shown = shown(image);
            assertTrue(new RectF(0, 0, image.getWidth(), image.getHeight()).contains(shown));
            // Together these mean the photo lies inside the page and leaves a gap on at least one
            // axis, which fitting gives and filling to the page would not.
            assertTrue(shown.width() < image.getWidth() || shown.height() < image.getHeight());
        }

        pager.previousButton.performClick();
        assertEquals(0, pager.currentIndex);
        pager.shareButton.performClick(); // Share sends the page shown now
        Intent shared = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared Uri's path, minus its first character, equals the stored item string for page
        // 0.
        assertEquals(grid.config.items.get(0), ((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().substring(1));
        pager.nextButton.performClick();
        assertEquals(1, pager.currentIndex);

        // closeButton opens a chooser around an ACTION_SEND of the current page, page 1, whose
        // text ends with this package's id.
        pager.closeButton.performClick();
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(grid.config.items.get(1), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().substring(1));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + pager.getPackageName()));

        // Before the target package is installed, the tap only shows a toast. Once it is
        // installed, the tap starts a chooser around an ACTION_ATTACH_DATA aimed at that package,
        // typed image/png, for the current page's file.
        pager.whatsappButton.performClick();
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(pager.getPackageManager()).installPackage(whatsapp);
        pager.whatsappButton.performClick();
        Intent attach = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("com.whatsapp", attach.getPackage());
        assertEquals("image/png", attach.getType());
        assertTrue(attach.getData().getPath().endsWith(grid.config.items.get(1)));

        pager.backButton.performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void deleteDialogRemovesPhotosUntilEmpty() throws Exception {
        savePhotos(100, 100, 100, 100);
        Activity_Download grid = openSaved();
        await(() -> loaded(grid.gridView));
        File first = new File(grid.config.items.get(0));

        // The delete icon opens deleteDialog; cancel hides it and leaves the file in place.
        grid.gridView.getChildAt(0).findViewById(R.id.delete).performClick();
        assertTrue(grid.deleteDialog.isShowing());
        grid.deleteDialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(grid.deleteDialog.isShowing());
        assertTrue(first.exists());

        grid.gridView.getChildAt(0).findViewById(R.id.delete).performClick();
        grid.deleteDialog.findViewById(R.id.save_btn).performClick();
        assertFalse(first.exists());
        assertFalse(grid.deleteDialog.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        // After confirming, the latest broadcast must be a media scan whose data is the deleted
        // file's Uri.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(Uri.fromFile(first), sent.get(sent.size() - 1).getData());
        // The test waits until the grid shows one cell before reading items again, so index 0 now
        // names the remaining photo.
        await(() -> grid.gridView.getChildCount() == 1);

        // The remaining photo, now at position 0, is deleted through the refreshed cell.
        File second = new File(grid.config.items.get(0));
        grid.gridView.getChildAt(0).findViewById(R.id.delete).performClick();
        grid.deleteDialog.findViewById(R.id.save_btn).performClick();
        assertFalse(second.exists());
        // Deleting the last photo hides the grid and shows noDataText instead of an empty grid.
        assertEquals(View.GONE, grid.gridView.getVisibility());
        assertEquals(View.VISIBLE, grid.noDataText.getVisibility());
    }

    @Test
    public void missingOrEmptyFolderShowsNoData() throws Exception {
        // With no folder at all the grid shows noDataText; an existing but empty folder, read by a
        // fresh activity, gives no items and the same view.
        Activity_Download grid = openSaved();
        assertEquals(View.VISIBLE, grid.noDataText.getVisibility());
        assertEquals(View.GONE, grid.gridView.getVisibility());
        dir.mkdirs();
        grid = Robolectric.buildActivity(Activity_Download.class).setup().get();
        assertTrue(grid.config.items.isEmpty());
        assertEquals(View.VISIBLE, grid.noDataText.getVisibility());
    }
}
