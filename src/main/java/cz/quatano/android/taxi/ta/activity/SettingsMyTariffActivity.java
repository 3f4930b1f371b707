/*
 * Shows the driver's start tariffs and ride tariffs as two lists of tappable rows, and lets the
 * driver add a new tariff of either kind. onCreate clears both cached lists in driverLoginState,
 * so the first loadTariffs call from onResume finds them missing, shows a progress dialog and
 * enqueues one batch request for both lists. onApiResult splits the batch reply into its two
 * parts, stores each successful list back in driverLoginState, then calls loadTariffs again to
 * build the rows once both are cached. The add menu item opens a TariffChooserDialog.
 * onPageChanged sends a create request for a tariff with the given name, and a successful reply
 * opens TariffCreateStartActivity or a TariffTypeDialog for the new id.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.collect.ImmutableList;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.LoadCallback;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.dialog.TariffChooserDialog;
import cz.quatano.android.taxi.ta.fragment.dialog.TariffTypeDialog;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.util.Iterator;

/**
 * Screen listing the driver's start and ride tariffs. Rows are built from the lists cached in
 * app.driverLoginState, and a server fetch runs whenever either list is missing.
 */
public class SettingsMyTariffActivity extends TaxiSherlockActivity implements ApiResultReceiver, LoadCallback {
	static final String TAG = SettingsMyTariffActivity.class.getSimpleName();

    /**
     * Shared by every start-tariff row; each row carries its ApiStartTariff as the view tag, so
     * this one listener instance serves all of them.
     */
    private View.OnClickListener startTariffClickListener = new StartTariffClickListener(this);
    /**
     * Shared by every ride-tariff row; each row carries its ApiRideTariff as the view tag.
     */
    private View.OnClickListener rideTariffClickListener = new RideTariffClickListener(this);

    /**
     * Local copies of the cached lists. loadTariffs reloads them from driverLoginState on each
     * call and nulls both when either is missing, so rows are only built from a complete pair.
     */
    private ApiResults.ApiGetAllStartTariffResult apiGetAllStartTariffResult;
    private ApiResults.ApiGetAllRideTariffResult  apiGetAllRideTariffResult;

    Context                               context;
    private LayoutInflater                inflater;
    /**
     * Row containers looked up in the inflated layout in onCreate; loadTariffs empties and refills
     * them.
     */
    private LinearLayout                  startTariffLayout;
    private LinearLayout                  rideTariffLayout;

    private TaxiTAapp                     app;
    /**
     * Set in onCreate and used for create requests, and as the fragment manager owner for the
     * dialogs shown here.
     */
    private ApiFragment                   apiClient;


	private void loadTariffs() {

        // Both lists come from the shared login state rather than from the last reply, so whatever
        // onApiResult stored there is what gets drawn.
        apiGetAllStartTariffResult = app.driverLoginState.startTariffResult;
        apiGetAllRideTariffResult = app.driverLoginState.rideTariffResult;

        // If either list is missing, both are fetched: the batch always asks for the pair, and
        // rows are drawn only when both exist.
        if (apiGetAllRideTariffResult == null || apiGetAllStartTariffResult == null) {
            apiGetAllStartTariffResult = null;
            apiGetAllRideTariffResult = null;

            // Progress dialog shown while the batch runs; onApiResult finds it again by the tag
            // "ProgressDialog" and dismisses it.
            ProgressDialogFragment progress = ProgressDialogFragment.newInstance(45456987, getString(R.string.refresh), true, false);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // An earlier dialog under the same tag is removed in the same transaction, so repeated
            // fetches leave a single dialog on screen.
            ProgressDialogFragment old = (ProgressDialogFragment) manager.findFragmentByTag("ProgressDialog");
            if (old != null) {
                transaction.remove(old);
            }
            progress.show(transaction, "ProgressDialog");


            ApiParams.ApiGetAllStartTariffParam getAllStartTariffParam = new ApiParams.ApiGetAllStartTariffParam(DriverLoginState.getAccessToken(this));
            ApiParams.ApiGetAllRideTariffParam  getAllRideTariffParam  = new ApiParams.ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(this));
            // Order matters: start tariffs first, ride tariffs second, because onApiResult reads
            // batch result 0 as start and result 1 as ride.
            ApiBaseParams.ApiBeBatchParamWtAccessToken apiBeBatchParam = new ApiBaseParams.ApiBeBatchParamWtAccessToken(
                    ImmutableList.of(
                            getAllStartTariffParam,
                            getAllRideTariffParam
                    ));
            ApiFragment apiClient = getApiFragment();

            // The reply comes back through onApiResult under the name getAllTariffBatch. Returning
            // here leaves the old rows in place until then.
            apiClient.enqueue("getAllTariffBatch", null, apiBeBatchParam, null);
            return;
        }

