/*
 * Hosts a photo effect editor: it builds a list of effects from string arrays, marks each one as
 * downloaded or not by checking for its folder, and loads the chosen effect into a rendering view
 * over the photo passed in the launching intent. Picking an item in the list goes through
 * selectItem or loadEffectAt to loadContent. The view then calls ContentLoadedHandler back, which
 * refreshes the list, hides the loading overlay and shows the effect name and the hint. Effects
 * that are not yet on disk are fetched as zip archives by DownloadFilterTask, unpacked by unzip,
 * and flagged downloaded in the shared contents list. Saving captures the view, shows a share
 * dialog with the result, and keeps the save button disabled until the scale, opacity, frame or
 * effect changes.
 */
package com.pelnerex.awesomeeffects;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.java.progress.CircleProgressBar;
import com.linecorp.kuru.service.provider.ImageFrameProvider;
import com.cyvotor.portra.MyApplication;
import com.cyvotor.portra.RecyclerViewItemDecorator;
import com.cyvotor.portra.adapter.ContentAdapter;
import com.cyvotor.portra.adapter.FrameAdapter;
import com.cyvotor.portra.adapter.ItemViewHolder;
import com.cyvotor.portra.adapter.RecyclerEventViewAdapter;
import com.cyvotor.portra.core.PreferenceManager;
import com.cyvotor.portra.model.ContentBase;
import com.cyvotor.portra.provider.ContentProvider;
import com.cyvotor.portra.render.NodeRenderer;
import com.cyvotor.portra.view.ContentView;
import com.cyvotor.portra.view.OpacitySeekBar;
import com.cyvotor.portra.view.ScaleSeekBar;
import com.view.ActivityHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Most sizes in this activity scale a value from a 720 by 1280 reference screen to the real one,
 * as value * width / 720 or value * height / 1280. For example, 35 * 1080 / 720 gives 52 px of
 * text on a 1080 px wide screen.
 */
public class Activity_Editor extends Activity {

    private OpacitySeekBar opacitySeekBar;
    private ScaleSeekBar scaleSeekBar;
    private ImageView saveButton;
    private ImageView backButton;
    LinearLayout seekBarLayout;
    private ContentView contentView;
    private ContentAdapter contentAdapter;
    private RecyclerView contentRecyclerView;
    private NodeRenderer nodeRenderer;
    ActivityHelper activityHelper;
    private ImageFrameProvider frameProvider;
    String savedFilePath;
    DownloadFilterTask downloadTask;
    File downloadFile;
    Dialog downloadDialog;
    ContentListAdapter contentListAdapter;
    CircleProgressBar progressBar;
    TextView percentageText;
    FrameLayout nativeAdFrame;
    CountDownTimer hintTimer;
    ImageSwitcher frameImageSwitcher;
    FrameAdapter frameAdapter;
    TextView notificationLabel;
    private File copy;
    private String frameName;
    LinearLayout animLayout;
    ImageView animHand;
    TextView animText;
    /**
     * Index into contents of the effect last loaded through loadEffectAt; -1 means none yet.
     * ContentListAdapter draws the selected marker at this position.
     */
    int selectedIndex = -1;
    /**
     * Index into contents that DownloadFilterTask fetches; it must point at a valid entry before
     * the task is executed, because the background thread reads it.
     */
    int downloadIndex = -1;
    Dialog saveDialog;
    ImageView previewImage;
    Bitmap frame;
    String baseUrl;
    FrameLayout adBarFrame;
    AdManager screenConfig = AdManager.getInstance();
    /**
     * Shared by the list adapter and the download task: the task flips the downloaded flag of an
     * entry here, and the adapter reads these same objects when it binds.
     */
    ArrayList<ContentBase> contents = new ArrayList<>();
    int rewardCount = 0;

    /**
     * Overridden with an empty body, so the system back key does not leave the editor; the back
     * button on screen is handled by ExitClickListener.
     */
    @Override
    public void onBackPressed() {
        // Do nothing.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_effect);
        initViews();


        loadRewardedAd();

    }

    RewardedVideoAd rewardedVideoAd;
    /**
     * Created when the field is initialised, so the same listener is reused each time
     * loadRewardedAd asks for a new ad.
     */
    RewardedVideoAdListener rewardedAdListener = new RewardedVideoCallback(this);

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on the UI thread once CaptureSaveListener has saved the capture into frame and
     * savedFilePath.
     */
    final void runDeferred() {
        activityHelper.hideLoading();
        setSaveEnabled(false);
        showSaveDialog();
    }

