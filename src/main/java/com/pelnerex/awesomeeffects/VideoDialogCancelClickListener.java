/*
 * Cancel button handler for the Dialog_ShowVideo activity: it reports RESULT_CANCELED to the
 * caller and closes it.
 */
package com.pelnerex.awesomeeffects;

import android.app.Activity;
import android.view.View;

class VideoDialogCancelClickListener implements View.OnClickListener {
    private final Dialog_ShowVideo video;

    VideoDialogCancelClickListener(Dialog_ShowVideo ctx) {
        this.video = ctx;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish so the caller receives it.
        video.setResult(Activity.RESULT_CANCELED);
        video.finish();
    }
}
