package com.pelnerex.awesomeeffects;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DownloadMessageHandler implements Handler.Callback {
    private final Activity_Download download;

    DownloadMessageHandler(Activity_Download ctx) {
        this.download = ctx;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1 is handled; others are ignored. Returning false lets the handler's own
        // handleMessage run too.
        if (msg.what == 1) {
            if (download.config.items.size() > 0) { // if items are available, make the list visible and hide no data found
                // The adapter is created on the first non-empty list; later loads only refresh it.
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

        return false;
    }
}
