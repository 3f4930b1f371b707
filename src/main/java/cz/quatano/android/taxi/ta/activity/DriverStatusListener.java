/*
 * Rebuilds the main activity's tabs when the driver's shift status changes. Nothing happens in
 * map-only mode.
 */
package cz.quatano.android.taxi.ta.activity;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.ta.api.DriverStatus;
import cz.quatano.android.taxi.ta.db.ShiftStatusReceiver;

final class DriverStatusListener extends ShiftStatusReceiver {
    final MainTabbedActivity.MainTabbedActivityInner inner;

    DriverStatusListener(MainTabbedActivity.MainTabbedActivityInner mainTabbedActivityInner) {
    inner = mainTabbedActivityInner;
    }

    @Override
    public final void onStatusChanged(DriverStatus driverStatus) {
        // In map-only mode the tab set is fixed, so status changes are ignored.
        if(!inner.onlyShowMapTab)
            if(driverStatus == DriverStatus.NOT_IN_SHIFT)
            {
                Logger.debug(MainTabbedActivity.TAG, "status change - NOT_IN_SHIFT....");
                // Any status other than NOT_IN_SHIFT, not just one value, takes the in-shift
                // branch below.
                inner.refreshTabs(true);
            } else
            {
                Logger.debug(MainTabbedActivity.TAG, "status change - IN_SHIFT....");
                inner.refreshTabs(false);
            }
    }
}
