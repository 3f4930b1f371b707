/*
 * Refreshes the application's message database whenever zone information changes. The new zone
 * info passed in is ignored.
 */
package cz.quatano.android.taxi.ta.activity;

import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.ZoneInfoReceiver;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

final class ZoneInfoListener extends ZoneInfoReceiver {
    final MainTabbedActivity.MainTabbedActivityInner inner;

    ZoneInfoListener(MainTabbedActivity.MainTabbedActivityInner mainTabbedActivityInner) {
    inner = mainTabbedActivityInner;
    }

    @Override
    public final void onZoneInfoChanged(ApiCommon.ApiZoneInfo zoneInfo) {
        (TaxiTAapp.from(inner)).messageDb.refresh();
    }
}
