/*
 * Grid-item click handler that opens Activity_Pager from the adapter's Activity_Download, passing
 * the tapped item's position under the INDEX extra.
 */
package com.pelnerex.awesomeeffects;

import android.content.Intent;
import android.view.View;

class PagerOpenClickListener implements View.OnClickListener {
    private final int position;
    private final Activity_Download.FileGridAdapter adapter;

    PagerOpenClickListener(Activity_Download.FileGridAdapter fileGridAdapter, int index) {
        this.adapter = fileGridAdapter;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.download, Activity_Pager.class); // which activity to load
        // The position was fixed when this listener was built, e.g. 3 for the fourth grid cell.
        i.putExtra("INDEX", position); // pass arguments to the activity
        adapter.download.startActivity(i); // start activity
    }
}
