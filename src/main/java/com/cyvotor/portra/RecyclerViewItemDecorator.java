/*
 * Adds the same fixed insets around every RecyclerView item and, when a divider drawable is given,
 * draws it under each visible child across the parent's width inside its padding. The insets come
 * from getItemOffsets, and the divider is drawn in onDrawOver, after the children, so it appears
 * on top of them.
 */
package com.cyvotor.portra;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemDecorator extends RecyclerView.ItemDecoration {
    /**
     * Converts dp using system density and truncates: 8 dp at density 2.0 gives 16 px, and 3 dp at
     * density 1.5 gives 4 px.
     */
    private static int dpToPx(int dp) {
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private Rect mSpacing;
    private Drawable mDivider;

    public RecyclerViewItemDecorator(int space) {
        this(space, space, space, space);
    }

    public RecyclerViewItemDecorator(int leftDp, int topDp, int rightDp, int bottomDp) {
        mSpacing = new Rect(dpToPx(leftDp), dpToPx(topDp), dpToPx(rightDp), dpToPx(bottomDp));
    }

    /**
     * Unlike the other constructors, space is used directly as pixels with no dp conversion.
     */
    public RecyclerViewItemDecorator(int space, Drawable divider) {
        mSpacing = new Rect(space, space, space, space);
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpacing.left;
        outRect.right = mSpacing.right;
        outRect.bottom = mSpacing.bottom;
        outRect.top = mSpacing.top;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (mDivider != null) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
