/*
 * Stand-in for the page indicator library (com.viewpagerindicator), which can't be had:
 * a view that shows a ViewPager's pages and follows it.
 */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator {

    void setViewPager(ViewPager viewPager);

    /** Shows the pages anew, after the adapter's data changed. */
    void notifyDataSetChanged();
}
