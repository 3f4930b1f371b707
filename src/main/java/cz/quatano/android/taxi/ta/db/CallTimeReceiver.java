/*
 * Carries a single long call time through a local broadcast: createIntent stores the value under a
 * class-derived extra key, and onReceive reads it back and passes it to the subclass's
 * onCallTimeReceived, using 0 when the extra is missing.
 */
package cz.quatano.android.taxi.ta.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Basic BroadcastReceiver that listens to present call
 */
public abstract class CallTimeReceiver extends BroadcastReceiver {
    private static final String EXTRA_CALL_TIME = CallTimeReceiver.class.getName() + ".BUNDLE_CALL_TIME";
    private static final String actionName = CallTimeReceiver.class.getName() + ".ACTION";

    public static Intent createIntent(long statusCode) {
        Intent intent = new Intent(actionName);
        intent.putExtra(EXTRA_CALL_TIME, statusCode);
        return intent;
    }

    /**
     * Public so callers can register this receiver for the same action that createIntent builds.
     */
    public final IntentFilter filter = new IntentFilter(actionName);

    public abstract void onCallTimeReceived(long callTime);

    @Override
    public final void onReceive(Context context, Intent intent) {
        onCallTimeReceived(intent.getLongExtra(EXTRA_CALL_TIME, 0L));
    }

}
