package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;

import cz.quatano.android.taxi.lib.activity.map.MapTabActivity;
import cz.quatano.android.taxi.lib.dialog.ApiCallbacks;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiMessage;

/**
 * Main activity
 * 
 */
public class MainTabbedActivity extends MapTabActivity implements TabListener, ApiCallbacks {
    static final String TAG = MainTabbedActivity.class.getSimpleName();

    static final String BUNDLE_SELECTED_TAB_FRAGMENT_TAG = MainTabbedActivity.class.getName()
            + ".BUNDLE_SELECTED_TAB_FRAGMENT_TAG";
    static final String BUNDLE_ONLY_SHOW_MENU_TAB = MainTabbedActivity.class.getName()
            + ".BUNDLE_ONLY_SHOW_MENU_TAB";
    static final String BUNDLE_ONLY_SHOW_MAP_TAB = MainTabbedActivity.class.getName()
            + ".BUNDLE_ONLY_SHOW_MAP_TAB";
    static final String BUNDLE_DRIVER_SOS_MSG = MainTabbedActivity.class.getName()
            + ".BUNDLE_DRIVER_SOS_MSG";

    public static Intent createIntent(Context context, String selectedTabTag,
            boolean isBlockPlayerAtHome, boolean onlyShowMapTab, ApiMessage iDriverSosMsg) {
        final Intent intent = new Intent(context, MainTabbedActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and finishes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(BUNDLE_SELECTED_TAB_FRAGMENT_TAG, selectedTabTag);
        // isBlockPlayerAtHome is stored under the menu-tab key, and the inner activity reads it
        // back as onlyShowMenuTab.
        intent.putExtra(BUNDLE_ONLY_SHOW_MENU_TAB, isBlockPlayerAtHome);
        intent.putExtra(BUNDLE_ONLY_SHOW_MAP_TAB, onlyShowMapTab);
        intent.putExtra(BUNDLE_DRIVER_SOS_MSG, iDriverSosMsg);
        return intent;
    }

    /* package */TabListener tabListener;

    @Override
    protected final Class getMapActivityClass() {
        return MainTabbedActivity$MainTabbedActivityInner.class;
    }

    @Override
    public final void onFragmentResult(int requestCode, Bundle result) {
        // required by ApiCallbacks
    }

    @Override
    public void onBackPressed() {
        // While an inner activity is hosted, it decides what back does: confirm exit or finish.
        if (null != getCurrentActivity()) {
            getCurrentActivity().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window already has the keep-screen-on flag when content
        // is attached; the screen stays on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Ensures outState holds at least one entry before the superclass saves it.
        outState.putBoolean("tmp", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabReselected(Tab tab, FragmentTransaction ft) {
        // Tab events are forwarded to the inner activity; tabListener is null before its
        // onMapPrepare and after its onDestroy, so events in between are dropped.
        if (null != tabListener) {
            tabListener.onTabReselected(tab, ft);
        }
    }

    @Override
    public void onTabSelected(Tab tab, FragmentTransaction ft) {
        if (null != tabListener) {
            tabListener.onTabSelected(tab, ft);
        }
    }

    @Override
    public void onTabUnselected(Tab tab, FragmentTransaction ft) {
        if (null != tabListener) {
            tabListener.onTabUnselected(tab, ft);
        }
    }

}
