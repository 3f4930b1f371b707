/*
 * Receives the local broadcasts that TaxameterDb sends under a single action and passes them to
 * subclass hooks. Waiting intents go to onWaiting and plain action intents go to onUpdate. The
 * filter matches that action so the owner can register the receiver, and registered is a flag the
 * owner keeps.
 */
package cz.quatano.android.taxi.lib.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver for taxameter broadcasts
 */
public abstract class TaxameterReceiver extends BroadcastReceiver {

	/**
	 * Basing the action and extra keys on the class name keeps them distinct from other apps'
	 * broadcast strings.
	 */
	private static final String ACTION = (new StringBuilder())
			.append(TaxameterReceiver.class.getName()).append(".ACTION")
			.toString();
	private static final String STATE_EXTRA = (new StringBuilder())
			.append(TaxameterReceiver.class.getName())
			.append(".BUNDLE_STATE").toString();
	private static final String WAITING_EXTRA = (new StringBuilder())
			.append(TaxameterReceiver.class.getName())
			.append(".BUNDLE_WAITING").toString();
	public final IntentFilter filter;
	public boolean registered;

	public TaxameterReceiver() {
		filter = new IntentFilter(ACTION);
	}

	public static Intent createActionIntent() {
		return new Intent(ACTION);
	}

	public static Intent createStateIntent(int state) {
		Intent intent = new Intent(ACTION);
		intent.putExtra(STATE_EXTRA, state);
		return intent;
	}

	public static Intent createWaitingIntent() {
		Intent intent = new Intent(ACTION);
		intent.putExtra(WAITING_EXTRA, true);
		return intent;
	}

	public abstract void onUpdate();
	
	public abstract void onWaiting();
	

	@Override
	public void onReceive(Context context, Intent intent) {
		// A state intent calls neither hook; its value is only read. This check runs first, so the
		// state extra takes priority over the waiting extra.
		if (intent.getExtras() != null && intent.getExtras().containsKey(STATE_EXTRA)) {
			intent.getIntExtra(STATE_EXTRA, 0);
		} else if (intent.hasExtra(WAITING_EXTRA)) {
			onWaiting();
		} else {
			onUpdate();
		}
	}
}
