/*
 * Builds one action bar tab with a custom view that shows a title and a counter badge, and binds
 * it to a fragment. The fragment is created lazily, then attached or detached through a fragment
 * transaction. Each tab registers itself in the owner's tabFragments under its tag, and the number
 * of registered tabs must equal the action bar's tab count. Subclasses supply the fragment through
 * createFragment.
 */
package cz.quatano.android.taxi.ta.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import cz.quatano.android.taxi.ta.R;

abstract class MainTab {

    private final TextView counterView;
    final String tag;
    Fragment fragment;
    final MainTabbedActivity.MainTabbedActivityInner tabbedActivity;
    final int position;

    public MainTab(MainTabbedActivity.MainTabbedActivityInner inner, ActionBar actionBar, FragmentManager fm, String tag,
                   int titleResId) {

        tabbedActivity = inner;
        this.tag = tag;

        // This is read before addTab, so it is the zero-based index this tab will take; the first
        // tab gets 0.
        position = actionBar.getTabCount();
        // A fragment the manager already holds under this tag is reused, so a recreated activity
        // does not add a second one.
        fragment = fm.findFragmentByTag(tag);

        // Vytvoříme Tab
        LayoutInflater inflator = inner.getLayoutInflater();
        // The view is inflated without a parent, so its layout params are set explicitly below.
        View tabLayout = inflator.inflate(R.layout.main_tabbed_activity_tab, null);
        ((TextView) tabLayout.findViewById(R.id.text))
                .setText(titleResId);
        counterView = (TextView) tabLayout.findViewById(R.id.counter);
        LinearLayout.LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutLayoutParams.gravity = Gravity.CENTER;
        tabLayout.setLayoutParams(layoutLayoutParams);
        ActionBar.Tab tab = actionBar.newTab().setCustomView(tabLayout).setTag(tag)
                .setTabListener(inner.getParentActivity());
        // The tab is added without being selected, and the parent activity, as tab listener,
        // handles selection.
        actionBar.addTab(tab, false);

        // Dáme vědět, že zatím žádné nic...
        setCounter(0, false);

        // Přidáme tab do seznamu, počet musí odpovídat počtu tabů
        inner.tabFragments.put(tag, this);
        // A duplicate tag overwrites the earlier map entry, which leaves the sizes different and
        // makes construction fail.
        if (inner.tabFragments.size() != actionBar.getTabCount()) {
            throw new IllegalStateException();
        }

    }

    /**
     * Vytvoří nový fragment pro tento Tab
     *
     * @return nový fragment pro tento tab
     */
    protected abstract Fragment createFragment();

    /**
     * Nastaví počet nepřečtených zpráv
     *
     * @param newMessageCount počet neprečtených zpráv v této záložce
     * @param hilight         true, pokud chceme barvit červeně
     */
    public final void setCounter(int newMessageCount, boolean hilight) {
        // A count of zero or less hides the badge; 5 with hilight shows "5" on red, and without
        // hilight on grey.
        if (newMessageCount <= 0) {
            // nic
            counterView.setVisibility(View.GONE);
        } else {
            // něco
            counterView.setVisibility(View.VISIBLE);
            counterView.setText(String.valueOf(newMessageCount));
            counterView.setBackgroundColor(hilight ? tabbedActivity.getResources().getColor(
                    R.color.red) : tabbedActivity.getResources().getColor(R.color.grey));
        }
    }

    public void attach(FragmentTransaction ft) {
        // The fragment is created on the first attach and added under the tag so that later
        // lookups by tag find it.
        if (fragment == null) {
            // potřeba nového fragmentu
            fragment = createFragment();
            ft.add(R.id.mainFragmentCont, fragment, tag);
        } else if (fragment.isDetached()) {
            // alespoň existující fragment napojit
            ft.attach(fragment);
        }
    }

    public void detach(FragmentTransaction ft) {
        // Nothing happens for a tab whose fragment was never created.
        if (fragment != null) {
            ft.detach(fragment);
        }
    }

}
