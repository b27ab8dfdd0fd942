package com.cyvotor.portra.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;

import com.pelnerex.awesomeeffects.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 프레임 데이터를 가지고 있으며 프레임 index에 따라 선택 가능
 */

public class FrameAdapter implements ViewSwitcher.ViewFactory {

    // 화면관리

    private ImageSwitcher mSwitcherView;

    // 프레임 관리

    private List<String> mFrameNameList;
    /**
     * Filled in the same loop as mFrameNameList, so index i refers to the same asset file in both
     * lists.
     */
    private List<String> mFramePathList;
    private int mSelectedFrameIndex = 0;

    // 유틸리티 객체들

    private Context mContext;

    /**
     * 기본 생성자
     *
     * @param context        문맥
     * @param switcherImport 스위쳐
     */
    public FrameAdapter(Context context, ImageSwitcher switcherImport) {
        mContext = context;
        // Must be created before loadFrames, which adds each file name to it.
        mFrameNameList = new ArrayList<>();
        mFramePathList = loadFrames(mContext.getAssets());  // 미리 가지고있는 프레임 파일명

        mSwitcherView = switcherImport;
        // The factory's makeView builds the switcher's child views, and setFrameImage later draws
        // into one of them.
        mSwitcherView.setFactory(this);

        // fade_out becomes the outgoing animation and fade_in the incoming one.
        Animation out = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        Animation in = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        mSwitcherView.setOutAnimation(out);
        mSwitcherView.setInAnimation(in);
    }

    /**
     * 가지고 있는 프레임을 읽어온다
     *
     * @param assetManager Asset Manager
     * @return 프레임 리스트
     */
    // 가지고 있는 프레임을 읽어온다.
    private List<String> loadFrames(AssetManager assetManager) {
        List<String> images = new ArrayList<>();

        try {
            // Lists the "Frames" asset folder. If it throws, the error is only logged and the list
            // stays empty or partial, so getFrameCount() can be 0.
            String[] fileList = assetManager.list("Frames");
            for (String filename : fileList) {
                images.add(String.format("file:///android_asset/Frames/%s", filename));

                // 파일네임 리스트
                mFrameNameList.add(filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return images;
    }


    // 파일이름에서 접두사를 잘라낸다.
    private String prefixCutFrameName(String name) {
        // For example, "03_Vintage.png" becomes "Vintage" once both the prefix and the suffix are
        // removed.
        String cutName = name.replaceAll("^\\d+_", "");         // "숫자_"의 접두사를 잘라낸다.
        cutName = cutName.replaceAll(".png$", "");  // ".png"의 접미사를 잘라낸다.

        return cutName;
    }

    /**
     * 프레임 개수를 리턴
     *
     * @return 프레임 개수
     */
    public int getFrameCount() {
        return mFramePathList.size();
    }

    /**
     * 프레임 이름 반환
     *
     * @param position 프레임 번호
     * @return 프레임 이름
     */
    public String getFrameName(int position) {
        String frameName = mFrameNameList.get(position);

        String cutFrameName = prefixCutFrameName(frameName);
        return cutFrameName;
    }

    public int getSelectedFrameIndex() {
        return mSelectedFrameIndex;
    }

    public View makeView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ImageSwitcher.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    /**
     * @param frameIndex 프레임 번호
     */
    public void setFrameImage(int frameIndex) {
        // frameIndex must be in 0..getFrameCount()-1, or List.get throws. The index is stored
        // before that check happens.
        mSelectedFrameIndex = frameIndex;

        // Loads into the current view only. There is no showNext here, so no switch animation
        // runs.
        Glide.with(mContext).load(mFramePathList.get(mSelectedFrameIndex)).into((ImageView) mSwitcherView.getCurrentView());
    }
}
