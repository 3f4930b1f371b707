/*
 * Fragment holding the shift login button, the free, occupied and pause toggles, and the account
 * view. onCreateView wires in the collaborators and views and gives each button a listener object
 * that holds this fragment. sendStatus sends a batch with the new status, plus a notification
 * request when a geo point is known. onApiResult then hides the progress and reports or processes
 * the reply. The login-to-shift path tracks a progress dialog in loginToShiftDialog, which both
 * onResult and onProgressCancelled clear. Receivers for status, order, ban and zone info run only
 * between onStart and onStop.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import org.joda.time.DateTime;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiHost;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.callback.ResultCallback;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.dialog.ApiCallbacks;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.api.DriverStatus;
import cz.quatano.android.taxi.ta.db.BanReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.db.ShiftStatusReceiver;
import cz.quatano.android.taxi.ta.db.ZoneInfoReceiver;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Fragment with buttons for changing shift and state.
 */
public class StateButtonsFragment extends SherlockFragment implements ApiResultReceiver, ApiCallbacks, ResultCallback
{
    private static final String TAG = StateButtonsFragment.class.getSimpleName();

    /**
     * Reference to application with a state
     */
    private TaxiTAapp taxiApp;
    long lastActionTime = 0;
    public boolean busy = false;

    Handler handler;

    ToggleButton freeButton;
    ToggleButton occupiedButton;
    ToggleButton pauseButton;
    ViewFlipper stateFlipper;
    final Runnable refreshRunnable = new PauseCountdownTask(this);
    DriverLoginState orderStateHolder;
    CurrentOrderDb orderDb;
    HeadlessFragment progressNotifier;
    private ApiFragment apiClient;
    private Button loginButton;
    ViewFlipper accountFlipper;
    TextView accountValueView;
    TextView zonePriceView;
    ProgressDialogFragment loginToShiftDialog;

    /**
     * These receivers are created once with the fragment and registered only between onStart and
     * onStop.
     */
    private final ShiftStatusReceiver stateListener = new DriverStateObserver(this);
    private final CurrentOrderChangedReceiver orderListener = new CurrentOrderObserver(this);
    private final BanReceiver banListener = new BanStateObserver(this);
    private final ZoneInfoReceiver zoneInfoListener = new ZoneInfoListener(this);

    /**
     * Send new status to server.
     *
     * @param status
     *            new status
     */
    final void sendStatus(DriverStatus status)
    {
        // The progress shown here is hidden in onApiResult when the reply arrives, whether it
        // succeeded or failed.
        progressNotifier.showProgress(getString(R.string.statusChangingTo) + " " + status.getLabel(getActivity()));

        String accessToken = DriverLoginState.getAccessToken(getActivity());

        ApiParams.ApiSendStatusParam updateStatus = new ApiParams.ApiSendStatusParam(accessToken, status);
        ApiBaseCommon.ApiGeoPointExt geoPoint = taxiApp.getGeoPoint();
        // The status update is always item 0. The notification request becomes item 1 only when a
        // geo point is known, and onApiResult reads the results in the same order.
        ApiBaseParams.ApiBeBatchParamWtAccessToken batch = new ApiBaseParams.ApiBeBatchParamWtAccessToken(geoPoint != null
                ? ImmutableList.of(updateStatus, new ApiParams.ApiGetNotificationParam(accessToken, TaxiTAapp.from(this).getLastUpdateTime(), geoPoint.point, geoPoint.getTime(),
                        TaxiTAapp.from(this).getActualOrderId()))
                : ImmutableList.of(updateStatus));
        // The request id must match the one onApiResult accepts, or that method throws.
        apiClient.enqueue("API_ID_SEND_STATUS", null, batch, FragmentUtils.requireTag(this));
    }