    /**
     * The loading overlay stays up until the capture callback leads to runDeferred, which hides
     * it.
     */
    final void captureImage() {
        activityHelper.showLoading();
        contentView.capture(new CaptureSaveListener(this));
    }

    /**
     * The key and name arrays are read in parallel by index, so the name array must have at least
     * as many entries as the key array. Each key gives the thumbnail name, the folder under the
     * filter directory and the download file name. An entry counts as downloaded only when that
     * folder already exists.
     */
    private void loadContentList() {
        String[] keys = getResources().getStringArray(R.array.key);
        String[] names = getResources().getStringArray(R.array.name);

        File dir = ContentProvider.getInstance(getApplicationContext()).getFilterDir();
        String dirPath = dir.getAbsolutePath();

        // Cleared first, so calling this again rebuilds the list rather than appending duplicates.
        contents.clear();
        for (int i = 0; i < keys.length; i++) {
            String contentPath = dirPath + File.separator + keys[i];
            File path = new File(contentPath);

            ContentBase content = new ContentBase();
            content.setThumbnailPath(keys[i]);
            content.setFilePath(path.toString());
            content.setMetadataPath(path.toString() + "/metadata.json");
            content.setName(names[i]);
            content.setAsset(true);
            if (path.exists()) {
                content.setDownloaded(true);
            } else {
                content.setDownloaded(false);
            }

            contents.add(content);
        }
    }


    /**
     * Safe to call when the dialog was never created or is already hidden; it only dismisses a
     * dialog that is showing.
     */
    final void dismissDownloadDialog() {
        if (downloadDialog != null) {
            if (downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
        }
    }

    /**
     * The dialog and its views are built once, on the first call, and reused afterwards. Every
     * call resets the progress to 0% and loads a fresh native ad into the ad area.
     */
    private void showDownloadDialog() {

        if (downloadDialog == null) {
            downloadDialog = new Dialog(this, R.style.Theme_Transparent);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.dialog_download);
            downloadDialog.setCancelable(false);

            LinearLayout mainLayout = downloadDialog.findViewById(R.id.main_linear);
            progressBar = downloadDialog.findViewById(R.id.circleProgressBar1);
            percentageText = downloadDialog.findViewById(R.id.percentage_text);
            TextView compressingText = downloadDialog.findViewById(R.id.compressing_text);
            adBarFrame = downloadDialog.findViewById(R.id.adbar);

            percentageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * screenConfig.width / 720);
            compressingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * screenConfig.width / 720);

            percentageText.setTypeface(screenConfig.typeface);
            compressingText.setTypeface(screenConfig.typeface);


            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            params.leftMargin = params.rightMargin = 20 * screenConfig.width / 720;
            mainLayout.setLayoutParams(params);

            int padding = 7 * screenConfig.width / 720;
            mainLayout.setPadding(padding, padding, padding, padding);

            // The progress circle is a square of 292/720 of the screen width; on a 1080 px wide
            // screen that is 438 px per side.
            int dimenProgressBar = 292 * screenConfig.width / 720;

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(dimenProgressBar,
                    dimenProgressBar, Gravity.CENTER);
            params1.topMargin = 7 * screenConfig.height / 1280;
            params1.bottomMargin = 12 * screenConfig.height / 1280;

            progressBar.setLayoutParams(params1);
            progressBar.setStrokeWidth(15 * screenConfig.width / 720);

