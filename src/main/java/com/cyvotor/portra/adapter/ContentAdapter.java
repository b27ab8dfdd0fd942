/*
 * Feeds a RecyclerView with the content list taken from SplashActivity.filterList. Each entry is
 * bound into an ItemViewHolder inflated from item_content, and the entry at the shared static
 * selection index gets the highlight colour. That index is written both here, through
 * setSelectionPosition, and by ItemViewHolder when a row is tapped, so the next bind of that row
 * shows it highlighted.
 */
package com.cyvotor.portra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelnerex.awesomeeffects.R;
import com.linecorp.kuru.service.KuruContentView;
import com.cyvotor.portra.SplashActivity;
import com.cyvotor.portra.model.ContentBase;

import java.util.List;

public class ContentAdapter extends RecyclerEventViewAdapter<ItemViewHolder> {

    private Context mContext;

    // 필터 콘탠츠 인덱스 관리

    private List<ContentBase> mFilterList;

    /**
     * Static and public so ItemViewHolder can write it directly on click. -1 means no row is
     * highlighted, since no adapter position equals it.
     */
    public static int mSelectedPosition = -1;


    public ContentAdapter(Context context, KuruContentView preview) {
        // 유틸리티 객체들
        mContext = context;

        // 필터 목록
        mFilterList = SplashActivity.filterList;
    }


    // 파일이름에서 접두사를 잘라낸다.
    private String prefixCutName(String filterName) {
        // Strips one leading run of digits and the underscore after it, e.g. "03_Sepia" becomes
        // "Sepia". A name without that prefix, such as "_x" with no digits, comes back unchanged.
        String cutName = filterName.replaceAll("^\\d+_", "");       // "숫자_"의 접두사를 잘라낸다.

        return cutName;
    }

    public ContentBase getFilterContent(int filterIndex) {

        return mFilterList.get(filterIndex);
    }

    public String getFilterName(int filterIndex) {
        // Returns the display name with the ordering prefix removed, while getFilterContent
        // returns the entry itself.
        ContentBase content = mFilterList.get(filterIndex);
        String filterName = content.getName();

        String cutName = prefixCutName(filterName);
        return cutName;
    }

    public int getItemCount() {
        return mFilterList.size();
    }

    public int getSelectionPosition() {

        return mSelectedPosition;
    }


    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.setViewData(mFilterList.get(position));

        // Both branches run on every bind, so a recycled holder never keeps the old highlight.
        if(position == mSelectedPosition)
        {
            holder.getFilterTextView().setTextColor(Color.parseColor(ItemViewHolder.TEXT_HIGHLIGHT_COLOR));
        }
        else
        {
            holder.getFilterTextView().setTextColor(Color.parseColor(ItemViewHolder.TEXT_NORMAL_COLOR));
        }
    }

    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        return new ItemViewHolder(mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content, parent, false));
    }

    public void setSelectionPosition(int position) {

        mSelectedPosition = position;
    }
}
