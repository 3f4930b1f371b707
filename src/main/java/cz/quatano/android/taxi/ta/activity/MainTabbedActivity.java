/*
 * Runs the driver's main screen as two activities: an outer host that names
 * MainTabbedActivityInner as its map activity, and the inner activity, which builds tabs on the
 * host's action bar and does the work. The host forwards back presses to the current embedded
 * activity. It forwards action bar tab events to tabListener, which the inner activity sets to
 * itself in onMapPrepare and clears in onDestroy. The inner activity creates its five listeners in
 * its constructor and registers them only between onStart and onStop. Leaving the screen runs a
 * confirm dialog with request code 1, then a logout API call, then onApiResult, which opens the
 * login screen.
 */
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

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.collect.ImmutableList;
import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.ApiGetDirectionsResult;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.callback.EventCallback;
import cz.quatano.android.taxi.lib.dialog.ConfirmDialogFragment;
import cz.quatano.android.taxi.lib.dialog.ConfirmCallbacks;
import cz.quatano.android.taxi.lib.overlay.ItemOverlay;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TrafficActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiOrderTA;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiLogoutDriverParam;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiLoginDriverResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiLogoutDriverResult;
import cz.quatano.android.taxi.ta.api.ApiService;
import cz.quatano.android.taxi.ta.api.DriverStatus;
import cz.quatano.android.taxi.ta.db.BanReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.db.MessagesReceiver;
import cz.quatano.android.taxi.ta.db.ShiftStatusReceiver;
import cz.quatano.android.taxi.ta.db.ZoneInfoReceiver;
import cz.quatano.android.taxi.ta.fragment.CurrentOrderFragment;
import cz.quatano.android.taxi.ta.fragment.DirectionsCallback;
import cz.quatano.android.taxi.ta.fragment.EventsFragment;
import cz.quatano.android.taxi.ta.fragment.MenuFragment;
import cz.quatano.android.taxi.ta.fragment.SosButtonFragment;
import cz.quatano.android.taxi.ta.fragment.StateButtonsFragment;
import cz.quatano.android.taxi.ta.fragment.TaxiMapFragment;
import cz.quatano.android.taxi.ta.fragment.TaxiMapHost;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;
import java.util.HashMap;
import java.util.Map;

/**
 * Main activity
 * 
 */
public class MainTabbedActivity extends MapTabActivity implements TabListener, ApiCallbacks {
    static final String TAG = MainTabbedActivity.class.getSimpleName();

    /**
     * Extra keys carry the class name as a prefix. The selected-tab key also names the inner
     * activity's saved-state entry, so onMapPrepare can read the tag from either the saved bundle
     * or the intent.
     */
    static final String BUNDLE_SELECTED_TAB_FRAGMENT_TAG = MainTabbedActivity.class.getName()
            + ".BUNDLE_SELECTED_TAB_FRAGMENT_TAG";
    static final String BUNDLE_ONLY_SHOW_MENU_TAB = MainTabbedActivity.class.getName()
            + ".BUNDLE_ONLY_SHOW_MENU_TAB";
    static final String BUNDLE_ONLY_SHOW_MAP_TAB = MainTabbedActivity.class.getName()
            + ".BUNDLE_ONLY_SHOW_MAP_TAB";
    static final String BUNDLE_DRIVER_SOS_MSG = MainTabbedActivity.class.getName()
            + ".BUNDLE_DRIVER_SOS_MSG";

