/*
 * Tab that shows a new MenuFragment, titled with the tabBarMenu string. The MainTab superclass
 * manages attaching and detaching.
 */
package cz.quatano.android.taxi.ta.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.ActionBar;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.fragment.MenuFragment;

final class MenuTab extends MainTab {
    final MainTabbedActivity.MainTabbedActivityInner inner;

    MenuTab(MainTabbedActivity.MainTabbedActivityInner mainTabbedActivityInner, ActionBar actionbar, FragmentManager fragmentmanager, java.lang.String s) {
    super(mainTabbedActivityInner, actionbar, fragmentmanager, s, cz.quatano.android.taxi.ta.R.string.tabBarMenu);
    inner = mainTabbedActivityInner;
    }

    @Override
    protected final Fragment createFragment() {
        return MenuFragment.newInstance();
    }
}
