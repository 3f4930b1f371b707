package cz.quatano.android.taxi.ta.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import org.joda.time.DateTime;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiDownloadThread;
import cz.quatano.android.taxi.lib.api.ApiRequest;
import cz.quatano.android.taxi.lib.api.ApiTaskListener;
import cz.quatano.android.taxi.lib.common.LocationTracker;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.LoginActivity;
import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Foreground service running the api worker thread and the notification polling.
 */
public class ApiService extends Service implements ApiTaskListener {

    // Id of the wake lock taken on the last start command (released on destroy)
    private int lastStartId = -1;

    ApiDownloadThread apiWorker;
    NotificationManager notificationManager;
    PendingIntent pendingIntent;
    Notification notification;

    // Handler for posting the polling runnable, also given to the api worker
    Handler handler;

    final Runnable pollRunnable = new ApiNotificationPoller(this);

    DriverLoginState loginState;

    private final CurrentOrderChangedReceiver dbListener = new ApiOrderNotifier(this);

    private LocationTracker locationHelper;

    @Override
    public final void onTaskFinished(final ApiRequest request) {
        // A null here means the worker produced no result for this request.
        ApiBaseResults.IApiResult result = apiWorker.finishTask(request);

        // On null, the request parameter builds the result itself and is given null as its second
        // argument.
        if (result == null) {
            // No result from the worker, let the request parameter build one
            result = request.getParam().toResult(getApplication(), null);
        }

        // Only the notification poll is handled here. Any other key throws a RuntimeException.
        if (request.getKey().equals("API_ID_GET_NOTIFICATION")) {
            TaxiTAapp.from(this).processNotification((ApiResults.ApiGetNotificationResult) result, new DateTime());
        } else {
            throw new RuntimeException("Not implemented");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service that clients cannot bind to.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final TaxiTAapp app = TaxiTAapp.from(this);

        // Bound to the looper of the thread running onCreate. It must exist before the worker,
        // which receives it.
        handler = new Handler();
        apiWorker = new LoginApiWorker(getClass().getSimpleName(), app, this, handler);

        loginState = app.driverLoginState;

        locationHelper = new ApiLocationListener(this, this, app);
        locationHelper.startListening();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and replaces its extras.
        pendingIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, LoginActivity.createIntent(this, 0), PendingIntent.FLAG_UPDATE_CURRENT);
        notification = new Notification(R.drawable.marker_taxi_white, getString(R.string.app_name), System.currentTimeMillis());
        notification.setLatestEventInfo(getApplicationContext(), getText(R.string.app_name), "", pendingIntent);
        // notification can't be swiped out by the user
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        // Keep the service in the foreground (it must show a notification for that)
        startForeground(1, notification);

        dbListener.register(app);

        // The worker starts last, after the listener, location tracking and foreground
        // notification are in place.
        apiWorker.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued poll so none runs after the service is destroyed.
        handler.removeCallbacks(pollRunnable);
        // Only the lock id from the most recent start command is passed here.
        ApiWakeLockManager.releaseLock(getApplicationContext(), lastStartId);
        locationHelper.stopListening();
        dbListener.unregister(this);
        apiWorker.quit();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Logger.debug("taxi.ApiService", "onStartCommand()");

        // Each start command queues one more run of the poller.
        handler.post(pollRunnable);

        // Take a wake lock for the polling
        lastStartId = ApiWakeLockManager.acquireLock(getApplicationContext());

        // restart the service if it's killed after returning
        return Service.START_STICKY;
    }

    /**
     * Explicit intent naming this service, for starting or stopping it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ApiService.class);
    }
}
