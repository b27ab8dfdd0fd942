/*
 * Per-item click handler in the download grid: it remembers the item's position and asks the
 * owning Activity_Download to show the delete dialog for that item.
 */
package com.pelnerex.awesomeeffects;

import android.view.View;

class DownloadItemActionListener implements View.OnClickListener {
    private final Activity_Download.FileGridAdapter adapter;
    private final int position;

    DownloadItemActionListener(Activity_Download.FileGridAdapter fileGridAdapter, int index) {
        this.adapter = fileGridAdapter;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        adapter.download.showDeleteDialog(position); // ask to delete the image
    }
}
