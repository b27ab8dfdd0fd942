/*
 * Picasso completion callback bound to one grid cell's ViewHolder: it hides that cell's progress
 * bar when its image finishes loading and makes it visible when loading fails. Each cell needs its
 * own instance, as the holder is fixed at construction.
 */
package com.pelnerex.awesomeeffects;

import android.view.View;

class ImageLoadCallback implements com.squareup.picasso.Callback {
    private final Activity_Download.FileGridAdapter adapter;
    private final Activity_Download.FileGridAdapter.ViewHolder holder;

    ImageLoadCallback(Activity_Download.FileGridAdapter fileGridAdapter, Activity_Download.FileGridAdapter.ViewHolder viewHolder) {
        this.adapter = fileGridAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onError() {
        holder.progressBar.setVisibility(View.VISIBLE); // show the progress loading
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE); // loading was done, so hide the progress
    }
}
