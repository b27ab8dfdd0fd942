/*
 * Holds the views of one content row and drives their state. setViewData loads the thumbnail file
 * through Glide, sets the name and the new badge, and resets the download indicators to hidden. A
 * click first runs the base listener dispatch, then records the row in ContentAdapter's shared
 * selection index and highlights it; deSelection reverses only the colour and the selected flag.
 */
package com.cyvotor.portra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.pelnerex.awesomeeffects.R;
import com.cyvotor.portra.model.ContentBase;

import java.io.File;

public class ItemViewHolder extends RecyclerEventViewAdapter.ViewHolder {

    public static final String TEXT_HIGHLIGHT_COLOR = "#404248";
    public static final String TEXT_NORMAL_COLOR = "#c9c9c9";
    // 화면 관리
    private ImageView mThumbnailImageView;
    private TextView mFilterTextView;
    private ImageView mDownloadImageView;
    private ProgressBar mDownloadProgressBar;
    private ImageView mNewIconImageView;

    // 유틸리티
    private Context mContext;

    public ItemViewHolder(Context context, View view) {
        super(view);

        mContext = context;
        mThumbnailImageView = view.findViewById(R.id.thumbnail);
        mFilterTextView = view.findViewById(R.id.filterTextView);
        mDownloadImageView = view.findViewById(R.id.downloadImageView);
        mDownloadProgressBar = view.findViewById(R.id.downloadProgressBar);
        mNewIconImageView = view.findViewById(R.id.newIconView);
    }

    // 해제
    public void deSelection() {
        mFilterTextView.setTextColor(Color.parseColor(TEXT_NORMAL_COLOR));
        itemView.setSelected(false);
    }

    // 취소
    public void downloadViewCancel() {
        // Cancel shows the download icon and hides the progress bar. Hide clears both, and show
        // does the reverse of cancel, so the icon and the progress bar are never visible together.
        mDownloadProgressBar.setVisibility(View.INVISIBLE);
        mDownloadImageView.setVisibility(View.VISIBLE);
    }

    // 숨기기
    public void downloadViewHide() {
        mDownloadProgressBar.setVisibility(View.INVISIBLE);
        mDownloadImageView.setVisibility(View.INVISIBLE);
    }

    // 보이기
    public void downloadViewShow() {
        mDownloadProgressBar.setVisibility(View.VISIBLE);
        mDownloadImageView.setVisibility(View.INVISIBLE);
    }

    public ImageView getDownloadImageView() {
        return mDownloadImageView;
    }

    public ProgressBar getDownloadProgressBar() {
        return mDownloadProgressBar;
    }

    public TextView getFilterTextView() {
        return mFilterTextView;
    }

    public ImageView getNewIconImageView() {
        return mNewIconImageView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is being
        // removed. The stored index then becomes -1, which matches no row on later binds.
        selectionPosition(getAdapterPosition());
    }

    // 선택하기
    public void selectionPosition(int position) {
        // Only the index is stored, so a previously highlighted row keeps its colour until it is
        // rebound or deSelection is called on it.
        ContentAdapter.mSelectedPosition = position;
        mFilterTextView.setTextColor(Color.parseColor(TEXT_HIGHLIGHT_COLOR));
        itemView.setSelected(true);
    }

    // 데이터 삽입
    public void setViewData(ContentBase content) {
        // The thumbnail path is treated as a local file, not a URL or asset.
        Glide.with(mContext).load(new File(content.getThumbnailPath())).into(mThumbnailImageView);
        mFilterTextView.setText(content.getName());

        if (content.isNew(mContext)) {
            mNewIconImageView.setVisibility(View.VISIBLE);
        } else {
            mNewIconImageView.setVisibility(View.GONE);
        }

        // Every bind hides both download views, so a recycled holder never shows a previous row's
        // progress.
        downloadViewHide();
    }
}
