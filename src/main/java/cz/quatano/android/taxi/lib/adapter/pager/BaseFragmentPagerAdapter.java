/*
 * Adds nothing to FragmentPagerAdapter; subclasses still supply getCount and getItem, and the
 * given fragment manager keeps each page's fragment.
 */
package cz.quatano.android.taxi.lib.adapter.pager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the app's pager adapters, one fragment per page, kept by the fragment manager.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
