/*
 * Refreshes the application's message database every time the ban state changes. The ban details
 * and the client and server timestamps passed in are ignored.
 */
package cz.quatano.android.taxi.ta.activity;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.BanReceiver;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

final class BanListener extends BanReceiver {
    final MainTabbedActivity.MainTabbedActivityInner inner;

    BanListener(MainTabbedActivity.MainTabbedActivityInner mainTabbedActivityInner) {
        inner = mainTabbedActivityInner;
    }

    /**
     * The database is reached through the application object derived from the activity, not
     * through any tab.
     */
    @Override
    public final void onBanChanged(ApiCommon.ApiBan ban, DateTime clientNow, DateTime serverNow) {
        (TaxiTAapp.from(inner)).messageDb.refresh();
    }
}