        // Clearing first keeps rows from piling up, since loadTariffs runs on every onResume and
        // again after each successful batch reply.
        startTariffLayout.removeAllViews();
        rideTariffLayout.removeAllViews();

        LinearLayout listItem;
        Iterator iterator;
        Iterator rideIterator;


        // One row per start tariff, in list order; an empty list leaves the section empty with no
        // placeholder.
        for (iterator = apiGetAllStartTariffResult.tariffs.iterator(); iterator.hasNext(); ) {
            ApiCommon.ApiStartTariff startTariff = (ApiCommon.ApiStartTariff) iterator.next();
            listItem = (LinearLayout) inflater.inflate(R.layout.activity_settings_my_tariff_item, null);
            TextView name = (TextView)listItem.findViewById(R.id.my_tariff_name);
            name.setText(startTariff.name);
            // The tariff object itself becomes the row's tag, so the shared click listener can get
            // at the tariff from the clicked view.
            listItem.setTag(startTariff);
            listItem.setOnClickListener(startTariffClickListener);
            startTariffLayout.addView(listItem);
        }

        // Same row building for ride tariffs, wired to the ride listener.
        for (rideIterator = apiGetAllRideTariffResult.tariffs.iterator(); rideIterator.hasNext(); ) {
            ApiCommon.ApiRideTariff rideTariff = (ApiCommon.ApiRideTariff) rideIterator.next();
            listItem = (LinearLayout) inflater.inflate(R.layout.activity_settings_my_tariff_item, null);
            TextView name = (TextView)listItem.findViewById(R.id.my_tariff_name);
            name.setText(rideTariff.name);
            listItem.setTag(rideTariff);
            listItem.setOnClickListener(rideTariffClickListener);
            rideTariffLayout.addView(listItem);
        }

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


        // The layout is inflated by hand so the two row containers can be looked up before
        // setContentView.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutId = inflater.inflate(R.layout.activity_settings_my_tariff, null);

        apiClient = getApiFragment();

        // Application
        context = this.getApplicationContext();
        app = (TaxiTAapp) getApplication();

        startTariffLayout = (LinearLayout)layoutId.findViewById(R.id.start_tariff_layout);
        rideTariffLayout  = (LinearLayout)layoutId.findViewById(R.id.ride_tariff_layout);
        // Clearing both cached lists forces a fresh server fetch when onResume first calls
        // loadTariffs, instead of drawing whatever the login state held before.
        app.driverLoginState.setStartTariff((ApiResults.ApiGetAllStartTariffResult)null);
        app.driverLoginState.setRideTariff((ApiResults.ApiGetAllRideTariffResult)null);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(layoutId);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_my_tariffs, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.add_menu_action:

                // The chooser is shown through apiClient's fragment manager rather than this
                // activity's own.
                TariffChooserDialog.newInstance().show(apiClient.getFragmentManager(), "typeOfTariffChooserDialog");
                return true;

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Does nothing here; the lists are only re-fetched through loadTariffs.
	 */
	@Override
	public final void onRefresh() {
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs. The result from TariffCreateStartActivity (request code 1467) is not read,
        // and the rows are redrawn by onResume from the cached lists.
        Logger.log(TAG,"GlobalConstants.CREATE_RATE_REQUEST_CODE - " + requestCode + ", resultCode = " + resultCode);
    }


    @Override
    public final void onPageChanged(String name, int type) {
        // Type 1 creates a ride tariff; any other value, for example 0, creates a start tariff.
        // Both requests carry only the access token and the name.
        if(type == 1) {
            ApiParams.ApiCreateNakedRideTariffParam apiParam = new ApiParams.ApiCreateNakedRideTariffParam(DriverLoginState.getAccessToken(this), name);
            ApiFragment apiClient = this.apiClient;
            apiClient.enqueue("createRideTariff", null, apiParam, null);
        } else {
            ApiParams.ApiCreateNakedStartTariffParam apiParam = new ApiParams.ApiCreateNakedStartTariffParam(DriverLoginState.getAccessToken(this), name);
            ApiFragment apiClient = this.apiClient;
            apiClient.enqueue("createStartTariff", null, apiParam, null);
        }

    }

