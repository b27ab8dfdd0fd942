/*
 * Keeps Activity_Pager.currentIndex equal to the ViewPager's selected page. The scroll callbacks
 * are left empty.
 */
package com.pelnerex.awesomeeffects;

import androidx.viewpager.widget.ViewPager;

class PagerPageListener implements ViewPager.OnPageChangeListener {
    final Activity_Pager pager;

    PagerPageListener(Activity_Pager pager) {
        this.pager = pager;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        this.pager.currentIndex = position;
    }

    public void onPageScrollStateChanged(int state) {
    }
}
