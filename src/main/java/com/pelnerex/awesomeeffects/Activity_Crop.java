/*
 * All work happens in onCreate, and the save result either opens the editor with the new file's
 * path or shows an error toast; both outcomes finish this screen so it leaves the back stack.
 */
package com.pelnerex.awesomeeffects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.cyvotor.portra.listener.SimpleFileSaveListener;
import com.cyvotor.portra.provider.ContentProvider;

import java.io.File;
import java.io.InputStream;

/**
 * Takes the picked image, crops its centre to the editor's 4:5 shape, saves it as PNG and opens
 * the editor with it.
 */
public class Activity_Crop extends Activity implements SimpleFileSaveListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception, including the null bitmap an undecodable image yields or a zero-width
        // crop from a picture under 2 px tall, lands in the catch and ends the screen through
        // onFileSaveError.
        try {
            InputStream stream = getContentResolver().openInputStream(getIntent().getData());
            Bitmap picked = BitmapFactory.decodeStream(stream);
            stream.close();
            // The widest 4:5 area that fits, centred.
            int width = Math.min(picked.getWidth(), picked.getHeight() * 4 / 5);
            // For a 100×60 picture: width = min(100, 60·4/5 = 48) = 48, height = 48·5/4 = 60,
            // offsets (26, 0); the floor divisions keep the height within the picture.
            int height = width * 5 / 4;
            Bitmap cropped = Bitmap.createBitmap(picked, (picked.getWidth() - width) / 2,
                    (picked.getHeight() - height) / 2, width, height);
            ContentProvider.saveBitmap(ContentProvider.createTempImageFile().getAbsolutePath(), cropped, this);
        } catch (Exception e) {
            e.printStackTrace();
            onFileSaveError();
        }
    }

    @Override
    public void onFileSaved(boolean result, File file) {
        Intent intent = new Intent(this, Activity_Editor.class);
        // The editor is opened with the image path under this extra key.
        intent.putExtra("EXTRA_PHOTO_PATH", file.getAbsolutePath());
        startActivity(intent);
        finish();
    }

    @Override
    public void onFileSaveError() {
        Toast.makeText(this, "Image Error.", Toast.LENGTH_SHORT).show();
        finish();
    }
}
