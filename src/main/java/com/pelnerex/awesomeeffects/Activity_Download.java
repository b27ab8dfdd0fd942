/*
 * Lists the entries found in a folder named after config.appName under the public Pictures
 * directory and shows them in a grid, or shows a no-data message when that folder is missing or
 * empty. onCreate finds and sizes the views, creates the static handler, loads the banners and
 * fills the grid, in that order. The file list lives in the shared AdManager singleton, so
 * Activity_Pager indexes the same list. Each cell and its delete icon get listeners built with
 * this activity and a position, and the delete dialog they lead to is built once and reused.
 */
package com.pelnerex.awesomeeffects;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Collections;

/**
 * Every size here is scaled from a 720x1280 reference screen, using config.width for text and
 * config.height for most bars and margins.
 */
public class Activity_Download extends Activity implements View.OnClickListener {
    FrameLayout topFrame, startFrame;
    TextView titleText, noDataText;
    ImageView backButton;
    FrameLayout adBar;
    Dialog deleteDialog;
    TextView saveButton;
    FileGridAdapter adapter;
    GridView gridView;
    FrameLayout dialogAdBar;
    /**
     * Shared singleton that holds the screen size, the typeface, the list of image paths and the
     * ad counter for both screens.
     */
    AdManager config = AdManager.getInstance();
    /**
     * Static, so code outside this instance can post to it. It is null before onCreate and after
     * onDestroy, so any sender has to check it first.
     */
    public static Handler mainHandler;

    private void initViews() {
        topFrame = findViewById(R.id.top_frame);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.top_text);
        noDataText = findViewById(R.id.no_data);
        adBar = findViewById(R.id.ad_bar);
        gridView = findViewById(R.id.gridView);
        startFrame = findViewById(R.id.start_frame);

        // Must run after the lookups above, because it sets layout params on those fields.
        applyLayoutSizes();

