/*
 * Map tab of the main activity. It can carry a pending SOS message taken from the launching
 * intent. On the first attach after construction, the message is marked read and its sender
 * becomes the map fragment's driverId. The message is then dropped, so every later attach resets
 * driverId to 0. createFragment passes the inverse of map-only mode to the map fragment.
 */
package cz.quatano.android.taxi.ta.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.fragment.TaxiMapFragment;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

final class MapTab extends MainTab {
    final MainTabbedActivity.MainTabbedActivityInner inner;
    final boolean hasMessage;
    final boolean onlyShowMapTab;
    /**
     * Consumed once. It is non-null only between construction and the first attach.
     */
    private ApiCommon.ApiMessage pendingMessage;

    @Override
    protected final Fragment createFragment() {
    Logger.debug(MainTabbedActivity.TAG, (new StringBuilder()).append("new TabFragment - mapFragment !onlyShowMapTab = ").append(!onlyShowMapTab).toString());
    // In map-only mode the fragment gets false; in the normal tabbed mode it gets true.
    return TaxiMapFragment.newInstance(!onlyShowMapTab);
    }


 MapTab(MainTabbedActivity.MainTabbedActivityInner mainTabbedActivityInner, ActionBar actionbar, FragmentManager fragmentmanager, String tag, boolean hasSosMessage, boolean showOnlyMapTab) {
    super(mainTabbedActivityInner, actionbar, fragmentmanager, tag, R.string.tabBarMap);
    pendingMessage = null;
    inner = mainTabbedActivityInner;
    hasMessage = hasSosMessage;
    onlyShowMapTab = showOnlyMapTab;
    // When hasSosMessage is true, the intent must carry extras containing the message under
    // BUNDLE_DRIVER_SOS_MSG.
    pendingMessage = hasMessage ? (ApiCommon.ApiMessage)inner.getIntent().getExtras().getParcelable(MainTabbedActivity.BUNDLE_DRIVER_SOS_MSG) : null;
    }

    @Override
    public final void attach(android.support.v4.app.FragmentTransaction fragmentTransaction)
    {
        ApiCommon.ApiMessage pendingMessage;

        // The superclass runs first, so the tab's fragment field is set before it is cast and used
        // below.
        super.attach(fragmentTransaction);

        if(this.pendingMessage != null)
        {
            pendingMessage = this.pendingMessage;

            (TaxiTAapp.from(this.inner)).messageDb.markConversationRead(pendingMessage.senderId, pendingMessage.type);
            ((TaxiMapFragment)fragment).driverId = pendingMessage.senderId;
            // Clearing it ensures the conversation is marked read and focused only once.
            this.pendingMessage = null;
        } else
        {
            ((TaxiMapFragment)fragment).driverId = 0;
        }
    }
}
