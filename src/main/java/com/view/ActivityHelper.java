package com.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A screen's loading indicator: a modal progress dialog, shown and hidden on the UI thread.
 */
public class ActivityHelper {
    private final Activity mActivity;
    private ProgressDialog mLoadingDialog;

    public ActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void showLoading() {
        // runOnUiThread runs at once on the UI thread and otherwise queues, so show and hide calls
        // from one thread keep their order.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built lazily on the first show and reused afterwards; not cancelable, so back
                // presses and outside taps do not close it.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new ProgressDialog(mActivity);
                    mLoadingDialog.setMessage("Loading...");
                    mLoadingDialog.setCancelable(false);
                }
                // Skipped for a finishing activity, where showing a dialog can fail, and when it
                // is already showing, so repeated calls stay harmless.
                if (!mActivity.isFinishing() && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        });
    }

    public void hideLoading() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing before the first show or when the dialog is already hidden.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }
}
