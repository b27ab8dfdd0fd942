package com.pelnerex.awesomeeffects;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import java.io.File;

/**
 * Position is fixed at creation, so it must still index the same path when clicked.
 */
class DeleteFileClickListener implements View.OnClickListener {
    private final int position;
    private final Activity_Download download;

    DeleteFileClickListener(Activity_Download ctx, int index) {
        this.download = ctx;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        try {
            // An out-of-range position throws here and is caught; the dialog is still closed
            // below.
            File fdelete = new File(download.config.items.get(position));
            if (fdelete.exists()) {
                // The list entry is removed only after the file is deleted; a failed delete leaves
                // both untouched.
                if (fdelete.delete()) { // delete the file from memory
                    download.config.items.remove(position); // if successful, remove from list
                    if (download.config.items.size() > 0) { // if items are available, make the list visible and hide no data found
                        if (download.adapter == null) {
                            download.adapter = download.new FileGridAdapter(); // create the adapter
                            download.gridView.setAdapter(download.adapter); // add the adapter to the view
                        } else {
                            download.adapter.notifyDataSetChanged(); // refresh the adapter
                        }
                        download.gridView.setVisibility(View.VISIBLE); // make is visible
                        download.noDataText.setVisibility(View.GONE); // hide empty view
                    } else { // if not items found
                        download.gridView.setVisibility(View.GONE); // hide
                        download.noDataText.setVisibility(View.VISIBLE); // show empty view
                    }
                }
            }
            // The scan broadcast is sent even if the file was missing or not deleted.
            try { // update the media scanner database
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // for API >= 19
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(fdelete);
                    mediaScanIntent.setData(contentUri);
                    download.sendBroadcast(mediaScanIntent);
                } else { // for API < 19
                    // Older releases rescan the whole public Pictures folder instead of one file.
                    download.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed after any outcome, including caught exceptions.
        if (download.deleteDialog != null && download.deleteDialog.isShowing()) {
            download.deleteDialog.dismiss();
        }
    }
}
