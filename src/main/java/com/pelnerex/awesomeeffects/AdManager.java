/*
 * Loads and shows ads from AdMob, Facebook, Unity Ads and Appnext through one shared manager.
 * Interstitial requests usually enter through maybeShowAd, which checks adsEnabled and makes
 * random draws before it calls showInterstitial or showAnyInterstitial. Those methods try each
 * network's loaded ad in turn and fall back to Unity Ads or an Appnext load. Every show made here
 * calls startCooldown, which turns adsEnabled off for 18 seconds. Every AdMob or Facebook show
 * attempt also starts loading that network's next ad. Native ads are stored in the nativeAd field
 * by loadNativeAd and drawn later by populateNativeAd, while banners go straight into a given
 * FrameLayout.
 */
package com.pelnerex.awesomeeffects;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Random;

public class AdManager {
    public ArrayList<String> items;

    public static AdManager instance = null;

    /**
     * Creates the shared manager on the first call and returns that same object on every later
     * call.
     */
    public static AdManager getInstance(){
        if(instance == null){
            instance = new AdManager();
        }

        return instance;
    }

    /**
     * Screen size in pixels; populateNativeAd reads height to scale the camera layout's
     * call-to-action button.
     */
    public int width = 720, height = 1280;

    public Typeface typeface;

    public String appKey;
    public String appName = "Photo Amazing Art";

    public String bannerAdUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public String interstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public String nativeAdUnitId = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public String rewardAdUnitId = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";

    public String appnextPlacementId = "YOUR_APPNEXT_PLACEMENT_ID";
    public String facebookInterstitialId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public String facebookBannerId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public int delaySeconds = 18;

    public int counter = 0;

    public String cipherKey;

    /**
     * Read only by maybeShowAd; startCooldown clears it and its timer sets it again, while direct
     * calls to showInterstitial or showAnyInterstitial do not check it.
     */
    boolean adsEnabled = true;

    public AdManager() {
        this.items = new ArrayList<>();

    }



    /**
     * The running cooldown, or null when none runs; startCooldown cancels any earlier one so that
     * only the latest show sets the window.
     */
    CountDownTimer cooldownTimer = null;


    /**
     * Last native ad delivered to loadNativeAd's callback; it stays set after populateNativeAd
     * draws it, so the same ad can be drawn again until another load replaces it.
     */
    UnifiedNativeAd nativeAd;

    /**
     * Null until the first load; every loadAdMobInterstitial call replaces it with a fresh object.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial = null;

    /**
     * The load runs asynchronously and isLoaded turns true only later, so a show attempt straight
     * after this call finds nothing ready and returns false.
     */
    public void loadAdMobInterstitial(Context context) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(interstitialAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
    }

    /**
     * Adds a new smart banner at the bottom centre of parent and requests its ad; each call adds
     * another view, and the plain AdListener takes no action on load results.
     */
    public void loadBanner(Context context, FrameLayout parent){
        String adUnitId = bannerAdUnitId;
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdListener());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        parent.addView(adView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * True only when the mobile or the Wi-Fi network reports CONNECTED; any other transport counts
     * as offline, and a null context gives false. Example: with no mobile network (null) and Wi-Fi
     * connected, the result is false || true = true.
     */
    public boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
    }


    Interstitial appnextInterstitial;
    /**
     * Builds the Appnext interstitial on first use, with back-button closing and its loaded,
     * opened, clicked, closed and error callbacks wired to this manager, then requests an ad on
     * every call; any exception is dropped silently.
     */
    public void loadAppnextInterstitial(Context context) {
        try {
            if (appnextInterstitial == null) {
                appnextInterstitial = new Interstitial(context, appnextPlacementId);
                appnextInterstitial.setBackButtonCanClose(true);
                appnextInterstitial.setOnAdLoadedCallback(new AdLoadedListener(this));

                appnextInterstitial.setOnAdOpenedCallback(new AdOpenedListener(this));

                appnextInterstitial.setOnAdClickedCallback(new AdClickedListener(this));

                appnextInterstitial.setOnAdClosedCallback(new AdClosedListener(this));

                appnextInterstitial.setOnAdErrorCallback(new AdErrorListener(this));
            }
            appnextInterstitial.loadAd();
        }catch (Exception e){

        }
    }


    InterstitialAd facebookInterstitial;

