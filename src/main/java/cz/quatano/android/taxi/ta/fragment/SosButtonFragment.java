/*
 * Drives the SOS toggle button: it sends or cancels an SOS call through the activity's API client
 * and keeps the button in step with the stored SOS timestamp. Results arrive in onApiResult, keyed
 * by request id. On success the timestamp in DriverLoginState is updated, saved and announced; on
 * failure a toast is shown and the unchanged timestamp goes back to the receiver. The handler runs
 * the countdown and cancel runnables, and onStop removes both. The hosting activity must implement
 * ApiHost and FragmentProvider.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiHost;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.dialog.ApiCallbacks;
import cz.quatano.android.taxi.lib.map.fragment.RunWhenResumedFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.db.CallTimeReceiver;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * A SOS button fragment.
 *
 */
public class SosButtonFragment extends RunWhenResumedFragment implements ApiResultReceiver,
        ApiCallbacks {

    Handler handler;
    ApiFragment apiClient;
    HeadlessFragment cancelHandler;
    /**
     * Shared DriverLoginState. A successful send sets its timestamp to the current time, and a
     * successful cancel sets it to 0.
     */
    DriverLoginState sosState;
    /* default */ long sosStartTime;
    ToggleButton sosButton;
    /**
     * Receives SOS timestamp broadcasts; it is also fed directly in onStart and after failed API
     * calls.
     */
    private final CallTimeReceiver receiver = new SosStateListener(this);
    final Runnable countdownTask = new SosCountdownRunnable(this);
    final Runnable cancelTask = new SosCancelRunnable(this);

    public SosButtonFragment() {
        // default empty constructor
    }

    @Override
    public final void onProgressCancelled(int request, Bundle result) {

    }

    @Override
    public final void onApiResult(final String requestId, final Bundle extras,
                                  final ApiBaseResults.IApiResult apiResult) {

        // Request ids other than these two throw, so each new API request needs its own branch.
        if (requestId.equals("API_ID_SEND_SOS_CALL")) {
            final ApiResults.ApiSendSOSResult sosResult =
                    (ApiResults.ApiSendSOSResult) apiResult;
            if (sosResult.isSuccess()) {
                // The stored time is the local clock when the success result arrives, not when the
                // button was pressed.
                sosState.timestamp = System.currentTimeMillis();
                sosState.saveInBackground();
                sosState.notifySosCall(sosState.timestamp);
            } else {
                if (sosResult.isConnectionError()) {
                    Toast.makeText(SosButtonFragment.this.getActivity(), getString(R.string.connection_error)
                            + " - "
                            + getString(R.string.sosCallSendingFailed), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SosButtonFragment.this.getActivity(), getString(R.string.sosCallSendingFailed),
                            Toast.LENGTH_LONG).show();
                }
                // Passes the unchanged stored timestamp to the receiver as if it had been
                // broadcast.
                receiver.onCallTimeReceived(sosState.timestamp);
            }
        } else if (requestId.equals("API_ID_CANCEL_SOS_CALL")) {
            // Progress is hidden before the result is checked, on success and failure alike.
            cancelHandler.hideProgress();
            final ApiResults.ApiCancelSOSResult sosResult =
                    (ApiResults.ApiCancelSOSResult) apiResult;
            if (sosResult.isSuccess()) {
                // When the timestamp is already 0 there is nothing to clear, so no save or
                // notification happens.
                if (sosState.timestamp != 0L) {
                    sosState.timestamp = 0L;
                    sosState.saveInBackground();
                    sosState.notifySosCall(sosState.timestamp);
                }
            } else {
                if (sosResult.isConnectionError()) {
                    Toast.makeText(SosButtonFragment.this.getActivity(), getString(R.string.connection_error)
                            + " - "
                            + getString(R.string.sosCallCancelingFailed), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SosButtonFragment.this.getActivity(), getString(R.string.sosCallCancelingFailed),
                            Toast.LENGTH_LONG).show();
                }
                receiver.onCallTimeReceived(sosState.timestamp);
            }
        } else {
            throw new RuntimeException("Not implemented");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        handler = new Handler();
        sosState = TaxiTAapp.from(SosButtonFragment.this).driverLoginState;
        // Both casts throw ClassCastException if the hosting activity does not implement the
        // interface.
        apiClient = ((ApiHost) getActivity()).getApiFragment();
        cancelHandler = ((FragmentProvider) getActivity()).getFragment();
        sosStartTime = 0;
        View fragmentView = inflater.inflate(R.layout.fragment_sos_btn, container, false);
        sosButton = (ToggleButton) fragmentView.findViewById(R.id.btnSos);
        sosButton.setOnClickListener(new SosButtonClickListener(SosButtonFragment.this));
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        TaxiTAapp app = TaxiTAapp.from(SosButtonFragment.this);
        // Registered through the application, while onStop unregisters through the activity. Both
        // reach the same LocalBroadcastManager instance, which is bound to the application
        // context.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, receiver.filter);
        // trigger update
        receiver.onReceive(app, CallTimeReceiver.createIntent(app.driverLoginState.timestamp));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(SosButtonFragment.this.getActivity()).unregisterReceiver(receiver);
        // Pending countdown and cancel runnables are dropped so they never run against a stopped
        // fragment; the button then shows the plain SOS label.
        handler.removeCallbacks(countdownTask);
        handler.removeCallbacks(cancelTask);
        sosStartTime = 0;
        sosButton.setText(R.string.sos);
    }
}
