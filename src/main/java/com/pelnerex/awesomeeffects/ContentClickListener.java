/*
 * Handles a tap on one entry of the editor's content list. Taps are ignored while animLayout is
 * visible. A downloaded entry loads its effect. Otherwise, with a network connection, the position
 * is recorded and the unlock dialog is shown; without one, a toast is shown.
 */
package com.pelnerex.awesomeeffects;

import android.view.View;
import android.widget.Toast;

class ContentClickListener implements View.OnClickListener {
    final int position;
    final Activity_Editor.ContentListAdapter adapter;

    ContentClickListener(Activity_Editor.ContentListAdapter contentListAdapter, int position) {
        this.adapter = contentListAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (this.adapter.editor.animLayout.getVisibility() != View.VISIBLE) {
            if (this.adapter.items.get(this.position).isDownloaded()) {
                this.adapter.editor.loadEffectAt(this.position);
                return;
            }
            if (this.adapter.editor.screenConfig.isNetworkConnected(this.adapter.editor.getApplicationContext())) {
                // Stored before showUnlockDialog so the editor keeps the tapped position while the
                // dialog is open.
                this.adapter.editor.downloadIndex = this.position;
                this.adapter.editor.showUnlockDialog();
                return;
            }
            Toast.makeText(this.adapter.editor.getApplicationContext(), "No internet available", Toast.LENGTH_LONG).show();
        }
    }
}