            // The existing layout params object is changed in place rather than replaced, which
            // keeps the other settings from the layout file.
            LinearLayout.LayoutParams adFrameParams = (LinearLayout.LayoutParams) adBarFrame.getLayoutParams();
            adFrameParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            adFrameParams.height = 480 * screenConfig.height / 1280;
        }

        percentageText.setText("0%");
        progressBar.setProgress(0.0F);

        // baseUrl is set here on the UI thread. DownloadFilterTask calls this method from
        // onPreExecute, which runs before doInBackground, so the background thread reads the new
        // value.
        baseUrl = screenConfig.appKey;
        try {
            screenConfig.populateNativeAd(this, adBarFrame, R.layout.dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (downloadDialog != null) {
            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }
        }
    }

    /**
     * Fetches the zip for contents[downloadIndex] from baseUrl + key + ".zip", writes it into the
     * filter directory, unpacks it into a folder named after the key, and then deletes the zip.
     * Any exception is printed and the task still finishes normally, so the dialog closes and the
     * entry simply stays not downloaded.
     */
    class DownloadFilterTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... aurl) {
            try {
                String filterUrl = baseUrl + contents.get(downloadIndex).getThumbnailPath() + ".zip";
                URL url = new URL(filterUrl);
                URLConnection connection = url.openConnection();
                connection.connect();

                // Returns -1 when the server does not send a length, which is why progress below
                // is guarded.
                int fileSize = connection.getContentLength();

                File dir = ContentProvider.getInstance(getApplicationContext()).getFilterDir();
                String dirPath = dir.getAbsolutePath();

                // file name for save filter
                String fileName = dirPath + File.separator + contents.get(downloadIndex).getThumbnailPath() + ".zip";
                // Kept in a field so onPostExecute can delete the zip after unpacking.
                downloadFile = new File(fileName);
                InputStream stream = new BufferedInputStream(url.openStream());

                // Create an OutputStream to write the zip file.
                OutputStream outputStream = new FileOutputStream(downloadFile);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // isCancelled is checked before each read, so a cancel stops the transfer within
                // one 1 KB block.
                while (!isCancelled() && (count = stream.read(data)) != -1) {
                    total += count;
                    // Percentage = bytes read * 100 / content length. For example, 524288 of
                    // 2097152 bytes gives 25. The long multiplication keeps large totals from
                    // overflowing int before the division. Without a content length (-1 when
                    // chunked) no progress is published.
                    if (fileSize > 0) {
                        publishProgress("" + (int) ((total * 100) / fileSize));
                    }
                    outputStream.write(data, 0, count);
                }

                // Write all data to the file.
                outputStream.flush();
                // Close the streams.
                outputStream.close();
                stream.close();
                // A download cancelled by message 102 is dropped, not unzipped.
                if (isCancelled()) {
                    downloadFile.delete();
                    return null;
                }

                // The target folder has the same path that loadContentList checks, so a later
                // rebuild of the list also sees this effect as downloaded.
                File unzippedFile = new File(dirPath + File.separator + contents.get(downloadIndex).getThumbnailPath());
                unzip(downloadFile, unzippedFile);

                // The flag is set only when unpacking produced the folder. A failed unzip throws
                // before reaching this point and leaves the entry not downloaded.
                if (unzippedFile.exists()) {
                    ContentBase content = contents.get(downloadIndex);
                    content.setDownloaded(true);
                    contents.set(downloadIndex, content);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread with the whole-number percentage published as a string by
         * doInBackground.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            int value = Integer.parseInt(progress[0]);
            try {
                percentageText.setText("" + value + "%");
                progressBar.setProgress(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDownloadDialog();
        }

        /**
         * AsyncTask calls onCancelled instead of this method after a cancel, so this cleanup
         * covers only downloads that ran to the end.
         */
        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            try {
                if (downloadFile.exists()) {
                    downloadFile.delete();        // remove the downloaded zip file
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissDownloadDialog();
            // Rebinds every row so the download icon disappears for the entry flagged during the
            // background work.
            contentListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the effect thumbnails. Each row shows a selected marker at selectedIndex, no icon for
     * a downloaded effect, and a download icon for one that is not yet on disk. Thumbnail taps go
     * to ContentClickListener with the row position.
     */
    class ContentListAdapter extends RecyclerEventViewAdapter<Activity_Editor.ContentListAdapter.ContentViewHolder> {
        final Activity_Editor editor = Activity_Editor.this;
        List<ContentBase> items;

        /**
         * Holds one row. The title is hidden, and the thumbnail and the icon share one square
         * LayoutParams of 60 dp.
         */
        public class ContentViewHolder extends ItemViewHolder {
            public ImageView thumbnail;
            public TextView titleText;
            public ImageView downloadIcon;

            public ContentViewHolder(View view) {
                super(getApplicationContext(), view);
                thumbnail = view.findViewById(R.id.thumbnail);
                titleText = view.findViewById(R.id.filterTextView);
                downloadIcon = view.findViewById(R.id.downloadImageView);

                titleText.setVisibility(View.GONE);

                // 60 dp turns into pixels through the display density; at density 3 that is 180
                // px.
                int dimen = (int) dpToPx(getApplicationContext(), 60);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dimen, dimen);
                thumbnail.setLayoutParams(params);

                downloadIcon.setLayoutParams(params);
            }
        }

        public ContentListAdapter(List<ContentBase> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position) {
            ContentBase item = items.get(position);

            // The drawable is looked up by name, formed from a fixed prefix plus the effect key.
            // getIdentifier returns 0 when no drawable has that name.
            String drawableName = "rrr" + item.getThumbnailPath();
            int imageResId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
            holder.thumbnail.setImageResource(imageResId);
            holder.titleText.setText(item.getName());
            // Checked before the downloaded state, so the selected row always shows the selected
            // marker even when its effect is on disk.
            if (position == selectedIndex) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.drawable.selected);
            } else if (item.isDownloaded()) {
                holder.downloadIcon.setVisibility(View.GONE);
            } else {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.drawable.downloadd);
            }

            // A new listener is attached on every bind, so a recycled row always reports its
            // current position.
            holder.thumbnail.setOnClickListener(new ContentClickListener(this, position));
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content, parent, false);
            return new ContentViewHolder(itemView);
        }
    }

    /**
     * Null-safe. The field is cleared after cancel so startHintTimer can tell that no timer is
     * running.
     */
    final void cancelHintTimer() {
        if (hintTimer != null) {
            hintTimer.cancel();
            hintTimer = null;
        }
    }

    /**
     * Sends message 101 to uiHandler and at once requests another rewarded ad, so a fresh one is
     * loading for the next unlock.
     */
    final void notifyAndReloadAd() {
        Message message = new Message();
        message.what = 101;
        uiHandler.sendMessage(message);
        loadRewardedAd();
    }

    /**
     * Cancels any running timer first, so at most one RewardRetryTimer runs at a time; it is built
     * with 1000 ms and 1000 ms.
     */
    void startHintTimer() {
        cancelHintTimer();

        hintTimer = new RewardRetryTimer(this, 1000, 1000);
        hintTimer.start();
    }

    /**
     * A new ad instance is fetched and the shared listener reattached on every call. Any exception
     * during the request is swallowed, so a failed load leaves no ad ready and raises nothing.
     */
    void loadRewardedAd() {
        try {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedVideoAd.setRewardedVideoAdListener(rewardedAdListener);

            AdRequest request = new AdRequest.Builder()
                    .build();
            rewardedVideoAd.loadAd(screenConfig.rewardAdUnitId, request);
        } catch (Exception e) {
        }
    }

    protected void initViews() {

        // Without a photo path there is nothing to edit: the activity shows a toast, finishes, and
        // returns before any view is set up.
        String inputPath = getIntent().getStringExtra("EXTRA_PHOTO_PATH");
        if (inputPath == null) {
            Toast.makeText(this, "Image Error.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        screenConfig.maybeShowAd(this, false);

        // Assigned to a static field so code outside this instance can post messages such as 101
        // and 102 to the UI thread.
        uiHandler = new Handler(new TaskMessageCallback(this));

        // Must run before ContentListAdapter is created below, because the adapter wraps the
        // contents list that this fills.
        loadContentList();

        handAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_right_object);
        // Repeats forever in reverse, so the hand swings back and forth.
        handAnimation.setRepeatCount(Animation.INFINITE);
        handAnimation.setRepeatMode(Animation.REVERSE);

        animLayout = findViewById(R.id.anim_layout);
        animHand = findViewById(R.id.anim_hand);
        animText = findViewById(R.id.anim_text);

        animText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * screenConfig.width / 720);
        animText.setTypeface(screenConfig.typeface);

        animLayout.setVisibility(View.GONE);
        animLayout.setOnTouchListener(new TouchDownListener(this));

        contentView = findViewById(R.id.surfaceView);
        loadingView = findViewById(R.id.loadWrapperView);
        frameProvider = new ImageFrameProvider(inputPath);
        nodeRenderer = new NodeRenderer(contentView);
        notificationLabel = findViewById(R.id.notificationLabelView);

        scaleSeekBar = findViewById(R.id.scale_seek_bar);
        // Both seek bars start at 35. onPreRenderLoaded reads them when an effect renders, so the
        // first effect uses these values.
        scaleSeekBar.setProgress(35);

        opacitySeekBar = findViewById(R.id.opacity_seek_bar);
        opacitySeekBar.setProgress(35);

        seekBarLayout = findViewById(R.id.seek_bar_layout);

        contentView.setFrameProvider(frameProvider);
        contentView.setContentLoadListener(new ContentLoadedHandler());
        contentView.setOnTouchListener(new FrameSwipeListener(this, this));

        contentAdapter = new ContentAdapter(this, contentView);
        // The selection is static: a new editor starts with none, so selectItem(0) loads the first effect.
        contentAdapter.setSelectionPosition(-1);
        contentAdapter.setEventListener(new ContentEventListener());

        frameImageSwitcher = findViewById(R.id.frameImageSwitcher);
        frameAdapter = new FrameAdapter(this, frameImageSwitcher);
        frameAdapter.setFrameImage(0);

        contentRecyclerView = findViewById(R.id.recyclerViewContent);
        contentListAdapter = new ContentListAdapter(contents);

        contentRecyclerView.setAdapter(contentListAdapter);

        // The decoration is built with (4, 0, 4, 0). Change animations are turned off so that
        // notifyDataSetChanged after a download or a load redraws rows in place instead of
        // cross-fading them.
        contentRecyclerView.addItemDecoration(new RecyclerViewItemDecorator(4, 0, 4, 0));
        ((SimpleItemAnimator) contentRecyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        // Each seek bar gets its own listener instance, but both instances read both bars, so
        // either one pushes the full scale and opacity state.
        scaleSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBarListener());

        activityHelper = new ActivityHelper(this);
        findViewById(R.id.btnBack).setOnClickListener(new ExitClickListener(this));
        saveButton = findViewById(R.id.btnSave);
        backButton = findViewById(R.id.btnBack);

        saveButton.setOnClickListener(new MenuClickListener(this));

        FrameLayout adBar = findViewById(R.id.ad_bar);
        screenConfig.loadBanner(this, adBar);

        // Must run after saveButton, backButton and animHand are looked up above, since it resizes
        // them.
        layoutViews();
        // Posted with a 30 ms delay on the main looper, so the first selection runs after onCreate
        // has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new InitialSelectRunnable(this), 30);
    }

    /**
     * Sizes the top bar, the buttons, the hand hint and the editing area. The editing area is
     * given a 4:5 width-to-height ratio that fits the height left after the top bar, the
     * horizontal list and the banner.
     */
    private void layoutViews() {

        FrameLayout saveLayout = findViewById(R.id.constraintLayout);

        int dimenSaveLayout = 80 * screenConfig.height / 1280;
        saveLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimenSaveLayout));

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(dimenSaveLayout, dimenSaveLayout,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        saveButton.setLayoutParams(params2);

        int dimenBackButton = 60 * screenConfig.height / 1280;
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(dimenBackButton, dimenBackButton,
                Gravity.LEFT | Gravity.CENTER_VERTICAL);
        backButton.setLayoutParams(params3);

        LinearLayout hLayout = findViewById(R.id.linearLayout);

        int dimenHorizontalLayout = (int) dpToPx(getApplicationContext(), 80);
        hLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimenHorizontalLayout));

        int dimenAnimHand = 200 * screenConfig.width / 720;
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) animHand.getLayoutParams();

        params4.width = dimenAnimHand;
        // Keeps the hand image at a 200:263 aspect ratio; a 300 px wide hand is 394 px tall.
        params4.height = dimenAnimHand * 263 / 200;
        params4.topMargin = 20 * screenConfig.height / 1280;
        params4.rightMargin = 100 * screenConfig.width / 720;

        int adBarHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
        // For example, a 1080x1920 screen at density 3 with a 150 px banner leaves 1920 - 127 -
        // 240 - 150 = 1403 px.
        int horizontalBarHeight = screenConfig.height - (85 * screenConfig.height / 1280) - dimenHorizontalLayout - adBarHeight;

        int width = (horizontalBarHeight * 4) / 5;
        int height = horizontalBarHeight;

        // Continuing that example, 1403 * 4 / 5 = 1122 is wider than 1080, so the width is clamped
        // to 1080 and the height becomes 1080 * 5 / 4 = 1350, keeping 4:5.
        if (width > screenConfig.width) {
            width = screenConfig.width;
            height = (width * 5) / 4;
        }

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        params.topMargin = 5 * screenConfig.height / 1280;
        frameLayout.setLayoutParams(params);
    }

    /**
     * The dialog is built and sized once, on the first call. Each call then puts the current
     * captured frame into the preview and loads a banner into the ad area, so a second save shows
     * the new image.
     */
    final void showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new Dialog(this, R.style.Theme_Transparent);
            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            saveDialog.setContentView(R.layout.dialog_save);
            saveDialog.setCancelable(false);

            LinearLayout mainLayout = saveDialog.findViewById(R.id.main_linear);
            FrameLayout topBar = saveDialog.findViewById(R.id.top_linear);
            ImageView homeIcon = saveDialog.findViewById(R.id.home);
            TextView viewFilteredText = saveDialog.findViewById(R.id.title);
            ImageView closeIcon = saveDialog.findViewById(R.id.close);
            FrameLayout thumbnailWrapper = saveDialog.findViewById(R.id.image_frame);
            previewImage = saveDialog.findViewById(R.id.image);
            LinearLayout shareButtonLayout = saveDialog.findViewById(R.id.button_linear);
            LinearLayout whatsAppShareLayout = saveDialog.findViewById(R.id.whatsapp_btn);
            ImageView whatsAppIcon = saveDialog.findViewById(R.id.whatsappicon);
            TextView whatsAppText = saveDialog.findViewById(R.id.whatsapptext);
            LinearLayout moreShareLayout = saveDialog.findViewById(R.id.share_btn);
            ImageView shareIcon = saveDialog.findViewById(R.id.shareicon);
            TextView shareText = saveDialog.findViewById(R.id.sharetext);
            LinearLayout rateLayout = saveDialog.findViewById(R.id.rate_btn);
            ImageView rateIcon = saveDialog.findViewById(R.id.rateicon);
            TextView rateText = saveDialog.findViewById(R.id.ratetext);
            nativeAdFrame = saveDialog.findViewById(R.id.ad_native);

            viewFilteredText.setPadding(15 * screenConfig.width / 720, 0, 0, 0);

            int dimenTopLayout = 80 * screenConfig.height / 1280;
            topBar.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dimenTopLayout));

            shareButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            shareButtonLayout.setPadding(0, 15 * screenConfig.height / 1280, 0, 25 * screenConfig.height / 1280);

            // The three share icons use one shared LayoutParams object, so they always have the
            // same size and bottom margin.
            int dimenCommonIcon = 50 * screenConfig.width / 720;

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    dimenCommonIcon, dimenCommonIcon);
            imageParams.bottomMargin = 5 * screenConfig.width / 720;
            whatsAppIcon.setLayoutParams(imageParams);
            shareIcon.setLayoutParams(imageParams);
            rateIcon.setLayoutParams(imageParams);

            FrameLayout.LayoutParams closeIconParams = new FrameLayout.LayoutParams(
                    70 * screenConfig.height / 1280,
                    70 * screenConfig.height / 1280, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            closeIcon.setLayoutParams(closeIconParams);

            FrameLayout.LayoutParams imageParams1 = new FrameLayout.LayoutParams(
                    90 * screenConfig.height / 1280,
                    90 * screenConfig.height / 1280, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            imageParams1.rightMargin = 5 * screenConfig.width / 720;
            homeIcon.setLayoutParams(imageParams1);

            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mainLayout.setLayoutParams(params2);

            FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            previewImage.setLayoutParams(ivParams);

            viewFilteredText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * screenConfig.width / 720);
            whatsAppText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27 * screenConfig.width / 720);
            shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * screenConfig.width / 720);
            rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * screenConfig.width / 720);

            viewFilteredText.setTypeface(screenConfig.typeface);
            whatsAppText.setTypeface(screenConfig.typeface);
            shareText.setTypeface(screenConfig.typeface);
            rateText.setTypeface(screenConfig.typeface);

            rateLayout.setOnClickListener(new RateClickListener(this));
            closeIcon.setOnClickListener(new DialogCloseListener(this));
            homeIcon.setOnClickListener(new FinishClickListener(this));
            whatsAppShareLayout.setOnClickListener(new WhatsAppShareListener(this));
            moreShareLayout.setOnClickListener(new ShareClickListener(this));
        }

        screenConfig.maybeShowAd(this, false);
        previewImage.setImageBitmap(frame);
        try {
            screenConfig.loadBanner(this, nativeAdFrame);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (saveDialog != null) {
            if (!saveDialog.isShowing()) {
                saveDialog.show();
            }
        }
    }

    /**
     * Converts through the display density; 80 dp at density 3 gives 240 px.
     */
    public float dpToPx(Context context, float valueInDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, displayMetrics);
    }

    /**
     * Switching frames changes the picture, so save is enabled again and copy is cleared.
     */
    final void selectFrame(int index) {
        frameName = frameAdapter.getFrameName(index);
        frameAdapter.setFrameImage(index);
        showFrameName(frameName);
        setSaveEnabled(true);
        copy = null;
    }

    private ImageView loadingView;

    /**
     * Unpacks every file entry of the zip under toDir, creating folders as needed. An entry whose
     * canonical path is not below toDir is skipped. A folder that cannot be created stops the
     * whole unzip with FileNotFoundException, and the finally blocks close both streams on any
     * exit.
     */
    public void unzip(File file, File toDir) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            // The trailing separator matters: without it a folder such as "abc2" would pass a
            // prefix check against "abc".
            String targetPath = toDir.getCanonicalPath() + File.separator;
            while ((ze = zis.getNextEntry()) != null) {
                File ffile = new File(toDir, ze.getName());
                // skip entries that would land outside the target directory
                if (!ffile.getCanonicalPath().startsWith(targetPath))
                    continue;
                File dir = ze.isDirectory() ? ffile : ffile.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(ffile);
                try {
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    Animation handAnimation;

    /**
     * clearAnimation errors are ignored, so the hint layout is always hidden.
     */
    void hideHand() {
        try {
            animHand.clearAnimation();
        } catch (Exception e) {
        }
        animLayout.setVisibility(View.GONE);
    }

    /**
     * Reloads only when the index changes. A repeated tap on the same effect does not reload; it
     * toggles the seek bars, as ContentEventListener does. selectedIndex also drives the selected
     * marker in ContentListAdapter.
     */
    void loadEffectAt(int idx) {
        // Also reached on the first call, because -1 never equals a valid index.
        if (selectedIndex != idx) {
            selectedIndex = idx;

            activityHelper.showLoading();
            loadContent(contents.get(idx));
        } else {
            toggleSeekBars();
        }
    }

    /**
     * Two-button dialog that cannot be cancelled by touching outside. The first button goes to
     * RewardedAdClickListener, the second to DismissClickListener.
     */
    void showUnlockDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(Activity_Editor.this).create();
        alertDialog.setTitle("Unlock Effect!");
        alertDialog.setMessage("Watch video ad to unlock new beautiful art effect.");
        alertDialog.setCancelable(false);

        alertDialog.setButton("Watch Ad", new RewardedAdClickListener(this));

        alertDialog.setButton2("Close", new DismissClickListener(this));

        // Showing Alert Message
        alertDialog.show();

    }

    /**
     * Asks the package manager for one fixed package name. NameNotFoundException means it is not
     * installed, and that is the only way this returns false.
     */
    final boolean isWhatsAppInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Callbacks from ContentView during effect loading.
     */
    class ContentLoadedHandler implements ContentView.ContentLoadedListener {
        @Override
        public void onLoaded(ContentBase content) {
            contentListAdapter.notifyDataSetChanged();
            frameProvider.markDirty();

            activityHelper.hideLoading();

            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }

            showFrameName(currentName);
            // The coach flag is cleared at the first load on which it is still set, and any error
            // while saving is ignored.
            if (PreferenceManager.getVisibleOfEditorCoachAPNG(getBaseContext())) {
                try {
                    PreferenceManager.setVisibleOfEditorCoachAPNG(getBaseContext(), false);
                } catch (Exception e) {
                }
            }
            showHint();
        }

        @Override
        public void onPreRenderLoaded(long tag) {
            nodeRenderer.setTagNodeScale(scaleSeekBar.getSeekScaleValue());
            nodeRenderer.setTagNodeOpacity(opacitySeekBar.getSeekScaleValue());
        }
    }

    /**
     * Only onStopTrackingTouch does work, so a drag triggers one re-render when the finger lifts
     * rather than one per progress step.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            nodeRenderer.setTagNodeScale(scaleSeekBar.getSeekScaleValue());
            nodeRenderer.setTagNodeOpacity(opacitySeekBar.getSeekScaleValue());
            contentView.requestRender();
            copy = null;
            setSaveEnabled(true);
        }
    }

    /**
     * The hand is shown only while the stored hint count is below 2, and only once handAnimation
     * exists. The count goes up on every call, so after two effect loads from a count of 0 the
     * hint no longer appears. The animation is restarted only when none is attached, so repeated
     * calls don't reset its swing.
     */
    void showHint() {
        if (MyApplication.getHint() < 2) {
            if (handAnimation != null) {
                animLayout.setVisibility(View.VISIBLE);
                if (animHand.getAnimation() == null) {
                    animHand.startAnimation(handAnimation);
                }
            }
        }

        MyApplication.setHint(MyApplication.getHint() + 1);
    }

    /**
     * Any running fade is cancelled first, so fast toggles don't leave two animations fighting
     * over alpha.
     */
    private void hideSeekBars() {
        seekBarLayout.animate().cancel();
        seekBarLayout.animate().setListener(new FadeOutListener(this)).alpha(0).setDuration(300).start();
    }

    /**
     * Shows the seek bars when they are gone and hides them when they are shown.
     */
    private void toggleSeekBars() {
        // Only GONE and VISIBLE are handled; an INVISIBLE layout is left unchanged.
        if (seekBarLayout.getVisibility() == View.GONE) {
            showSeekBars();
        } else if (seekBarLayout.getVisibility() == View.VISIBLE) {
            hideSeekBars();
        }
    }

    private void showSeekBars() {
        seekBarLayout.animate().cancel();
        seekBarLayout.animate().setListener(new FadeInListener(this)).alpha(1).setDuration(300).start();
    }

    /**
     * The label is skipped for null and for one fixed default name. Otherwise any running fade is
     * cancelled, the label reset to fully opaque, and it fades out over 300 ms after a 1000 ms
     * delay.
     */
    private void showFrameName(String name) {
        if (name != null && !name.equals("Portra")) {
            notificationLabel.animate().cancel();
            notificationLabel.setAlpha(1);
            notificationLabel.setText(name);
            notificationLabel.animate().setListener(new AlphaResetListener(this)).alpha(0).setDuration(300).setStartDelay(1000).start();
        }
    }

    public static Handler uiHandler;

    /**
     * A tap on the item that is already selected toggles the seek bars. selectItem then does
     * nothing for that same index, so no reload happens.
     */
    class ContentEventListener implements RecyclerEventViewAdapter.EventListener {
        @Override
        public boolean onClick(View view, int position) {
            if (contentAdapter.getSelectionPosition() == position) {
                toggleSeekBars();
            }
            selectItem(position);
            return false;
        }

        @Override
        public boolean onLongClick(View view, int position) {
            return false;
        }
    }

    /**
     * Does nothing when the index is already selected in contentAdapter. Otherwise it scrolls to
     * the item, moves the selected look from the old holder to the new one, marks a new effect as
     * seen, and loads it. Holders can be null for rows that are off screen, so both are
     * null-checked; the rows pick up the state when rebound. This selection state is separate from
     * selectedIndex, which is used by loadEffectAt.
     */
    synchronized void selectItem(int index) {
        if (contentAdapter.getSelectionPosition() != index) {
            contentRecyclerView.smoothScrollToPosition(index);

            // De-selection of image
            ItemViewHolder deSelectedViewHolder = (ItemViewHolder) contentRecyclerView.findViewHolderForAdapterPosition(contentAdapter.getSelectionPosition());
            if (deSelectedViewHolder != null) {
                deSelectedViewHolder.deSelection();
            }

            // Image selection change
            ItemViewHolder viewHolder = (ItemViewHolder) contentRecyclerView.findViewHolderForAdapterPosition(index);
            if (viewHolder != null) {
                viewHolder.selectionPosition(index);
            }
            contentAdapter.setSelectionPosition(index);

            activityHelper.showLoading();

            // The content comes from contentAdapter, not from the contents list, so this path and
            // loadEffectAt can load from different sources.
            ContentBase content = contentAdapter.getFilterContent(index);
            if (content.isNew(this)) {
                PreferenceManager.setActiveContent(this, content.getUid(), true);
                if (viewHolder != null) {
                    viewHolder.getNewIconImageView().setVisibility(View.GONE);
                }
            }

            loadContent(content);
        }
    }

    private String currentName;

    /**
     * currentName is stored before the load starts because ContentLoadedHandler.onLoaded reads it
     * to show the name once rendering is ready.
     */
    private synchronized void loadContent(ContentBase content) {
        currentName = content.getName();
        contentView.loadContent(content);
        contentView.requestRender();

        // Any effect change enables save and clears copy, undoing the disabled state left by
        // runDeferred.
        setSaveEnabled(true);
        copy = null;

    }

    /**
     * The result has image1's size and pixel config. image2 is drawn on top, stretched over the
     * whole canvas, so it is scaled to image1's size whatever its own size.
     */
    Bitmap combineBitmaps(Bitmap image1, Bitmap image2) {
        Bitmap finalImage = Bitmap.createBitmap(image1.getWidth(), image1.getHeight(), image1.getConfig());

        Canvas canvas = new Canvas(finalImage);
        canvas.drawBitmap(image1, 0, 0, null);
        RectF dstRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(image2, null, dstRect, null);

        return finalImage;
    }

    /**
     * A disabled button is both unclickable and dimmed to 20% alpha, so the user can see that
     * there is nothing new to save.
     */
    private void setSaveEnabled(boolean enabled) {
        saveButton.setAlpha(enabled ? 1.0f : 0.2f);
        saveButton.setEnabled(enabled);
    }

}
