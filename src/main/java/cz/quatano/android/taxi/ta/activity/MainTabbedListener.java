package cz.quatano.android.taxi.ta.activity;

import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.MessagesReceiver;

/**
 * Forwards only count changes to the tabbed activity. SOS cancel, new message and refresh events
 * are received but ignored.
 */
final class MainTabbedListener extends MessagesReceiver {

    final MainTabbedActivity.MainTabbedActivityInner inner;

    MainTabbedListener(MainTabbedActivity.MainTabbedActivityInner a) {
        super();
        inner = a;
    }

    /**
     * Count changed event
     *
     * @param newConvCount New converation count
     * @param newNewsCount New new count
     */
    @Override
    public final void onCountsChanged(int newConvCount, int newNewsCount) {
        inner.setEventCounts(newConvCount, newNewsCount);
    }

    @Override
    public final void onSosCancel(ApiCommon.ApiMessage cancelReqMessage) {
    }

    /**
     * Calls when new message arrive
     *
     * @param message New message
     */
    @Override
    public final void onMessage(ApiCommon.ApiMessage message) {
    }

    /**
     * Calls when somethings changes
     */
    @Override
    public final void onRefresh() {
    }

}
