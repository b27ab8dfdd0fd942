/*
 * Shows the start screen. It sizes and styles the menu buttons from the screen dimensions, loads
 * banner and native ads, and fetches ad-unit IDs from the server in the background when a network
 * is available. onCreate stores the display size in the shared AdManager before initViews runs,
 * because every size in initViews is scaled from those fields. RemoteDataTask posts an encrypted
 * asset to the server and keeps the returned "data" array; applyRemoteData then copies its first
 * object into AdManager and reloads the ads. Once every requested permission is granted, InitTask
 * initializes KuruEngine, unpacks the bundled contents and opens the screen chosen by nextAction.
 */
package com.pelnerex.awesomeeffects;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appnext.base.Appnext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.linecorp.kuru.KuruEngine;
import com.cyvotor.portra.MainActivity;
import com.cyvotor.portra.core.PreferenceManager;
import com.cyvotor.portra.provider.ContentProvider;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.view.ActivityHelper;
import util.Crypto;
import util.HttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IUnityAdsListener so UnityAds callbacks arrive here, but only onUnityAdsFinish does
 * anything.
 */
public class Activity_Splash extends Activity implements IUnityAdsListener {
    private FrameLayout adBar;
    private FrameLayout nativeAdBar;
    /**
     * Name of the asset that readAssetText opens. Each caller must set it first, because
     * readAssetText takes no file name.
     */
    private String assetName;
    FrameLayout splash;
    /**
     * Written on the RemoteDataTask worker thread and read on the main thread by applyRemoteData,
     * which runs after onPostExecute.
     */
    JSONArray remoteData;
    ActivityHelper helper;
    /**
     * Singleton shared with the other screens: the screen size, typeface and ad IDs written here
     * are what those screens read later.
     */
    AdManager settings = AdManager.getInstance();
    /**
     * Only checked in InitTask.onPostExecute. While it is false, initialization finishes without
     * opening any screen.
     */
    boolean readyToProceed = false;
    /**
     * Chooses InitTask's destination: 0 opens MainActivity, 1 opens the image picker, and any
     * other value opens Activity_Download.
     */
    int nextAction = 0;
    HttpClient httpClient = new HttpClient();
    /**
     * Checked by hasPermissions and passed to requestStoragePermissions. The result comes back to
     * onRequestPermissionsResult.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Scales every size from a 720x1280 reference layout using the real width and height in
     * settings. On a 1080x1920 screen, for example, each icon is 1080*90/720 = 135 by 1920*90/1280
     * = 135 px, and labels are 1080*25/720 = 37 px because of integer division.
     */
    private void initViews() {
        ImageView ivGalleryIcon = findViewById(R.id.gallery_icon);
        ImageView ivCameraIcon = findViewById(R.id.camera_icon);
        ImageView ivRateIcon = findViewById(R.id.rate_icon);
        ImageView ivShareIcon = findViewById(R.id.share_icon);
        ImageView ivSavedIcon = findViewById(R.id.saved_icon);
        ImageView ivMoreIcon = findViewById(R.id.more_icon);
        this.nativeAdBar = findViewById(R.id.native_adbar);
        this.adBar = findViewById(R.id.adbar);
        // The banner is requested as soon as adBar is found, before the rest of the layout is
        // sized.
        settings.loadFacebookBanner(Activity_Splash.this, adBar);
        this.splash = findViewById(R.id.splash);
        // The splash overlay is shown first and gets its own click listener, so it covers the menu
        // until it is hidden. onBackPressed tests this same visibility.
        splash.setVisibility(View.VISIBLE);
        splash.setOnClickListener(new SplashEmptyClickListener(this));
        TextView tvGalleryText = findViewById(R.id.gallery_text);
        TextView tvCameraText = findViewById(R.id.camera_text);
        TextView tvRateText = findViewById(R.id.rate_text);
        TextView tvShareText = findViewById(R.id.share_text);
        TextView tvSavedText = findViewById(R.id.saved_text);
        TextView tvMoreText = findViewById(R.id.more_text);
        LinearLayout llGalleryLayout = findViewById(R.id.gallery_btn);
        LinearLayout llCameraLayout = findViewById(R.id.camera_btn);
        LinearLayout llSavedLayout = findViewById(R.id.saved_btn);
        LinearLayout llRateLayout = findViewById(R.id.rate_btn);
        LinearLayout llShareLayout = findViewById(R.id.share_btn);
        LinearLayout llMoreLayout = findViewById(R.id.more_btn);
        llRateLayout.setOnClickListener(new SplashRateClickListener(this));
        llShareLayout.setOnClickListener(new SplashShareClickListener(this));
        llMoreLayout.setOnClickListener(new SplashMoreClickListener(this));
        // A single LayoutParams instance is shared by all six icons, so any change to it affects
        // all of them.
        LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
                settings.width * 90 / 720, settings.height * 90 / 1280);
        ivGalleryIcon.setLayoutParams(buttonLayoutParam);
        ivCameraIcon.setLayoutParams(buttonLayoutParam);
        ivSavedIcon.setLayoutParams(buttonLayoutParam);
        ivShareIcon.setLayoutParams(buttonLayoutParam);
        ivRateIcon.setLayoutParams(buttonLayoutParam);
        ivMoreIcon.setLayoutParams(buttonLayoutParam);
        // COMPLEX_UNIT_PX makes the computed value an exact pixel size rather than sp.
        tvGalleryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.settings.width * 25 / 720);
        tvCameraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.settings.width * 25 / 720);
        tvSavedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.settings.width * 25 / 720);
        tvShareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.settings.width * 25 / 720);
        tvMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.settings.width * 25 / 720);
        tvRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.settings.width * 25 / 720);
        tvGalleryText.setTypeface(this.settings.typeface);
        tvCameraText.setTypeface(this.settings.typeface);
        tvSavedText.setTypeface(this.settings.typeface);
        tvShareText.setTypeface(this.settings.typeface);
        tvMoreText.setTypeface(this.settings.typeface);
        tvRateText.setTypeface(this.settings.typeface);
        llGalleryLayout.setOnClickListener(new SplashGalleryClickListener(this));
        llCameraLayout.setOnClickListener(new SplashCameraClickListener(this));
        llSavedLayout.setOnClickListener(new SplashDownloadClickListener(this));
        // The native ad area is 500/1280 of the screen height, for example 750 px on a 1920 px
        // screen, with a 1920*8/1280 = 12 px bottom margin.
        LinearLayout.LayoutParams nativeLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, settings.height * 500 / 1280);
        nativeLayoutParams.bottomMargin = settings.height * 8 / 1280;
        this.nativeAdBar.setLayoutParams(nativeLayoutParams);
        // Called last, after nativeAdBar has been assigned, because populateNativeAd writes into
        // that container when the ad arrives.
        loadNativeAd();
    }

    final void openMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * Does nothing unless external storage reports MEDIA_MOUNTED. Request code 200 is the one
     * onActivityResult checks to forward the chosen image.
     */
    final void openImagePicker() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/jpeg");
            startActivityForResult(intent, 200);
        }
    }

    /**
     * Reads settings.nativeAdUnitId at call time, which is why applyRemoteData calls it again
     * after replacing that ID. A loaded ad goes to NativeAdLoadedListener and from there to
     * populateNativeAd. Video ads start with sound.
     */
    public void loadNativeAd() {
        String adUnitId = settings.nativeAdUnitId;
        AdLoader.Builder builder = new AdLoader.Builder(Activity_Splash.this, adUnitId);
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(Activity_Splash.this));
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener()).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fetches ad-unit IDs: it reads error_list.json, encrypts the text, and posts it with the
     * package name as the "app" parameter. hasData becomes true only when the response parses into
     * a "data" array. Every exception is caught, so a failure simply leaves the current IDs in
     * place.
     */
    private class RemoteDataTask extends AsyncTask<String, String, String> {
        boolean hasData = false;

        @Override
        protected String doInBackground(String... aurl) {
            try {
                List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("app", getPackageName()));
                // onCreate has already read bin.json by the time this task runs, so overwriting
                // the shared field here does not affect that read.
                assetName = "error_list.json";
                String urlString = httpClient.request(encrypt(readAssetText(getApplicationContext())), "POST", nameValuePairs);
                // A plain substring test before parsing: a response that lacks "data" anywhere
                // returns early with hasData still false. A null response throws instead and is
                // caught by the outer catch.
                if (!urlString.contains("data")) {
                    return null;
                }
                try {
                    // A parse failure is swallowed here, leaving remoteData unchanged and hasData
                    // false.
                    remoteData = new JSONObject(urlString).getJSONArray("data");
                    hasData = true;
                } catch (Exception e) {
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            if (hasData) {
                applyRemoteData();
            }
        }
    }

    /**
     * Only the first object in the array is used. getString throws on a missing key, so the copy
     * stops at that key: fields already copied keep their new values, the rest keep their old
     * ones, and none of the ad reloads happen.
     */
    void applyRemoteData() {
        try {
            if (this.remoteData != null && this.remoteData.length() > 0) {
                settings.bannerAdUnitId = this.remoteData.getJSONObject(0).getString("banner");
                settings.interstitialAdUnitId = this.remoteData.getJSONObject(0).getString("interstitial");
                settings.nativeAdUnitId = this.remoteData.getJSONObject(0).getString("native");
                settings.rewardAdUnitId = this.remoteData.getJSONObject(0).getString("video");
                settings.appnextPlacementId = this.remoteData.getJSONObject(0).getString("appnext");
                settings.facebookInterstitialId = this.remoteData.getJSONObject(0).getString("fb_inter");
                settings.facebookBannerId = this.remoteData.getJSONObject(0).getString("fb_banner");

                // Once all seven IDs are copied, every ad type is reloaded so the new IDs take
                // effect, including this screen's native ad.
                settings.loadAdMobInterstitial(getApplicationContext());
                settings.loadFacebookInterstitial(getApplicationContext());
                settings.loadNativeAd(getApplicationContext());
                loadNativeAd();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs KuruEngine.initialize in the background, then unpacks the built-in contents and opens
     * the screen chosen by nextAction.
     */
    class InitTask extends AsyncTask<Void, Void, Void> {
        private long startTime = 0;

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the AsyncTask worker thread so engine setup does not block the splash
            // screen.
            KuruEngine.initialize(Activity_Splash.this);
            return null;
        }

        @Override
        protected void onPreExecute() {
            this.startTime = System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Unpack the bundled contents only once
            if (!PreferenceManager.isBuiltInContents(getApplicationContext())) {
                boolean res = ContentProvider.
                        getInstance(getApplicationContext())
                        .unzipBuiltIn(getApplicationContext().getAssets());
                // The flag is saved only when the unzip succeeds, so a failed unzip is tried again
                // the next time InitTask runs.
                if (res) {
                    PreferenceManager.setBuiltInContents(getApplicationContext(), res);
                }
            }
            if (readyToProceed) {
                // nextAction 0 opens MainActivity, 1 opens the picker (which needs mounted
                // storage), and any other value opens Activity_Download.
                switch (nextAction) {
                    case 0:
                        openMainActivity();
                        break;
                    case 1:
                        openImagePicker();
                        break;
                    default:
                        startActivity(new Intent(getApplicationContext(), Activity_Download.class));
                        break;
                }
            }
        }
    }

    /**
     * Handles only the picker's request code 200 with RESULT_OK. The chosen image's URI is passed
     * to Activity_Crop as the intent data, and overridePendingTransition(0, 0) turns off the
     * transition animation.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Intent cropIntent = new Intent(getApplicationContext(), Activity_Crop.class);
            cropIntent.setData(data.getData());
            startActivity(cropIntent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * super is never called, so Back never closes this screen. While the splash overlay is visible
     * Back does nothing; once the overlay is GONE, Back shows the rate dialog.
     */
    public void onBackPressed() {
        if (this.splash.getVisibility() == View.GONE) {
            showRateDialog();
        }
    }

    /**
     * Each ad SDK starts inside its own try block, so one failing SDK does not stop the others or
     * the rest of setup. The display size and typeface are stored before initViews, which reads
     * both.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            MobileAds.initialize(this, getResources().getString(R.string.app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Appnext.init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this, false);
        } catch (Exception e) {
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.settings.height = metrics.heightPixels;
        this.settings.width = metrics.widthPixels;
        // Starts the cooldown on every launch, before any interstitial has been loaded.
        this.settings.startCooldown();
        this.settings.loadAdMobInterstitial(getApplicationContext());
        this.settings.loadFacebookInterstitial(getApplicationContext());
        this.settings.loadNativeAd(getApplicationContext());
        this.helper = new ActivityHelper(this);
        this.settings.typeface = Typeface.createFromAsset(getAssets(), "text.otf");
        initViews();
        settings.cipherKey = getPackageName();
        // Must be set right before readAssetText, which opens whatever name the field holds at
        // that moment.
        assetName = "bin.json";
        // Derive the app key from the bundled asset
        this.settings.appKey = this.settings.decrypt(encrypt(readAssetText(getApplicationContext())));
        // Without a network the remote fetch is skipped, and the ad IDs already in AdManager stay
        // in use.
        if (this.settings.isNetworkConnected(getApplicationContext())) {
            new RemoteDataTask().execute();
        }
        new SplashTimer(this, 4000, 1000).start();
    }

    /**
     * Starts InitTask only when no result is PERMISSION_DENIED. The request code is not checked,
     * and an empty grantResults array, which Android delivers when a request is cancelled, also
     * lets InitTask run.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }
        new InitTask().execute();
    }

    public void onUnityAdsReady(String placementId) {

    }

    public void onUnityAdsStart(String placementId) {

    }

    /**
     * The "rewardedVideo" placement sends message what 147 to Activity_Editor.uiHandler, but only
     * when that handler exists. Any other placement restarts the AdManager cooldown instead.
     */
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        if (placementId.equals("rewardedVideo")) {
            try {
                if (Activity_Editor.uiHandler != null) {
                    Message message = new Message();
                    message.what = 147;
                    Activity_Editor.uiHandler.sendMessage(message);
                }
            } catch (Exception e) {
            }
        } else {
            this.settings.startCooldown();
        }
    }

    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }

    /**
     * Returns false at the first permission that is not granted, and true for an empty array.
     */
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses request code 0. The answer arrives in onRequestPermissionsResult, which decides only
     * from the grant results.
     */
    public static void requestStoragePermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    /**
     * Returns an empty string when Crypto throws, so callers always get a string back rather than
     * an exception.
     */
    public String encrypt(String key) {
        try {
            return Crypto.encrypt("YourSecKey", key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sizes the buffer from available(), fills it with a single read, and decodes the bytes as
     * UTF-8. An IOException gives an empty string.
     */
    public String readAssetText(Context context) {
        try {
            InputStream is = context.getAssets().open(assetName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * setButton3, setButton and setButton2 set the neutral, positive and negative buttons. The
     * dialog can also be dismissed with Back or an outside tap.
     */
    void showRateDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(Activity_Splash.this).create();
        alertDialog.setTitle("Rate!");
        alertDialog.setMessage("We are glad you're enjoying my app! Would you mind giving me a 5-Star rate & Review in the play store? It really helps me!\n\nThanks for your support.\nAlex Morgan");
        alertDialog.setCancelable(true);
        alertDialog.setButton3("Exit", new SplashExitDialogListener(this));
        alertDialog.setButton("Rate", new SplashRateDialogListener(this));
        alertDialog.setButton2("Later", new DismissListener(this));
        alertDialog.show();
    }

    /**
     * Clears the container first, so the second load triggered by applyRemoteData replaces the
     * earlier ad instead of adding a second one. A null ad leaves the area empty. Each optional
     * asset (icon, price, rating, advertiser, store) is hidden when the ad does not supply it.
     */
    public void populateNativeAd(UnifiedNativeAd nativeAd) {
        try {
            this.nativeAdBar.removeAllViews();
            if (nativeAd != null) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater
                        .from(this)
                        .inflate(R.layout.native_install_start, null);
                ImageView ivIcon = adView.findViewById(R.id.ad_icon);
                TextView tvHeader = adView.findViewById(R.id.ad_headline);
                TextView tvAdDesc = adView.findViewById(R.id.ad_body);
                RatingBar ratingBar = adView.findViewById(R.id.ad_stars);
                TextView tvPrice = adView.findViewById(R.id.ad_price);
                TextView tvAdvertiser = adView.findViewById(R.id.ad_advertiser);
                TextView tvStore = adView.findViewById(R.id.ad_store);
                Button btnCall = adView.findViewById(R.id.ad_call_to_action);
                MediaView mediaView = adView.findViewById(R.id.ad_media);
                // The ad view is added to the container before its asset views are registered and
                // filled in.
                nativeAdBar.addView(adView);
                adView.setMediaView(mediaView);
                adView.setHeadlineView(tvHeader);
                adView.setBodyView(tvAdDesc);
                adView.setCallToActionView(btnCall);
                adView.setIconView(ivIcon);
                adView.setPriceView(tvPrice);
                adView.setStarRatingView(ratingBar);
                adView.setAdvertiserView(tvAdvertiser);
                adView.setStoreView(tvStore);
                mediaView.setMediaContent(nativeAd.getMediaContent());
                tvHeader.setText(nativeAd.getHeadline());
                tvAdDesc.setText(nativeAd.getBody());
                btnCall.setText(nativeAd.getCallToAction());
                if (nativeAd.getIcon() == null) {
                    ivIcon.setVisibility(View.GONE);
                } else {
                    ivIcon.setVisibility(View.VISIBLE);
                    try {
                        ivIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (nativeAd.getPrice() == null) {
                    tvPrice.setVisibility(View.GONE);
                } else {
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText(nativeAd.getPrice());
                }
                if (nativeAd.getStarRating() == null) {
                    ratingBar.setVisibility(View.GONE);
                } else {
                    // getStarRating returns a Double, which is narrowed to the float that
                    // RatingBar needs.
                    ratingBar.setRating((float) nativeAd.getStarRating().doubleValue());
                    ratingBar.setVisibility(View.VISIBLE);
                }
                if (nativeAd.getAdvertiser() == null) {
                    tvAdvertiser.setVisibility(View.GONE);
                } else {
                    tvAdvertiser.setText("" + nativeAd.getAdvertiser());
                    tvAdvertiser.setVisibility(View.VISIBLE);
                }
                if (nativeAd.getStore() == null) {
                    tvStore.setVisibility(View.GONE);
                } else {
                    tvStore.setText("" + nativeAd.getStore());
                    tvStore.setVisibility(View.VISIBLE);
                }
                // setNativeAd is called after every asset view has been registered and filled, so
                // the ad is bound to the finished view.
                adView.setNativeAd(nativeAd);
                VideoController videoController = nativeAd.getVideoController();
                // Video callbacks are attached only when the ad has video content.
                if (videoController.hasVideoContent()) {
                    videoController.setVideoLifecycleCallbacks(new VideoEndListener(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