    /**
     * Enables the state buttons according to the current order state.
     */
    static void refreshState(StateButtonsFragment fragment)
    {
        // A flagged order outranks the order's state and leaves only occupied enabled.
        if (fragment.orderDb.currentOrder.isOrderFlagged())
        {
            fragment.freeButton.setEnabled(false);
            fragment.occupiedButton.setEnabled(true);
            fragment.pauseButton.setEnabled(false);
        }
        else if (fragment.orderDb.currentOrder.order == null || fragment.orderDb.currentOrder.order.state.allowedActions[11])
        {
            // With no order, or one whose ride is over, every state can be chosen.
            fragment.freeButton.setEnabled(true);
            fragment.occupiedButton.setEnabled(true);
            fragment.pauseButton.setEnabled(true);
        }
        else
        {
            // An offered order not yet in progress blocks going free, but occupied and pause stay
            // available.
            fragment.freeButton.setEnabled(false);
            fragment.occupiedButton.setEnabled(true);
            fragment.pauseButton.setEnabled(true);
        }
    }

    /**
     * Shows the account only while the driver is in a shift.
     */
    final void updateAccountVisibility()
    {
        // Any status other than NOT_IN_SHIFT shows the account flipper. GONE also removes its
        // layout space.
        accountFlipper.setVisibility(orderStateHolder.getStatus() != DriverStatus.NOT_IN_SHIFT ? View.VISIBLE : View.GONE);
    }

    @Override
    public final int onResult(String loc, Bundle savedState, int result, final ApiBaseCommon.ApiGeoPointExt geopointExtOrNullOnError)
    {
        // Lazy handling of one operation only
        if (!loc.equals("LOC_ID_LOGIN_TO_SHIFT"))
        {
            // Only the login-to-shift location request is handled; any other location id throws.
            throw new RuntimeException("Not implemented");
        }

        // Handle the result only while the login dialog is shown
        if (loginToShiftDialog != null)
        {
            // Clearing the reference right after dismissing means a second result for the same
            // request does nothing. A null reference, after a cancel or with no rebound dialog,
            // makes any result ignored.
            loginToShiftDialog.dismiss();
            loginToShiftDialog = null;

            // Result 0 is the success path. 1, 2 and 4 each map to a warning, and any other value
            // throws. On success the location is stored before sendStatus, which asks the app for
            // a geo point when deciding whether to add the notification request.
            if (result == 0)
            {
                // Store the obtained location
                taxiApp.geoPoint = geopointExtOrNullOnError;

                // Update the free button
                freeButton.setChecked(orderStateHolder.getStatus() == DriverStatus.FREE);
                // Notify the server that the driver is FREE
                sendStatus(DriverStatus.FREE);
            }
            else if (result == 1)
            {
                progressNotifier.showWarning(getString(R.string.getting_location_provider_disabled));
            }
            else if (result == 2)
            {
                progressNotifier.showWarning(getString(R.string.getting_location_provider_out_of_service));
            }
            else if (result == 4)
            {
                progressNotifier.showWarning(getString(R.string.getting_location_provider_timeout));
            }
            else
            {
                throw new RuntimeException("Not implemented");
            }

        }
        // Returns 0 whatever the result was.
        return 0;
    }

    @Override
    public final void onProgressCancelled(int loc, Bundle savedState)
    {
        switch (loc)
        {
            // The same number names the dialog tag rebound in onCreateView. Cancelling that
            // progress dialog cancels the login-to-shift task and drops the reference, so onResult
            // ignores any late result.
            case 45876:
                progressNotifier.cancelTask("LOC_ID_LOGIN_TO_SHIFT", null);
                loginToShiftDialog = null;
                break;
            default:
                throw new RuntimeException("Not implemented");
        }
    }

