/*
 * Reacts to current-order changes by rewriting the service's status notification (id 1) and, for
 * an incoming order, opening the order window. A present order in the NoError state gives a
 * timestamped order-state title whose tap opens the current-order tab. Every other state gives a
 * no-order, connection-error or raw state title whose tap opens the login screen. The notify flag
 * sets or clears sound and vibration on the shared notification before it is posted.
 */
package cz.quatano.android.taxi.ta.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.RideState;
import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.LoginActivity;
import cz.quatano.android.taxi.ta.activity.MainTabbedActivity;
import cz.quatano.android.taxi.ta.activity.OrderIncomingMapActivity;
import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb;
import cz.quatano.android.taxi.ta.fragment.CurrentOrderFragment;
import cz.quatano.android.taxi.ta.utility.SoundPlayer;

final class ApiOrderNotifier extends CurrentOrderChangedReceiver
{
    final ApiService service;

    ApiOrderNotifier(ApiService service)
    {
        this.service = service;
    }

    @Override
    public final void onOrderChanged(CurrentOrderDb.CurrentOrderRec orderRec, boolean notify)
    {
        // NotInitialized records return early and leave the posted notification unchanged.
        if (orderRec.state == ApiErrorCode.NotInitialized)
            return;

        String title;
        Intent actIntent;
        ApiCommon.ApiOrderTA order = orderRec.order;
        ApiCommon.ApiZoneInfo zoneInfo = orderRec.zoneInfo;
        if (order != null && orderRec.state == ApiErrorCode.NoError)
        {
            // Only a passenger cancellation passes the passenger's storno reason to the text
            // builders; every other state passes null.
            String cancelReason = (order.state == RideState.CANCELED_BY_PASSENGER) ? order.stornoReasonPA : null;
            title = TimeUtils.formatTime(order.lastUpdate) + ": " + order.state.getText(service, cancelReason);
            String ticker = order.state.getTickerText(service, cancelReason);
            actIntent = MainTabbedActivity.createIntent(service, CurrentOrderFragment.TAG, false, false, null);
            // The PendingIntent is stored on the service and reused by the notification.
            // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of a matching existing
            // PendingIntent.
            service.pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, actIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            service.notification.tickerText = ticker;
            service.notification.setLatestEventInfo(service, service.getString(R.string.app_name), title, service.pendingIntent);
        }
        else
        {
            // This branch runs with a null order or a state other than NoError. So case NoError
            // here means there is no current order, and unlisted states show their enum name.
            switch (orderRec.state)
            {
                default:
                    title = orderRec.state.toString();
                    break;
                case NoError:
                    title = service.getString(R.string.youHaveNoOrder);
                    break;
                case ConnectionError:
                    title = service.getString(R.string.connection_error);
                    break;
            }
            // Every non-order outcome routes the tap to LoginActivity.
            actIntent = LoginActivity.createIntent(service, 0);
            service.pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, actIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            service.notification.tickerText = title;
            service.notification.setLatestEventInfo(service, service.getString(R.string.app_name), title, service.pendingIntent);
        }

        if (notify)
        {
            // The existing notification is cancelled first, so the re-post below with sound and
            // vibration is shown as new rather than as a silent update.
            service.notificationManager.cancel(1);
            service.notification.defaults |= Notification.DEFAULT_SOUND;
            service.notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        else
        {
            // Both bits are cleared explicitly because defaults persists on the shared
            // notification object between calls.
            service.notification.defaults &= ~Notification.DEFAULT_SOUND;
            service.notification.defaults &= ~Notification.DEFAULT_VIBRATE;
        }

        service.notificationManager.notify(
            1, service.notification);

        // The incoming-order window opens for CREATED_KNOWN_TAXI even when notify is false, and
        // only after the notification has been posted.
        if (order != null && order.state == RideState.CREATED_KNOWN_TAXI)
        {
            // open order window
            Intent intent = OrderIncomingMapActivity.createIntent(service.getApplicationContext(), order, orderRec.deviceTime, orderRec.serverTime, zoneInfo);
            // NEW_TASK is required because startActivity is called from a Service context, not
            // from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // play sound
            SoundPlayer.play(service, R.raw.prichozi_objednavka);

            // show windows
            service.startActivity(intent);
        }
    }
}