    /**
     * Each call drops the previous Facebook interstitial and starts loading a new one, which
     * showFacebookInterstitial counts on to have the next ad ready; failures are ignored.
     */
    public void loadFacebookInterstitial(Context context) {
        try {
            facebookInterstitial = new InterstitialAd(context, facebookInterstitialId);
            facebookInterstitial.loadAd();
        }catch (Exception e){

        }
    }

    /**
     * Decrypts text with cipherKey through CryptoUtils.Decryptor; any exception is printed, and an
     * empty string is returned in place of a result.
     */
    public String decrypt(String text){
        try {
            return CryptoUtils.Decryptor.decrypt(cipherKey, text);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return "";
    }



    /**
     * Requests one unified native ad; when it arrives it overwrites nativeAd, so a
     * populateNativeAd call made before then only clears the layout. Video in the ad starts with
     * sound on.
     */
    public void loadNativeAd(Context mContext){
        String adUnitId = nativeAdUnitId;
        AdLoader.Builder builder = new AdLoader.Builder(mContext, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeAd = unifiedNativeAd;

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener()).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Inflates layoutId, which needs a UnifiedNativeAdView root and the ad_* child ids, fills it
     * from nativeAd and puts it into adLayout. The layout is emptied first, so with no ad loaded
     * it ends up blank, and any exception is printed and leaves in place whatever had been added.
     */
    public void populateNativeAd(Context context, FrameLayout adLayout, int layoutId) {
        try{
            adLayout.removeAllViews();
            if (nativeAd == null) {
                return;
            }

            // Inflated without a parent; adLayout receives it only after the optional button
            // resize below.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(layoutId, null);

            ImageView adIcon = adView.findViewById(R.id.ad_icon);
            TextView adHeadline = adView.findViewById(R.id.ad_headline);
            TextView adBody = adView.findViewById(R.id.ad_body);
            RatingBar adStars = adView.findViewById(R.id.ad_stars);
            TextView adPrice = adView.findViewById(R.id.ad_price);
            TextView adAdvertiser = adView.findViewById(R.id.ad_advertiser);
            TextView adStore = adView.findViewById(R.id.ad_store);
            Button adCallToAction = adView.findViewById(R.id.ad_call_to_action);
            MediaView adMedia = adView.findViewById(R.id.ad_media);

            // Scales the button height with the screen. At height 1280 it is 70 px; at 1920 it is
            // 105 px.
            if (layoutId == R.layout.ad_native_camera){
                // Integer division truncates, so a height of 1000 gives 70000 / 1280 = 54 px.
                int call_to_action_height = height*70/1280;
                adCallToAction.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, call_to_action_height));
            }


            adLayout.addView(adView);

            // Set the views
            adView.setMediaView(adMedia);
            adView.setHeadlineView(adHeadline);
            adView.setBodyView(adBody);
            adView.setCallToActionView(adCallToAction);
            adView.setIconView(adIcon);
            adView.setPriceView(adPrice);
            adView.setStarRatingView(adStars);
            adView.setAdvertiserView(adAdvertiser);
            adView.setStoreView(adStore);

            // Headline, body and call to action are always set, while the optional assets below
            // are set to GONE when the ad lacks them, so they take up no space.
            adMedia.setMediaContent(nativeAd.getMediaContent());
            adHeadline.setText(nativeAd.getHeadline());
            adBody.setText(nativeAd.getBody());
            adCallToAction.setText(nativeAd.getCallToAction());

            // Only show the icon if one is provided.
            if (nativeAd.getIcon() == null) {
                adIcon.setVisibility(View.GONE);
            } else {
                adIcon.setVisibility(View.VISIBLE);
                try{
                    adIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Only provide a price if one is listed - otherwise hide the view.
            if (nativeAd.getPrice() == null) {
                adPrice.setVisibility(View.GONE);
            } else {
                adPrice.setVisibility(View.VISIBLE);
                adPrice.setText(nativeAd.getPrice());
            }

            // Only provide a star image if the rating is provided - otherwise hide the view.
            if (nativeAd.getStarRating() == null) {
                adStars.setVisibility(View.GONE);
            } else {
                adStars.setRating(nativeAd.getStarRating().floatValue());
                adStars.setVisibility(View.VISIBLE);
            }

            // Only provide the advertiser text if one is provided - otherwise hide the view.
            if (nativeAd.getAdvertiser() == null) {
                adAdvertiser.setVisibility(View.GONE);
            } else {
                adAdvertiser.setText("" + nativeAd.getAdvertiser());
                adAdvertiser.setVisibility(View.VISIBLE);
            }

            // Only provide the store's name text if one is provided - otherwise hide the view.
            if (nativeAd.getStore() == null) {
                adStore.setVisibility(View.GONE);
            } else {
                adStore.setText("" + nativeAd.getStore());
                adStore.setVisibility(View.VISIBLE);
            }

            // setNativeAd comes last, after every asset view has been registered and filled.
            adView.setNativeAd(nativeAd);

            VideoController vc = nativeAd.getVideoController();

            if (vc.hasVideoContent()) {
                // Pass a VideoLifecycleCallbacks object to the VideoController to receive video events.
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Adds a 50-dp-high Facebook banner to parent with default layout parameters and starts
     * loading it; each call adds another view, and errors are only printed.
     */
    public void loadFacebookBanner(Context context, FrameLayout parent){
        String adUnitId = facebookBannerId;
        try {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, adUnitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            parent.addView(adView);
            adView.loadAd();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Turns ads off for 18000 ms, with 1-second ticks that do nothing. Any running timer is
     * cancelled first, so two shows 10 seconds apart keep ads off until 18 seconds after the
     * second show, not the first.
     */
    public void startCooldown(){
        try{
            if(cooldownTimer != null) {
                cooldownTimer.cancel();
                cooldownTimer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        adsEnabled = false;
        cooldownTimer = new CountDownTimer(18000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            // Clearing the reference leaves the next startCooldown nothing to cancel.
            public void onFinish() {
                adsEnabled = true;
                cooldownTimer = null;
            }
        }.start();
    }


    /**
     * Tries AdMob first. If nothing was shown, a coin flip picks between Unity Ads' "video"
     * placement and an Appnext load, and the Unity path also falls back to Appnext when the
     * placement is not ready or throws. Every exception is swallowed.
     */
    public void showInterstitial(Activity activity) {
        try {
            boolean done = showAdMobInterstitial(activity);

            if (!done) {
                // nextInt(2) yields 0 or 1, so each branch has even odds.
                if (new Random().nextInt(2) == 1) {
                    try {
                        if (UnityAds.isReady("video")) {
                            UnityAds.show(activity, "video");
                            startCooldown();
                        }else{
                            loadAppnextInterstitial(activity);
                        }
                    }catch (Exception ex){
                        loadAppnextInterstitial(activity);
                    }

                } else {
                    loadAppnextInterstitial(activity);
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Does nothing during a cooldown, and otherwise half the calls show nothing. With definite
     * set, every other call goes to showInterstitial. Without it, a second coin flip gives 25%
     * showAnyInterstitial and 25% showInterstitial overall.
     */
    public void maybeShowAd(Activity activity, boolean definite){
        if(adsEnabled) {
            if (new Random().nextInt(2) == 1) {
                if (definite) {
                    showInterstitial(activity);
                } else {
                    if (new Random().nextInt(2) == 1) {
                        showAnyInterstitial(activity);
                    } else {
                        showInterstitial(activity);
                    }
                }
            }
        }
    }



    /**
     * Returns true only if a loaded ad was shown, and in that case also starts the cooldown. Shown
     * or not, it then replaces the interstitial with a fresh one and starts its load, so a later
     * call can find an ad ready.
     */
    public boolean showAdMobInterstitial(Context context) {
        boolean state = false;
        try{
            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
                state = true;
                startCooldown();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        loadAdMobInterstitial(context);
        return state;
    }


    /**
     * Facebook is tried first, and the || short-circuits, so AdMob is neither shown nor reloaded
     * when Facebook succeeds. When both fail, the fallback is the same as in showInterstitial.
     */
    public void showAnyInterstitial(Activity activity) {
        try {
            boolean done = showFacebookInterstitial(activity);
            done = done || showAdMobInterstitial(activity);

            if (!done) {
                if (new Random().nextInt(2) == 1) {
                    try {
                        if (UnityAds.isReady("video")) {
                            UnityAds.show(activity, "video");
                            startCooldown();
                        }else{
                            loadAppnextInterstitial(activity);
                        }
                    }catch (Exception ex){
                        loadAppnextInterstitial(activity);
                    }

                } else {
                    loadAppnextInterstitial(activity);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Shows the Facebook interstitial only if it has finished loading, and in that case starts the
     * cooldown. It always starts loading a replacement afterwards and reports whether anything was
     * shown.
     */
    public boolean showFacebookInterstitial(Context context) {
        boolean ret = false;
        try{
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
                ret = true;
                startCooldown();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        loadFacebookInterstitial(context);

        return ret;
    }

}
