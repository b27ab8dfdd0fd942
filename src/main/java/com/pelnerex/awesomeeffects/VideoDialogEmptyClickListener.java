/*
 * Click handler for Dialog_ShowVideo with an empty body, so clicks on its view trigger nothing.
 */
package com.pelnerex.awesomeeffects;

import android.view.View;

class VideoDialogEmptyClickListener implements View.OnClickListener {
    private final Dialog_ShowVideo video;

    VideoDialogEmptyClickListener(Dialog_ShowVideo ctx) {
        this.video = ctx;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
