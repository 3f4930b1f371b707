/*
 * Holds one activity result until MapTabActivity has an embedded activity; run resubmits it
 * through queueActivityResult, which then delivers it directly.
 */
package cz.quatano.android.taxi.lib.activity.map;

import android.content.Intent;

final class PendingActivityResult implements Runnable {

    final MapTabActivity owner;
    final int requestCode;
    final int resultCode;
    final Intent data;

    PendingActivityResult(MapTabActivity mapTabActivity, int requestCode, int resultCode, Intent data) {
        super();
        this.owner = mapTabActivity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void run() {
        // This must run only after mapActivity is set, or the result is queued again.
        owner.queueActivityResult(requestCode, resultCode, data);
    }

}
