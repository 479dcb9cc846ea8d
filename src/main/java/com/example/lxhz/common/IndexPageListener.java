package com.example.lxhz.common;

import android.support.v4.view.ViewPager;

/**
 * Page listener of the main pager; subclasses override only what they need.
 */
public class IndexPageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
