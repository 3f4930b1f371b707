/*
 * Tab that shows the events fragment with a paged view beneath it. On attach it inflates the pager
 * layout into the activity's pager container and wires up a new adapter, the ViewPager and the
 * title indicator. It stores all three on the shared activity object so other code can reach them
 * while this tab is active. On detach it tears them down and nulls them. Callers must not use
 * those fields after detach.
 */
package cz.quatano.android.taxi.ta.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.viewpagerindicator.TitlePageIndicator;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.fragment.EventsFragment;

final class EventsTab extends MainTab {
    final MainTabbedActivity.MainTabbedActivityInner inner;

    @Override
    protected final Fragment createFragment() {
        return EventsFragment.newInstance();
    }

    EventsTab(MainTabbedActivity.MainTabbedActivityInner mainTabbedActivityInner, ActionBar actionbar, FragmentManager fragmentmanager, String tag) {
    super(mainTabbedActivityInner, actionbar, fragmentmanager, tag, cz.quatano.android.taxi.ta.R.string.tabBarEvents);
    inner = mainTabbedActivityInner;
    }

    @Override
    public final void attach(android.support.v4.app.FragmentTransaction fragmentTransaction)
    {
        super.attach(fragmentTransaction);
        // The layout is added to pagerParent itself, so the pager and indicator ids found below
        // resolve within it.
        inner.getLayoutInflater().inflate(cz.quatano.android.taxi.ta.R.layout.events_pager_layout, inner.pagerParent, true);
        inner.tabsAdapter = new MainPagerAdapter(inner, inner.getSupportFragmentManager());
        inner.viewPager = (ViewPager)inner.findViewById(cz.quatano.android.taxi.ta.R.id.pager);
        inner.viewPager.setAdapter(inner.tabsAdapter);
        inner.pageIndicator = (TitlePageIndicator)inner.findViewById(cz.quatano.android.taxi.ta.R.id.indicator);
        inner.pageIndicator.setViewPager(inner.viewPager);
        // 0 is View.VISIBLE. Setting height to -2 (WRAP_CONTENT) makes the main fragment area
        // shrink so the pager has room below it.
        inner.pagerParent.setVisibility(0);
        inner.mainFragmentView.getLayoutParams().height = -2;
        inner.mainFragmentView.requestLayout();
    }

    @Override
    public final void detach(android.support.v4.app.FragmentTransaction fragmentTransaction)
    {
        super.detach(fragmentTransaction);
        MainPagerAdapter adapter = inner.tabsAdapter;
        // Setting the count to zero and notifying first lets the pager drop its pages before their
        // views are removed from the container.
        adapter.count = 0;
        adapter.notifyDataSetChanged();
        inner.pagerParent.removeAllViews();
        inner.tabsAdapter = null;
        inner.viewPager = null;
        inner.pageIndicator = null;
        // 8 is View.GONE and -1 is MATCH_PARENT. This restores the full-height fragment area that
        // the other tabs use.
        inner.pagerParent.setVisibility(8);
        inner.mainFragmentView.getLayoutParams().height = -1;
        inner.mainFragmentView.requestLayout();
    }
}
