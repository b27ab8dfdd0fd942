package com.pelnerex.awesomeeffects;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

class TaskMessageCallback implements Handler.Callback {
    final Activity_Editor editor;

    TaskMessageCallback(Activity_Editor editor) {
        this.editor = editor;

    }

    /**
     * what 101 starts a new DownloadFilterTask. 102 cancels a running one, closes its dialog and
     * refreshes the list. Returning false lets the Handler's own handleMessage run too.
     */
    public boolean handleMessage(Message message) {
        if (message.what == 101) {
            this.editor.downloadTask = editor.new DownloadFilterTask();
            editor.downloadTask.execute();
        } else if (message.what == 102) {
            if (this.editor.downloadTask != null && this.editor.downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.editor.downloadTask.cancel(true);
                editor.dismissDownloadDialog();
                editor.contentListAdapter.notifyDataSetChanged();
            }
        }

        return false;
    }
}
