/*
 * Tab for the main tabbed activity whose content is a CurrentOrderFragment, titled with the
 * tabBarActual string. The MainTab superclass does the attaching and detaching, and it calls
 * createFragment when it needs the tab's content.
 */
package cz.quatano.android.taxi.ta.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.ActionBar;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.fragment.CurrentOrderFragment;

final class ActualTab extends MainTab {
    final MainTabbedActivity.MainTabbedActivityInner inner;

    ActualTab(MainTabbedActivity.MainTabbedActivityInner mainTabbedActivityInner, ActionBar actionbar, FragmentManager fragmentmanager, String tag) {
        super(mainTabbedActivityInner, actionbar, fragmentmanager, tag, cz.quatano.android.taxi.ta.R.string.tabBarActual);
        inner = mainTabbedActivityInner;
    }

    @Override
    protected final Fragment createFragment() {
        // Returns a new fragment on every call, so no order state is carried over from an earlier
        // instance.
        return CurrentOrderFragment.newInstance();
    }
}
