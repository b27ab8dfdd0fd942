/*
 * A full-screen swipeable viewer over the same config.items list the download grid fills, opened
 * at the index passed in the "INDEX" extra. The ViewPager asks PagerImageAdapter for pages as
 * needed, and each page loads its file with Picasso while a progress listener watches the load.
 * The previous and next buttons step the pager and add to the shared ad counter. Share and close
 * send the current file through a chooser. The remaining button hands the file to the com.whatsapp
 * package as ACTION_ATTACH_DATA.
 */
package com.pelnerex.awesomeeffects;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.io.File;

public class Activity_Pager extends Activity implements View.OnClickListener {
    ViewPager viewPager;
    LinearLayout bottomLinear, shareButton, whatsappButton;
    FrameLayout adBar,topFrame, startFrame;
    TextView titleText, shareText, whatsappText;
    ImageView backButton, closeButton, previousButton, nextButton, shareIcon, whatsappIcon;
    PagerImageAdapter pagerAdapter;
    /**
     * Selects which path the share and attach actions use. It is set from the INDEX extra in
     * onCreate.
     */
    int currentIndex = 0;
    AdManager config = AdManager.getInstance();

    /**
     * Same counter as the grid screen because AdManager is a singleton, so an ad can fire here
     * after taps made there.
     */
    final void countAndShowAd() {
        config.counter++;
        if (config.counter > config.delaySeconds) {
            config.counter = 0;
            config.maybeShowAd(Activity_Pager.this, true);
        }
    }

