/*
 * Picasso callback for a pager image. It hides the progress bar once the image loads, and on error
 * it sets the bar visible, so a failed image stays marked by the spinner.
 */
package com.pelnerex.awesomeeffects;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

class ProgressListener implements Callback {
    final ProgressBar progressBar;
    final Activity_Pager.PagerImageAdapter adapter;

    ProgressListener(Activity_Pager.PagerImageAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    public void onError() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);
    }
}