    @Override
    public final void onApiResult(String apiId, Bundle args, ApiBaseResults.IApiResult apiResult)
    {
        if (!apiId.equals("API_ID_SEND_STATUS"))
        {
            throw new RuntimeException("Not implemented");
        }

        progressNotifier.hideProgress();
        ApiBaseResults.ApiBeBatchResult beBatch = (ApiBaseResults.ApiBeBatchResult) apiResult;
        if (beBatch.isSuccess())
        {
            // Item 0 is the status result because sendStatus put the status update first. A failed
            // status shows a toast naming the requested status.
            ApiResults.ApiSendStatusResult statuses = (ApiResults.ApiSendStatusResult) beBatch.results.get(0);

            // Handle operation result itself.
            //
            if (!statuses.isSuccess())
            { // If some error is returned, show it
                Toast.makeText(getActivity(),
                        getString(R.string.cantChangeStatusTo) + " " + statuses.params.status.getLabel(getActivity()),
                        Toast.LENGTH_LONG).show();
            }

            // Handle additional data in same request.
            //
            if (beBatch.results.size() > 1)
            {
                // A second result exists only when sendStatus added the notification request, and
                // it is processed with the current time.
                ApiResults.ApiGetNotificationResult notification = (ApiResults.ApiGetNotificationResult) beBatch.results.get(1);
                TaxiTAapp.from(this).processNotification(notification, new DateTime());
            }

        }
        else
        {
            // When the whole batch fails there is no status result, so the requested status for
            // the toast is read from the first batch parameter.
            Toast.makeText(getActivity(),
                    getString(R.string.cantChangeStatusTo) + " "
                            + ((ApiParams.ApiSendStatusParam) beBatch.params.getItems().get(0)).status.getLabel(getActivity()), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Transient initialization
        taxiApp = TaxiTAapp.from(this);
        // The handler is created here, so the removeCallbacks in onStop assumes this view was
        // created first.
        handler = new Handler();
        orderStateHolder = TaxiTAapp.from(this).driverLoginState;
        // The hosting activity must implement FragmentProvider and ApiHost, or these casts
        // throw ClassCastException.
        progressNotifier = ((FragmentProvider) getActivity()).getFragment();
        apiClient = ((ApiHost) getActivity()).getApiFragment();
        orderDb = TaxiTAapp.from(this).currentOrderDb;

        // Persistent initialization
        View contentView = inflater.inflate(R.layout.fragment_state_buttons, container, false);
        // Views are looked up here, so refreshState, sendStatus and the click listeners all need
        // onCreateView to have run.
        stateFlipper = (ViewFlipper) contentView.findViewById(R.id.flipper);
        loginButton = (Button) contentView.findViewById(R.id.btnLoginToWork);
        freeButton = (ToggleButton) contentView.findViewById(R.id.btnStateFree);
        occupiedButton = (ToggleButton) contentView.findViewById(R.id.btnStateOccupied);
        pauseButton = (ToggleButton) contentView.findViewById(R.id.btnStatePause);

        accountFlipper = (ViewFlipper) contentView.findViewById(R.id.flipperAccount);
        accountValueView = (TextView) contentView.findViewById(R.id.txtAccountValue);
        zonePriceView = (TextView) contentView.findViewById(R.id.txtZonePrice);

        // View bindings
        {
            // Each click listener receives this fragment and acts through its fields and methods.
            loginButton.setOnClickListener(new LoginClickListener(this));

            freeButton.setOnClickListener(new ShiftLoginClickListener(this));

            occupiedButton.setOnClickListener(new OccupiedClickListener(this));

            pauseButton.setOnClickListener(new PauseClickListener(this));

            // Accessor to account state
            accountFlipper.setOnClickListener(new AccountClickListener2(this));
        }

        // Dialog rebounding
        loginToShiftDialog = (ProgressDialogFragment) getFragmentManager().findFragmentByTag(
                FragmentUtils.dialogTag(45876));

        // Just before this, a login progress dialog restored after recreation was found again by
        // its tag, so onResult and onProgressCancelled still act on it.
        return contentView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Register receivers for change updates
        stateListener.register(TaxiTAapp.from(this));
        banListener.register(TaxiTAapp.from(this));
        orderListener.register(TaxiTAapp.from(this));
        zoneInfoListener.register(TaxiTAapp.from(this), true);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        stateListener.unregister(getActivity());
        banListener.unregister(getActivity());
        orderListener.unregister(getActivity());
        zoneInfoListener.unregister(getActivity());
        // Removing refreshRunnable keeps the countdown task from running on the handler after the
        // fragment stops.
        handler.removeCallbacks(refreshRunnable);
    }
}
