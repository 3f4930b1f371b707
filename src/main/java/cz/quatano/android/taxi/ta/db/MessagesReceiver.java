/*
 * Carries message database events over one local broadcast action, and the intent's extras decide
 * which callback a subclass receives. The static factories build the four kinds of intent: a plain
 * refresh, new unread and unseen counts, a new message, and an SOS cancel message. Subclasses call
 * register and unregister around their visible lifetime. LocalBroadcastManager delivers these
 * intents only within the app process.
 */
package cz.quatano.android.taxi.ta.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiMessage;

/**
 * Receives broadcasts about changes in the message database.
 *
 */
public abstract class MessagesReceiver extends BroadcastReceiver {

    /**
     * Built from the class name so the action string is unique to this receiver.
     */
    private static final String ACTION = MessagesReceiver.class.getName() + ".MESSAGES_DB_ACTION";

    private static final String APIMESSAGE_SOS_CANCEL = "ApiMessage.SOS_CANCEL";
    private static final String BUNDLE_UNREAD_MESSAGES_COUNT = "BUNDLE_UNREAD_MESSAGES_COUNT";
    private static final String BUNDLE_UNSEEN_NEWS_COUNT = "BUNDLE_UNSEEN_NEWS_COUNT";

    private final IntentFilter filter = new IntentFilter(ACTION);

    /**
     * Carries no extras, so onReceive falls through to onRefresh.
     */
    public static Intent newIntent() {
        return new Intent(ACTION);
    }

    public static Intent newCountsIntent(int unreadCount, int unseenNews) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(BUNDLE_UNREAD_MESSAGES_COUNT, unreadCount);
        intent.putExtra(BUNDLE_UNSEEN_NEWS_COUNT, unseenNews);
        return intent;
    }

    public static Intent newMessageIntent(ApiMessage message) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("ApiMessage", message);
        return intent;
    }

    public static Intent newSosCancelIntent(ApiMessage message) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(APIMESSAGE_SOS_CANCEL, message);
        return intent;
    }

    public final void register(Context context) {
        // Each instance listens with its own filter for the single action only.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public final void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Extras are checked in a fixed order: a message first, then an SOS cancel message, then
        // counts, and a refresh if none is present. An intent carrying several extras triggers
        // only the first match.
        final ApiMessage message = intent
                .getParcelableExtra("ApiMessage");
        if (message != null) {
            onMessage(message);
        } else {
            final ApiMessage sosCancelMsg =
                    intent.getParcelableExtra(APIMESSAGE_SOS_CANCEL);
            if (sosCancelMsg != null) {
                onSosCancel(sosCancelMsg);
            } else if (intent.hasExtra(BUNDLE_UNREAD_MESSAGES_COUNT)) {
                int unreadCount = intent.getIntExtra(BUNDLE_UNREAD_MESSAGES_COUNT, 0);
                int unseenNews = intent.getIntExtra(BUNDLE_UNSEEN_NEWS_COUNT, 0);
                onCountsChanged(unreadCount, unseenNews);
            } else {
                onRefresh();
            }
        }
    }


    public abstract void onMessage(ApiMessage message);

    public abstract void onRefresh();


    public abstract void onSosCancel(ApiMessage message);

    public abstract void onCountsChanged(int unreadCount, int unseenNewsCount);


}
