/*
 * Zone info receiver for EventsFragment whose onZoneInfoChanged body is empty, so a registered
 * instance reacts to no zone update.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.ZoneInfoReceiver;

/**
 * Zone info receiver that ignores all updates.
 */
final class EmptyZoneInfoListener extends ZoneInfoReceiver
{
    final EventsFragment fragment;

    EmptyZoneInfoListener(EventsFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onZoneInfoChanged(ApiCommon.ApiZoneInfo newValue)
    {
        // Empty
    }
}