    private void applyLayoutSizes() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.height * 80 / 1280);
        topFrame.setLayoutParams(params);

        LinearLayout.LayoutParams bparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLinear.setLayoutParams(bparams);
        bottomLinear.setPadding(0,config.height * 10 / 1280,0,config.height * 10 / 1280);

        // Integer steps run left to right, so a 1920-tall screen gives 1920 * 120 / 1280 = 180 px
        // tall and 180 * 80 / 120 = 120 px wide.
        FrameLayout.LayoutParams pparams = new FrameLayout.LayoutParams(config.height * 120 / 1280 * 80/120, config.height * 120 / 1280, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        previousButton.setLayoutParams(pparams);

        FrameLayout.LayoutParams nparams = new FrameLayout.LayoutParams(config.height * 120 / 1280 * 80/120, config.height * 120 / 1280, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        nextButton.setLayoutParams(nparams);

        // One params object is shared by both icons, since they are the same size.
        LinearLayout.LayoutParams iparams = new LinearLayout.LayoutParams(config.height * 70 / 1280, config.height * 70 / 1280);
        iparams.bottomMargin = config.height * 5 / 1280;
        shareIcon.setLayoutParams(iparams);
        whatsappIcon.setLayoutParams(iparams);

        FrameLayout.LayoutParams mparams = new FrameLayout.LayoutParams(config.height * 60 / 1280, config.height * 60 / 1280, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        backButton.setLayoutParams(mparams);
        FrameLayout.LayoutParams cparams = new FrameLayout.LayoutParams(config.height * 50 / 1280, config.height * 50 / 1280, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        cparams.rightMargin = config.height * 10/1280;
        closeButton.setLayoutParams(cparams);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and the catch turns
     * that into false.
     */
    private boolean isWhatsappInstalled() {
        PackageManager packageManager = getPackageManager();
        boolean whatsappInstalled;
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            whatsappInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            whatsappInstalled = false;
        }
        return whatsappInstalled;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        config.maybeShowAd(Activity_Pager.this, true);
    }

    @Override
    public void onClick(View v) {
        // The share and close buttons send ACTION_SEND with a store listing link for this package
        // and the current image as a file URI.
        if (v == closeButton || v == shareButton) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/text");
            share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + config.items.get(currentIndex)));
            startActivity(Intent.createChooser(share, "Share Image by..."));
        } else if (v == previousButton) {
            // The ad count runs before the page changes, on every previous or next tap.
            countAndShowAd();
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else if (v == nextButton) {
            countAndShowAd();
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else if (v == backButton) {
            config.maybeShowAd(Activity_Pager.this, true);
            finish();
        } else if (v == whatsappButton) {
            if (isWhatsappInstalled()) {
                try {
                    String path = config.items.get(currentIndex);
                    // Takes the text after the last dot, so "a/b.jpg" gives "jpg" and then
                    // "image/jpeg". With no dot, lastIndexOf returns -1 and the whole path is
                    // used. An unknown extension gives a null type.
                    String ext = path.substring(path.lastIndexOf('.') + 1);
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String type = mime.getMimeTypeFromExtension(ext);
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    Uri uri = Uri.parse("file:///" + config.items.get(currentIndex));
                    intent.setDataAndType(uri, type);
                    intent.putExtra("mimeType", type);
                    // setPackage limits the intent to that package. If starting it still throws,
                    // the catch shows the same toast as the not-installed case.
                    intent.setPackage("com.whatsapp");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Set As"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();

        // The adapter is attached before setCurrentItem, so the starting index refers to loaded
        // data.
        pagerAdapter = new PagerImageAdapter();
        viewPager.setAdapter(pagerAdapter);
        Bundle extras = getIntent().getExtras();
        currentIndex = extras.getInt("INDEX");
        viewPager.setCurrentItem(currentIndex);

        config.loadBanner(Activity_Pager.this, adBar);
        config.loadFacebookBanner(Activity_Pager.this, startFrame);
        // Attached after the first setCurrentItem.
        viewPager.setOnPageChangeListener(new PagerPageListener(Activity_Pager.this));
        config.maybeShowAd(Activity_Pager.this, false);
        viewPager.setOnTouchListener(new PagerTouchListener(Activity_Pager.this));
    }

    private void initViews() {
        topFrame = findViewById(R.id.top_frame);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title_text);
        closeButton = findViewById(R.id.close);
        startFrame = findViewById(R.id.start_frame);
        viewPager = findViewById(R.id.pager);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);
        adBar = findViewById(R.id.ad_bar);
        bottomLinear = findViewById(R.id.bottom_linear);

        shareText = findViewById(R.id.sharetext);
        whatsappText = findViewById(R.id.whatsapptext);
        shareButton = findViewById(R.id.share_btn);
        whatsappButton = findViewById(R.id.whatsapp_btn);

        shareIcon = findViewById(R.id.shareicon);
        whatsappIcon = findViewById(R.id.whatsappicon);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.width * 40 / 720);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.width * 35 / 720);
        whatsappText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.width * 35 / 720);

        titleText.setTypeface(config.typeface);
        shareText.setTypeface(config.typeface);
        whatsappText.setTypeface(config.typeface);

        applyLayoutSizes();

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
    }


    /**
     * Reads config.items directly, so its page count matches the list the grid last loaded.
     */
    class PagerImageAdapter extends PagerAdapter {

        private PagerImageAdapter() {}

        @Override
        public int getCount() {
            return config.items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            // Reuses the grid cell layout, but here it is stretched to fill the whole page.
            View sliderLayout = getLayoutInflater().inflate(R.layout.item_image_list, parent,false);
            ImageView image = sliderLayout.findViewById(R.id.image);
            ProgressBar progressBar = sliderLayout.findViewById(R.id.progressBar1);
            FrameLayout mainFrame = sliderLayout.findViewById(R.id.main_frame);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mainFrame.setLayoutParams(params);

            FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            lparams.topMargin = config.height * 7 / 1280;
            lparams.bottomMargin = config.height * 7 / 1280;
            lparams.leftMargin = config.height * 7 / 1280;
            lparams.rightMargin = config.height * 7 / 1280;
            image.setLayoutParams(lparams);

            // A seventh of the width, so 720 gives 102 px.
            FrameLayout.LayoutParams pparams = new FrameLayout.LayoutParams(config.width / 7, config.width / 7, Gravity.CENTER);
            progressBar.setLayoutParams(pparams);

            // fit() waits until the view has been measured. The progress bar goes to the listener
            // so the load result can update it.
            Picasso.with(getApplicationContext()).load(new File(config.items.get(position))).fit().centerInside()
                    .into(image, new ProgressListener(PagerImageAdapter.this, progressBar));
            // The page view itself is returned as the key object. That is why isViewFromObject
            // compares the view with the key and destroyItem can remove the key as a view.
            parent.addView(sliderLayout, 0);
            return sliderLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
}