        // Text is sized in raw pixels scaled by width, for example 1080 * 45 / 720 = 67 px on a
        // 1080-wide screen. Multiplying before dividing keeps integer division from losing most of
        // the value.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.width * 45 / 720);
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.width * 40 / 720);

        titleText.setTypeface(config.typeface);
        noDataText.setTypeface(config.typeface);

        backButton.setOnClickListener(this);
        gridView.setOnTouchListener(new DownloadTouchListener(Activity_Download.this));
    }

    /**
     * Shared by the helper listeners. The counter lives in the singleton, so taps on both screens
     * add to it. With a threshold of 3, calls 1 to 3 do nothing, and call 4 resets it to 0 and
     * requests an ad, so one ad comes every threshold + 1 calls.
     */
    final void countAndShowAd() {
        config.counter++;
        if (config.counter > config.delaySeconds) {
            config.counter = 0;
            config.maybeShowAd(Activity_Download.this, true);
        }
    }

    /**
     * Heights scale from 1280, so on a 1920-tall screen the top bar is 1920 * 80 / 1280 = 120 px.
     */
    private void applyLayoutSizes() {
        //Top frame
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.height * 80 / 1280);
        topFrame.setLayoutParams(params);

        //Back button
        FrameLayout.LayoutParams bparams = new FrameLayout.LayoutParams(config.height * 60 / 1280, config.height * 60 / 1280, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        backButton.setLayoutParams(bparams);

        //Gridview
        LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        tparams.topMargin = config.height * 5 / 1280;
        gridView.setLayoutParams(tparams);
        gridView.setVerticalSpacing(config.height * 10 / 1280);
    }

    private void loadImageFiles() {
        // The list is cleared first so a reload does not append duplicates. This replaces the
        // contents that the pager reads by index.
        config.items.clear();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + config.appName);
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, which the check below covers. Every entry is
            // added, whatever its type.
            File listFile[] = file.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    String name = listFile[i].getAbsolutePath();
                    config.items.add(name);
                }
            }
        }

        if (config.items.size() > 0) {

            // Reverses the order listFiles gave. Grid positions and pager indexes both refer to
            // this reversed order.
            Collections.reverse(config.items);
            // A fresh adapter is made on each load, so the grid always rebinds to the current
            // list.
            adapter = new FileGridAdapter();
            gridView.setAdapter(adapter);
            gridView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, and the ad request follows.
        config.maybeShowAd(Activity_Download.this, true);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        if (v == backButton) {
            config.maybeShowAd(Activity_Download.this, true);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        createHandler();
        config.loadBanner(Activity_Download.this, adBar);
        config.loadFacebookBanner(Activity_Download.this, startFrame);
        startFrame.setVisibility(View.VISIBLE);
        loadImageFiles();
        // Passes false on entry, whereas every leave path in this class passes true.
        config.maybeShowAd(Activity_Download.this, false);
    }
    @Override
    protected void onDestroy() {
        // The static handler holds this activity, so it goes with it.
        mainHandler = null;
        super.onDestroy();
    }

    private void createHandler() {
        mainHandler = new Handler(new DownloadMessageHandler(Activity_Download.this));
    }

    /**
     * Reads config.items directly, so its count follows whatever list was last loaded.
     */
    class FileGridAdapter extends BaseAdapter {
        /**
         * Lets the helper listeners built with this adapter reach the activity.
         */
        final Activity_Download download = Activity_Download.this;

        @Override
        public int getCount() {
            return config.items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Sizing is done once per inflated cell. A recycled cell gets its holder back from the
            // tag and skips straight to binding.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_list, parent, false);
                holder = new ViewHolder();
                holder.mainFrame = convertView.findViewById(R.id.main_frame);
                holder.image = convertView.findViewById(R.id.image);
                holder.progressBar = convertView.findViewById(R.id.progressBar1);
                holder.deleteIcon = convertView.findViewById(R.id.delete);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                // Cell width is the screen width / 2.07 with a 5:4 height, so 720 gives 347 px
                // wide and 347 * 5 / 4 = 433 px tall.
                int width = (int) (config.width/ 2.07);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width*5/4, Gravity.CENTER);
                holder.mainFrame.setLayoutParams(params);

                FrameLayout.LayoutParams iparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

                // All four margins come from the height, the sides included.
                iparams.topMargin = config.height * 2 / 1280;
                iparams.bottomMargin = config.height * 2 / 1280;
                iparams.leftMargin = config.height * 2 / 1280;
                iparams.rightMargin = config.height * 2 / 1280;
                holder.image.setLayoutParams(iparams);

                // A twelfth of the width, so 720 gives 60 px.
                FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(config.width / 12, config.width / 12, Gravity.CENTER);
                holder.progressBar.setLayoutParams(lparams);

                FrameLayout.LayoutParams dparams = new FrameLayout.LayoutParams(config.width * 60 / 720, config.width * 60 / 720, Gravity.RIGHT | Gravity.BOTTOM);
                holder.deleteIcon.setLayoutParams(dparams);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder.mainFrame.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Picasso 2.5.2 replaces a pending fit() request without cancelling it; the stale one
                // then fires last with no callback and this cell's progress bar never hides.
                Picasso.with(getApplicationContext()).cancelRequest(holder.image);
            }

            // Loads on every bind, including for recycled cells. The callback gets the holder so
            // the result of the load can update this cell's views.
            Picasso.with(getApplicationContext()).load(new File(config.items.get(position))).fit().centerInside()
                    .into(holder.image, new ImageLoadCallback(FileGridAdapter.this, holder));
            // Both listeners are rebuilt on each bind, so a recycled cell acts on its new position
            // and not the one it was first built for.
            convertView.setOnClickListener(new PagerOpenClickListener(FileGridAdapter.this, position));
            holder.deleteIcon.setOnClickListener(new DownloadItemActionListener(FileGridAdapter.this, position));
            return convertView;
        }

        class ViewHolder {
            ImageView image, deleteIcon;
            ProgressBar progressBar;
            FrameLayout mainFrame;
        }

    }

    /**
     * The dialog and its fixed styling are created only on the first call. Later calls rebind the
     * delete action, refill the ad and show it again.
     */
    final void showDeleteDialog(final int position) {

        if (deleteDialog == null) {
            deleteDialog = new Dialog(Activity_Download.this, R.style.Theme_Transparent);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.dialog_delete);

            deleteDialog.setCancelable(true);
            deleteDialog.setCanceledOnTouchOutside(true);

            LinearLayout dialogSubLayout = deleteDialog.findViewById(R.id.main_linear);
            TextView dialogHeaderText = deleteDialog.findViewById(R.id.header);
            LinearLayout dialogbottomLayout = deleteDialog.findViewById(R.id.bottom_linear);
            TextView cancelButton = deleteDialog.findViewById(R.id.cancel_btn);
            // Kept as a field because the block below, which runs on every call, rebinds it.
            saveButton = deleteDialog.findViewById(R.id.save_btn);

            dialogAdBar = deleteDialog.findViewById(R.id.adbar);

            dialogHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.width * 32 / 720);
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.width * 30 / 720);
            saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.width * 30 / 720);

            dialogHeaderText.setTypeface(config.typeface);
            cancelButton.setTypeface(config.typeface);
            saveButton.setTypeface(config.typeface);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = config.height * 25 / 1280;
            params.topMargin = config.height * 20 / 1280;
            params.leftMargin = params.rightMargin = config.width * 20 / 720;
            dialogHeaderText.setLayoutParams(params);

            LinearLayout.LayoutParams dparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.height * 80 / 1280);
            dparams.bottomMargin = config.height * 7 / 1280;
            dialogbottomLayout.setLayoutParams(dparams);

            LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(config.width * 150 / 720, config.height * 80 / 1280);
            cparams.leftMargin = cparams.rightMargin = config.width * 7 / 720;
            cancelButton.setLayoutParams(cparams);
            saveButton.setLayoutParams(cparams);

            FrameLayout.LayoutParams sparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            sparams.leftMargin = sparams.rightMargin = config.width * 20 / 720;
            dialogSubLayout.setLayoutParams(sparams);

            LinearLayout.LayoutParams iparams = (LinearLayout.LayoutParams)dialogAdBar.getLayoutParams();
            iparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            iparams.height = config.height * 480 / 1280;

            // Cancel does not depend on the position, so it is bound once.
            cancelButton.setOnClickListener(new DownloadDialogDismissListener(Activity_Download.this));
        }
        // Rebound on each call so the delete acts on this call's position and not the one from
        // when the dialog was built.
        saveButton.setOnClickListener(new DeleteFileClickListener(Activity_Download.this, position));
        config.populateNativeAd(getApplicationContext(), dialogAdBar, R.layout.dialog);

        // Skips show() when the dialog is already visible.
        if (deleteDialog != null && !deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }
}