    @Override
    public final void onApiResult(String method, Bundle params, ApiBaseResults.IApiResult result) {
        ProgressDialogFragment progress;

        // In this class these two names are only produced by the batch branch below, which
        // re-enters this method once with each part. A part that failed leaves its cache null.
        if(method.equals("getAllStartTariff")) {
            apiGetAllStartTariffResult = (ApiResults.ApiGetAllStartTariffResult)result;
            Logger.log("GET_ALL_START_TARIFF", "......result.....");
            // Only a NoError reply is cached. A connection error shows a message, and any other
            // status shows nothing.
            if (apiGetAllStartTariffResult.status == ApiErrorCode.NoError) {
                Logger.log(TAG, " apiGetAllStartTariffResult.getAllStartTariff().size() = " + apiGetAllStartTariffResult.tariffs.size());
                this.app.driverLoginState.setStartTariff(apiGetAllStartTariffResult);

            } else if (apiGetAllStartTariffResult.isConnectionError()) {
                getFragment().showError(getString(cz.quatano.android.taxi.ta.R.string.connection_error), null);
            }

        }

        if(method.equals("getAllRideTariff")) {
            apiGetAllRideTariffResult = (ApiResults.ApiGetAllRideTariffResult)result;
            Logger.log("GET_ALL_RIDE_TARIFF", "......result.....");
            if (apiGetAllRideTariffResult.status == ApiErrorCode.NoError) {
                Logger.log(TAG, " apiGetAllRideTariffResult.getAllStartTariff().size() = " + apiGetAllRideTariffResult.tariffs.size());
                this.app.driverLoginState.setRideTariff(apiGetAllRideTariffResult);

            } else if (apiGetAllRideTariffResult.isConnectionError()) {
                getFragment().showError(getString(cz.quatano.android.taxi.ta.R.string.connection_error), null);
            }

        }

        // A new start tariff is edited in TariffCreateStartActivity, which gets its id under the
        // extra startTariffId; request code 1467 comes back to onActivityResult.
        if(method.equals("createStartTariff")) {
            ApiResults.ApiCreateNakedStartTariffResult newStartTariffResult = (ApiResults.ApiCreateNakedStartTariffResult)result;

            if(newStartTariffResult.status == ApiErrorCode.NoError) {

                Logger.log("CREATE_START_TARIFF", "New Start TAriff ID = " + newStartTariffResult.startTariffId);

                Intent i = new Intent(this.context, TariffCreateStartActivity.class);
                i.putExtra("startTariffId", newStartTariffResult.startTariffId);
                startActivityForResult(i, 1467);

            } else {
                if (newStartTariffResult.isConnectionError()) {
                    getFragment().showError(getString(cz.quatano.android.taxi.ta.R.string.connection_error), null);
                }
            }
        }

        // A new ride tariff goes on to a TariffTypeDialog built for its id. The getAllTariffBatch
        // branch is attached to this if as an else, so it is only checked when the method is not
        // createRideTariff.
        if (method.equals("createRideTariff")) {
            ApiResults.ApiCreateNakedRideTariffResult newRideTariffResult = (ApiResults.ApiCreateNakedRideTariffResult)result;

            if(newRideTariffResult.status == ApiErrorCode.NoError) {

                Logger.log("CREATE_START_TARIFF", "New Start TAriff ID = " + newRideTariffResult.rideTariffId);

                TariffTypeDialog tariffTypeDialog = new TariffTypeDialog();
                TariffTypeDialog dialog = TariffTypeDialog.newInstance(newRideTariffResult.rideTariffId);
                dialog.show(this.apiClient.getFragmentManager(), "typeOfRateChooser");

            } else {
                if (newRideTariffResult.isConnectionError()) {
                    getFragment().showError(getString(cz.quatano.android.taxi.ta.R.string.connection_error), null);
                }
            }

        } else if(method.equals("getAllTariffBatch")) {
            ApiBaseResults.ApiBeBatchResult res = (ApiBaseResults.ApiBeBatchResult)result;
            if(res.isSuccess()) {
                // Parts are read by position, matching the order in which loadTariffs built the
                // batch.
                onApiResult("getAllStartTariff", null, res.results.get(0));
                onApiResult("getAllRideTariff", null, res.results.get(1));
            } else if (res.isConnectionError()) {
                getFragment().showError(getString(cz.quatano.android.taxi.ta.R.string.connection_error), ApiBaseResults.ApiBeBatchResult.getLabel());
            } else {
                getFragment().showError(getString(cz.quatano.android.taxi.ta.R.string.unknownError), ApiBaseResults.ApiBeBatchResult.getLabel());
            }
            // Rows are rebuilt only when both lists ended up cached. Calling loadTariffs with one
            // missing would enqueue another batch, so after a failure the screen waits for the
            // next onResume instead.
            if (app.driverLoginState.startTariffResult != null && app.driverLoginState.rideTariffResult != null) {
                this.loadTariffs();
            }
            // The progress dialog is dismissed on every outcome, success or error.
            android.support.v4.app.FragmentManager manager = this.getSupportFragmentManager();
            progress = (ProgressDialogFragment)manager.findFragmentByTag("ProgressDialog");
            if(progress != null) {
                progress.dismiss();
            }
        }
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();

        // Runs after onCreate on first start and again on every return to the screen; once both
        // lists are cached, it only redraws the rows.
        this.loadTariffs();

	}


}