    /**
     * CLEAR_TOP finishes any activities above an existing instance in the task. The
     * isBlockPlayerAtHome value is stored under the menu-only key, so passing true makes
     * rebuildTabs build only the Menu tab. A null selectedTabTag makes the inner activity select
     * position 0.
     */
    public static Intent createIntent(Context context, String selectedTabTag,
            boolean isBlockPlayerAtHome, boolean onlyShowMapTab, ApiMessage iDriverSosMsg) {
        final Intent intent = new Intent(context, MainTabbedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(BUNDLE_SELECTED_TAB_FRAGMENT_TAG, selectedTabTag);
        intent.putExtra(BUNDLE_ONLY_SHOW_MENU_TAB, isBlockPlayerAtHome);
        intent.putExtra(BUNDLE_ONLY_SHOW_MAP_TAB, onlyShowMapTab);
        intent.putExtra(BUNDLE_DRIVER_SOS_MSG, iDriverSosMsg);
        return intent;
    }

    /* package */TabListener tabListener;

    @Override
    public final Class getMapActivityClass() {
        return MainTabbedActivity.MainTabbedActivityInner.class;
    }

    @Override
    public final void onProgressCancelled(int requestCode, Bundle result) {
        // required by ApiCallbacks
    }

    @Override
    public void onBackPressed() {
        // When an embedded activity is current, back goes to it, so the inner activity's confirm
        // dialog or map-only finish runs instead of the default close.
        if (null != getCurrentActivity()) {
            getCurrentActivity().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set on the host window before super.onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("tmp", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabReselected(Tab tab, FragmentTransaction ft) {
        // Forwarding is off while tabListener is null: before the inner activity's onMapPrepare
        // sets it and after its onDestroy clears it.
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

    /**
     * Owns the tabs, the state and SOS button fragments, the brightness lock and the logout flow.
     * It works on its parent's window and action bar, so it must run embedded in
     * MainTabbedActivity.
     */
    public static class MainTabbedActivityInner extends TrafficActivity implements TabListener,
            ApiResultReceiver, ApiCallbacks, ConfirmCallbacks, EventCallback, TaxiMapHost,
            DirectionsCallback {

        static final ImmutableList TABS = ImmutableList.of(R.string.eventsTabMessages,
                R.string.eventsTabNews);

        private ActionBar actionBar;
        private StateButtonsFragment stateButtonsFragment;
        private SosButtonFragment sosButtonFragment;

        View mainFragmentView;

        ViewGroup pagerParent;
        MainPagerAdapter tabsAdapter;
        ViewPager viewPager;
        com.viewpagerindicator.PageIndicator pageIndicator;

        /**
         * These are written only by setEventCounts, just before pageIndicator is told to refresh.
         */
        int unreadMessagesCount;
        int unseenNewsCount;

        /**
         * Both modes are read from the intent extras in onMapPrepare. Map-only mode also keeps the
         * SOS button hidden on every tab selection, and makes back finish without asking.
         */
        private boolean onlyShowMenuTab;
        boolean onlyShowMapTab;

        /**
         * True while the window is dimmed. originalBrightness and windowLayoutParams are captured
         * in onMapPrepare, so toggleBrightnessLock needs that method to have run first.
         */
        boolean brightnessOverridden;
        private float originalBrightness;
        private WindowManager.LayoutParams windowLayoutParams;

        private FragmentManager fragmentManager;
        /**
         * Maps a tab tag to its MainTab. It is cleared in each rebuildTabs and read back using the
         * tag stored on each action bar tab.
         */
        final Map tabFragments;

        private final BanReceiver banListener;
        private final ShiftStatusReceiver driverListener;
        private final ZoneInfoReceiver zoneInfoListener;
        private final MessagesReceiver messageListener;
        private final CurrentOrderChangedReceiver currentOrderListener;

        /**
         * Each listener is given this activity here, but it only listens between onStart and
         * onStop.
         */
        public MainTabbedActivityInner() {
            tabFragments = new HashMap();

            banListener = new BanListener(this);
            driverListener = new DriverStatusListener(this);
            zoneInfoListener = new ZoneInfoListener(this);
            messageListener = new MainTabbedListener(this);
            currentOrderListener = new CurrentOrderListener(this);
        }

        // updates the counts and the badge of the events tab (an active order adds one)
        void setEventCounts(int messagesCount, int newsCount) {
            unreadMessagesCount = messagesCount;
            unseenNewsCount = newsCount;
            if (null != pageIndicator) {
                pageIndicator.notifyDataSetChanged();
            }
            // Example: 3 messages and 2 news with an active order give a badge of 6 and hasOrder true;
            // with no order in progress it stays 5.
            int badgeCount = messagesCount + newsCount;
            final CurrentOrderDb currentOrderDb = TaxiTAapp.from(this).currentOrderDb;
            final boolean hasOrder;
            if (!currentOrderDb.currentOrder.isOrderFlagged()) {
                hasOrder = false;
            } else {
                badgeCount++;
                hasOrder = true;
            }
            final MainTab eventsTab = (MainTab) tabFragments.get(EventsFragment.TAG);
            if (null != eventsTab) {
                eventsTab.setCounter(badgeCount, hasOrder);
            }
        }

        /**
         * Example: with no order the counter is 0; with an order whose state has allowedActions[1]
         * true, it is 1. The second argument is always false. Nothing changes when the
         * current-order tab is not built, as in menu-only or map-only mode.
         */
        void updateCurrentOrderBadge(CurrentOrderDb.CurrentOrderRec rec) {
            final MainTab currentOrderTab = (MainTab) tabFragments.get(CurrentOrderFragment.TAG);
            if (null != currentOrderTab) {
                final ApiOrderTA order = rec.order;
                currentOrderTab.setCounter(null == order || !order.state.allowedActions[1] ? 0 : 1, false);
            }
        }

        /**
         * onlyStartQueue is true here, so the previously selected tab is reselected by its tag;
         * map-only mode is passed as false.
         */
        void refreshTabs(boolean onlyShowMenuTab) {
            rebuildTabs(true, true, onlyShowMenuTab, false);
        }

        /**
         * Example: with both flags false the tabs come out as Actual, Events, Map, Menu, in that
         * order. Menu-only gives just Menu and map-only gives just Map. firstStart is only passed
         * on to MapTab.
         */
        private void rebuildTabs(boolean firstStart, boolean onlyStartQueue, boolean onlyShowMenuTab,
                boolean onlyShowMapTab) {
            // remember selected tab
            final Tab selectedTab = actionBar.getSelectedTab();
            final String selectedTabTag = null != selectedTab ? (String) selectedTab.getTag() : null;

            // cleanup
            // Tabs go first: removeAllTabs unselects the selected tab, whose detach needs its entry
            // and is carried out before the new tabs look their fragments up.
            actionBar.removeAllTabs();
            fragmentManager.executePendingTransactions();
            tabFragments.clear();

            /* General */
            if (!onlyShowMenuTab && !onlyShowMapTab) {
                /* Actual state */
                new ActualTab(this, actionBar, fragmentManager, CurrentOrderFragment.TAG);

                /* Messages and news */
                new EventsTab(this, actionBar, fragmentManager, EventsFragment.TAG);
            }

            /* Map */
            if (!onlyShowMenuTab) {
                new MapTab(this, actionBar, fragmentManager, TaxiMapFragment.TAG, firstStart,
                        onlyShowMapTab);
            }

            /* Menu */
            if (!onlyShowMapTab) {
                new MenuTab(this, actionBar, fragmentManager, MenuFragment.TAG);
            }

            // Tab navigation is switched on only after all tabs for this mode have been added.
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            // onMapPrepare passes false and picks the tab itself from saved state or the intent.
            // If the old tab is missing from the new set, for example Events after switching to
            // menu-only, position 0 is selected.
            if (onlyStartQueue) {
                final MainTab mainTab;
                if (null != selectedTabTag) {
                    mainTab = (MainTab) tabFragments.get(selectedTabTag);
                } else {
                    mainTab = null;
                }

                // restore selected tab or select first one
                try {
                    // If selection throws IllegalStateException, it is swallowed and the bar keeps
                    // whatever selection it already made.
                    actionBar.setSelectedNavigationItem(null != mainTab ? mainTab.position : 0);
                } catch (IllegalStateException e) {
                    // ignored
                }
            }
        }

        /**
         * Dimming sets the window brightness to 0.01 on the 0-to-1 scale. Restoring puts back the
         * value read from this activity's window in onMapPrepare and switches the system
         * brightness mode to automatic. The changed attributes, taken from the parent window, are
         * written back to the parent window.
         */
        final void toggleBrightnessLock() {
            if (brightnessOverridden) {
                // restore original brightness
                windowLayoutParams.screenBrightness = originalBrightness;
                brightnessOverridden = false;
                Settings.System.putInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                // dim the screen
                windowLayoutParams.screenBrightness = 0.01f;
                brightnessOverridden = true;
            }
            final MainTabbedActivity parentActivity = getParentActivity();
            parentActivity.getWindow().setAttributes(windowLayoutParams);
        }

        @Override
        public final void onProgressCancelled(int requestCode, Bundle result) {
            // Code 1 is dropped here; every other code is passed to stateButtonsFragment.
            switch (requestCode) {
                case 1:
                    break;
                default:
                    stateButtonsFragment.onProgressCancelled(requestCode, result);
            }
        }

        @Override
        public final void onConfirm(int requestCode, boolean cancelled) {
            // Code 1 is the end-app dialog opened by onBackPressed. Confirming it shows progress
            // and enqueues the logout with the stored access token, and onApiResult receives the
            // outcome under the same id. A cancelled dialog does nothing, and any other code
            // throws.
            switch (requestCode) {
                case 1:
                    if (!cancelled) {
                        final TaxiTAapp app = TaxiTAapp.from(this);
                        final ApiLogoutDriverParam params = new ApiLogoutDriverParam(
                                DriverLoginState.getAccessToken(this));
                        getFragment().showProgress(getString(R.string.loggingOut));
                        getApiFragment().enqueue("API_ID_LOGOUT_DRIVER", null, params, null);
                    }
                    break;
                default:
                    throw new RuntimeException("Not implemented");
            }
        }

        @Override
        public final void onMapPrepare(Bundle savedInstanceState) {
            // The superclass runs first, and setContentView must come before every findViewById
            // below.
            super.onMapPrepare(savedInstanceState);

            setContentView(R.layout.activity_main_tabbed);

            this.mapReady = true;

            // These are the parent window's attributes, which toggleBrightnessLock later changes
            // and writes back.
            windowLayoutParams = getParentActivity().getWindow().getAttributes();

            // ApiService starts for any status except NOT_IN_SHIFT; a logout in onApiResult stops
            // it.
            if (TaxiTAapp.from(this).driverLoginState.getStatus() != DriverStatus.NOT_IN_SHIFT) {
                startService(ApiService.createIntent(this));
            }

            mainFragmentView = findViewById(R.id.mainFragmentCont);
            pagerParent = (ViewGroup) findViewById(R.id.pagerParent);
            fragmentManager = getSupportFragmentManager();
            actionBar = getParentActivity().getSherlock().getActionBar();
            stateButtonsFragment = (StateButtonsFragment) fragmentManager
                    .findFragmentById(R.id.fragmentStateButtons);
            sosButtonFragment = (SosButtonFragment) fragmentManager.findFragmentById(
                    R.id.fragmentSosButton);

            // general resources
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            // This is set before rebuildTabs, and stateButtonsFragment is already looked up, so
            // the selection events raised while building reach onTabSelected here with the
            // fragment it shows or hides.
            getParentActivity().tabListener = this;

            // build tabs
            tabFragments.clear();
            // getExtras() is used without a null check, so the intent must come from createIntent.
            onlyShowMenuTab = getIntent().getExtras().getBoolean(MainTabbedActivity.BUNDLE_ONLY_SHOW_MENU_TAB);
            onlyShowMapTab = getIntent().getExtras().getBoolean(MainTabbedActivity.BUNDLE_ONLY_SHOW_MAP_TAB);

            // stateButtonsFragment is marked busy exactly when only the map tab is shown.
            if (onlyShowMapTab) {
                stateButtonsFragment.busy = true;
            } else {
                stateButtonsFragment.busy = false;
            }

            // start building
            rebuildTabs(null == savedInstanceState, false, onlyShowMenuTab,
                    onlyShowMapTab);

            // restore selected tab or select first one
            final String selectedTabTag = (null != savedInstanceState ? savedInstanceState
                    : getIntent().getExtras())
                    .getString(MainTabbedActivity.BUNDLE_SELECTED_TAB_FRAGMENT_TAG);
            // A saved bundle takes precedence over the intent, so recreation keeps the user's tab.
            // firstStart is true only when there is no saved state. A null or unknown tag selects
            // position 0.
            final MainTab mainTab = (MainTab) tabFragments.get(selectedTabTag);
            actionBar.setSelectedNavigationItem(null != mainTab ? mainTab.position : 0);

            // choose map tab specifics
            actionBar.setDisplayShowHomeEnabled(false);
            // The view hidden is the parent of the home view: android.R.id.home from Honeycomb on,
            // and the library's abs__home id below that.
            actionBar.setLogo(new ColorDrawable(0)); // transparent logo
            ((View) getParentActivity().findViewById(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.id.home
                            : R.id.abs__home).getParent()).setVisibility(View.GONE);

            // The map stays hidden until setTaxiMapActive(true) is called.
            getMapView().setVisibility(View.GONE);

            // init check for brightness lock
            brightnessOverridden = false;
            // The brightness is read once here; every restore returns to this value.
            originalBrightness = getWindow().getAttributes().screenBrightness;

            // for disabling light_off on touch
            final View lightCheckerLayout = findViewById(R.id.lightCheckerLayout);
            lightCheckerLayout.setOnTouchListener(new MainTabbedTouchListener(this));
        }

        @Override
        public final void showDirections(ApiGetDirectionsResult result) {
            // Request code 302 is matched in onActivityResult.
            final MainTabbedActivity parent = getParentActivity();
            final Intent intent = EnterPlaceActivity.createIntent(this, result, false, true);
            parent.startActivityForResult(intent, 302);
        }

        @Override
        public final void onEvent(String name, Bundle payload) {
            // Each task name is posted by setWaitingEnabled or setEvidenceEnabled. Each one shows
            // or hides a single fragment in its own committed transaction, and an unknown name
            // throws.
            if (name.equals("TASK_SET_STATUS_BUTTONS_VISIBILITY")) {
                final boolean visible = payload.getBoolean("BUNDLE_STATUS_BUTTONS_VISIBLE");
                final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (visible) {
                    ft.show(stateButtonsFragment);
                } else {
                    ft.hide(stateButtonsFragment);
                }
                ft.commit();
            } else if (name.equals("TASK_SET_SOS_BUTTON_VISIBILITY")) {
                final boolean visible = payload.getBoolean("BUNDLE_SOS_BUTTON_VISIBLE");

                final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (visible) {
                    ft.show(sosButtonFragment);
                } else {
                    ft.hide(sosButtonFragment);
                }
                ft.commit();
            } else {
                throw new RuntimeException("Not implemented");
            }
        }

        @Override
        public final void onApiResult(String apiId, Bundle userData,
                IApiResult error) {
            // The parameter named error carries the result, cast to the logout type.
            // ERRActiveOrder keeps the driver logged in and shows an error. Any other status,
            // success or failure, logs out locally; a failure only adds a log line and a toast.
            if (apiId.equals("API_ID_LOGOUT_DRIVER")) {
                getFragment().hideProgress();
                final ApiLogoutDriverResult result = (ApiLogoutDriverResult) error;
                if (result.status == ApiErrorCode.ERRActiveOrder) {
                    // active order
                    getFragment().showError(getString(R.string.error_active_order), null);
                } else {
                    if (!result.isSuccess()) {
                        Logger.log(MainTabbedActivity.TAG, "logoutUnsuccessful: " + result.status
                                + (result.message != null ? ": " + result.message : ""));
                        Toast.makeText(this, R.string.logoutUnsuccessful,
                                Toast.LENGTH_LONG).show();
                    }

                    // forget the login unless it should be kept
                    final DriverLoginState driverState = TaxiTAapp.from(this).driverLoginState;
                    final ApiLoginDriverResult loginResult = driverState.loginResult;
                    // The login result is dropped only when stayLoggedIn was false, so a login
                    // marked to be kept survives the logout.
                    if (null != loginResult && !loginResult.params.stayLoggedIn) {
                        driverState.setLoginResult(null, false);
                    }

                    // stop service
                    stopService(ApiService.createIntent(this));

                    // The status becomes NOT_IN_SHIFT before LoginActivity is started with
                    // argument 3, and then this screen closes.
                    driverState.changeStatus(DriverStatus.NOT_IN_SHIFT, false, true);
                    startActivity(LoginActivity.createIntent(this, 3));
                    finish();
                }
            } else {
                throw new RuntimeException("Not implemented");
            }
        }

        @Override
        public final void setTaxiMapActive(boolean enable) {
            // show map if requested
            getMapView().setVisibility(enable ? View.VISIBLE : View.GONE);
            // Zoom controls are turned off first, then set to the requested value.
            setZoomControlsVisible(false);
            setZoomControlsVisible(enable);
        }

        @Override
        public final void setWaitingEnabled(boolean enable) {
            // onEvent handles this task name by showing or hiding stateButtonsFragment according
            // to the boolean in the payload.
            Bundle payload = new Bundle();
            payload.putBoolean("BUNDLE_STATUS_BUTTONS_VISIBLE", enable);
            getFragment().postTask("TASK_SET_STATUS_BUTTONS_VISIBILITY", payload,
                    null);
        }

        @Override
        public final int getZoomAnchorId() {
            return 0;
        }

        @Override
        public final void setEvidenceEnabled(boolean enable) {
            Bundle payload = new Bundle();
            payload.putBoolean("BUNDLE_SOS_BUTTON_VISIBLE", enable);
            // onEvent handles this task name by showing or hiding sosButtonFragment.
            getFragment().postTask("TASK_SET_SOS_BUTTON_VISIBILITY", payload, null);
        }

        public final MainTabbedActivity getParentActivity() {
            // Window, action bar and tab-listener access all go through this cast of getParent().
            return (MainTabbedActivity) super.getParent();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                // Code 302 is the one used by showDirections.
                case 302:
                    // Requires the current-order tab to be built, with a fragment that implements
                    // the activity package's DirectionsCallback.
                    EnterPlaceActivity.deliverResult(resultCode, data,
                            (cz.quatano.android.taxi.ta.activity.DirectionsCallback) ((MainTab) tabFragments.get(CurrentOrderFragment.TAG)).fragment);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onBackPressed() {
            // In map-only mode back finishes at once. Otherwise it opens the confirm dialog with
            // code 1, which onConfirm turns into a logout.
            if (onlyShowMapTab) {
                finish();
            } else {
                final ConfirmDialogFragment f = ConfirmDialogFragment.newInstance(
                        1, getString(R.string.endApp),
                        getString(R.string.endAppText), true, true, true);
                f.show(getSupportFragmentManager(), "PromptConfirmCloseTag");
            }
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getSupportMenuInflater().inflate(R.menu.menu_light_off, menu);
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public void onDestroy() {
            // Clearing the listener stops the parent from forwarding tab events to this destroyed
            // activity.
            getParentActivity().tabListener = null;
            super.onDestroy();
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            final boolean result;
            switch (item.getItemId()) {
                case R.id.light_off_menu_action:
                    toggleBrightnessLock();
                    result = true;
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
                    break;
            }
            return result;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // onMapPrepare reads this tag back. It requires a tab to be selected.
            outState.putString(MainTabbedActivity.BUNDLE_SELECTED_TAB_FRAGMENT_TAG,
                    (String) actionBar.getSelectedTab().getTag());
        }

        @Override
        public void onStart() {
            // Listeners are active only between onStart and onStop. The status listener goes first:
            // the status it delivers at once rebuilds the tabs, and the fragments restored into a
            // recreated activity make their views in super.onStart, so they land in the rebuilt
            // events pager rather than in the one the rebuild drops.
            driverListener.register(TaxiTAapp.from(this));
            super.onStart();

            messageListener.register(this);
            zoneInfoListener.register(TaxiTAapp.from(this), false);
            banListener.register(TaxiTAapp.from(this));
            currentOrderListener.register(TaxiTAapp.from(this));

            // Forcing the flag to true and then toggling always restores the original brightness
            // and automatic mode at each start, so a dim from before onStop does not carry over.
            brightnessOverridden = true; // force toggle
            toggleBrightnessLock();
        }

        @Override
        public void onStop() {
            // Every listener registered in onStart is unregistered here, after super.onStop.
            super.onStop();

            driverListener.unregister(this);
            messageListener.unregister(this);
            zoneInfoListener.unregister(this);
            banListener.unregister(this);
            currentOrderListener.unregister(this);
        }

        @Override
        public void onTabReselected(Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabSelected(Tab tab, FragmentTransaction ft) {
            // choose corresponding container and show the fragment
            final FragmentTransaction ftMain = getSupportFragmentManager().beginTransaction();
            // The selected tab must have an entry here, and its fragment must implement
            // TaxiAppCallback for the casts below.
            final MainTab mainTab = (MainTab) tabFragments.get((String) tab.getTag());
            Logger.log(MainTabbedActivity.TAG, "onTabSelected: " + mainTab.tag);
            mainTab.attach(ftMain);
            ItemOverlay.hideBalloons(getMapView());

            // State buttons show when the fragment isReadyFor the app. SOS shows when it
            // isAvailableFor the app and map-only mode is off. Both changes commit with the attach
            // in one transaction.
            if (((TaxiAppCallback) mainTab.fragment).isReadyFor(TaxiTAapp.from(this))) {
                ftMain.show(stateButtonsFragment);
            } else {
                ftMain.hide(stateButtonsFragment);
            }
            if (((TaxiAppCallback) mainTab.fragment).isAvailableFor(TaxiTAapp.from(this)) && !onlyShowMapTab) {
                ftMain.show(sosButtonFragment);
            } else {
                ftMain.hide(sosButtonFragment);
            }
            ftMain.commit();
        }

        @Override
        public void onTabUnselected(Tab tab, FragmentTransaction ft) {
            // detach unneeded tab fragment
            final FragmentTransaction ftMain = getSupportFragmentManager().beginTransaction();
            final MainTab mainTab = (MainTab) tabFragments.get((String) tab.getTag());
            // Null here is expected only for tabs built by an earlier inner activity: the parent's
            // bar keeps them after that activity is destroyed, and this one never had their entries.
            if (null != mainTab) {
                mainTab.detach(ftMain);
                ftMain.commit();
            }
        }

    }
}
