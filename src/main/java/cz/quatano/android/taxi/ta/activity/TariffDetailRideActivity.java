/*
 * Shows the rates of one ride tariff in a list and lets the driver rename or delete the tariff,
 * delete a single rate, or open an editor for a rate. The tariff arrives as a parcelable extra and
 * populateList turns its rates into a RideTariffAdapter. Each server change is enqueued on
 * apiClient as a batch that pairs the change with a fetch of all ride tariffs. onApiResult checks
 * the first item's status, then passes the second item back into itself as "getAllRideTariff" to
 * store the list, re-find this tariff and rebuild the list. rateToDelete, set by the menu handlers
 * before the delete dialog opens, decides in onClick whether one rate or the whole tariff is
 * deleted.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.google.common.collect.ImmutableList;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.LoadCallback;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.adapter.RideTariffAdapter;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.dialog.DeleteDialog;
import cz.quatano.android.taxi.ta.fragment.dialog.TariffNameDialog;
import cz.quatano.android.taxi.ta.fragment.dialog.TariffTypeDialog;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

import java.util.ArrayList;

/**
 * activity show tariff detail
 */
public class TariffDetailRideActivity extends TaxiSherlockActivity implements DialogInterface.OnClickListener,
        AdapterView.OnItemClickListener, ApiResultReceiver, LoadCallback {

    private static final String TAG = TariffDetailRideActivity.class.getSimpleName();
    private View contentView;

    private Context appContext;
    private ListView listView;
    TaxiTAapp app;

    /**
     * Current tariff shown by the list; replaced after each tariff fetch and whenever a rate
     * editor returns an updated tariff, and read again by populateList.
     */
    private ApiCommon.ApiRideTariff tariff;
    /**
     * Zones are read from the login state once in onCreate and handed unchanged to every adapter
     * that populateList builds.
     */
    private ApiResults.ApiGetAllZonesResult zones;
    private ApiFragment apiClient;
    /**
     * Chooses the target of a confirmed delete: null deletes the whole tariff, a rate deletes only
     * that rate. onClick clears it after either button.
     */
    private ApiBaseCommon.ApiRideRate rateToDelete;
    /**
     * Rebuilt on every populateList; onContextItemSelected maps the long-pressed position to a
     * rate through it.
     */
    private RideTariffAdapter adapter;

    private int selectedIndex = -1;
    /**
     * Set when a rate editor is launched and reset when a result with request code 2577 comes
     * back.
     */
    private int selectedPosition;
    private ApiBaseCommon.ApiRideRate selectedRate;

    /**
     * create intent
     * @param context
     * @param tariff
     * @return intent
     */
    public static Intent newIntent(Context context, final ApiCommon.ApiRideTariff tariff) {
        Intent intent = new Intent(context, TariffDetailRideActivity.class);
        // The key here must match the one onCreate reads and the one rate editors use for the
        // tariff they return to onActivityResult.
        intent.putExtra(ApiCommon.ApiRideTariff.rideRateClassName, tariff);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prepare
        apiClient = getApiFragment();
        appContext = getApplicationContext();
        app = (TaxiTAapp) getApplication();
        zones = app.driverLoginState.zonesResult;

        // The extra must be present: tariff.name is dereferenced on the next line, so starting the
        // activity without newIntent fails here.
        tariff = getIntent().getExtras().getParcelable(ApiCommon.ApiRideTariff.rideRateClassName);

        getSupportActionBar().setTitle(tariff.name);

        contentView = getLayoutInflater().inflate(R.layout.activity_tariff_detail, null);
        listView = (ListView) contentView.findViewById(R.id.tariffDetailList);
        listView.setOnItemClickListener(this);
        // Long-pressing a row therefore opens the rate context menu built in onCreateContextMenu
        // and handled in onContextItemSelected.
        registerForContextMenu(listView);
        this.populateList();

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setContentView(contentView);
    }

    /**
     * populate list with adapter
     */
    private void populateList() {
        if (tariff != null) {
            // Rates are copied into a new list, so the adapter does not share the tariff's own
            // rates collection.
            ArrayList<ApiBaseCommon.ApiRideRate> rideRates = new ArrayList<ApiBaseCommon.ApiRideRate>(tariff.rates);
            // A fresh adapter replaces the old one on each call, so refreshed data shows without
            // notifying the previous adapter.
            adapter = new RideTariffAdapter(this.apiClient, appContext, rideRates, zones);
            listView.setAdapter(adapter);

        }
    }

    private void showProgressDialog(){
        FragmentManager ft = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = ft.beginTransaction();
        final ProgressDialogFragment f = ProgressDialogFragment.newInstance(1, getString(R.string.refresh), true, false);
        // Any dialog already under the same tag is removed in the same transaction, so only one
        // progress dialog is shown; dismissProgressDialog finds it by this tag.
        ProgressDialogFragment prev = (ProgressDialogFragment) ft.findFragmentByTag("ProgressDialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        f.show(fragmentTransaction, "ProgressDialog");
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onPageChanged(final String title, final int position) {
        // The new tariff name arrives as title and is sent to the server as the tariff's name.
        Logger.log(TAG, "new tarif name - " + title);
        // send update tariff name
        final ApiParams.ApiUpdateRideTariffParam updateApiParam = new ApiParams.ApiUpdateRideTariffParam(DriverLoginState.getAccessToken(this), title, tariff.tariffId);
        final ApiParams.ApiGetAllRideTariffParam getApiParam = new ApiParams.ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(this));
        final ApiBaseParams.ApiBeBatchParamWtAccessToken apiParam = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(updateApiParam, getApiParam));
        // The action string routes the batch result to the matching branch of onApiResult.
        apiClient.enqueue("updateRideTariff", null, apiParam, null);
        this.showProgressDialog();
    }

    @Override
    public final void onApiResult(final String action, final Bundle extra, final ApiBaseResults.IApiResult res) {
        if (action.equals("updateRideTariff")) {
            ApiBaseResults.ApiBeBatchResult b = (ApiBaseResults.ApiBeBatchResult)res;
            // When the batch succeeds, the first item's status only picks the message shown; an
            // error status still lets the refresh below run.
            if (b.isSuccess()) {
                ApiResults.ApiUpdateRideTariffResult resUpdate = (ApiResults.ApiUpdateRideTariffResult) b.results.get(0);
                if (resUpdate.status == ApiErrorCode.NoError) {
                    Logger.log("UPDATE_RIDE_TARIFF", "......result..... - ok");

                } else {
                    // ERRTariffUses gets its own message; every other non-zero status shows the
                    // generic update error.
                    if (resUpdate.status == ApiErrorCode.ERRTariffUses) {
                        getFragment().showError(getString(R.string.tariff_detail_delete_update_error_uses), null);
                        Logger.log("UPDATE_RIDE_TARIFF", "......result..... - false - uses");
                    } else {
                        getFragment().showError(getString(R.string.tariff_detail_delete_update_error), null);
                        Logger.log("UPDATE_RIDE_TARIFF", "......result..... - false");
                    }
                }

                // Passing the fetched list back in reaches the "getAllRideTariff" branch, which
                // updates the stored tariffs and dismisses the progress dialog.
                onApiResult("getAllRideTariff", null,  b.results.get(1));
            } else if (b.isConnectionError()) {
                getFragment().showError(getString(R.string.connection_error), null);
                // On a connection error there is no list to apply, so the dialog is dismissed here
                // instead.
                dismissProgressDialog();
            }
        }

        // Same pattern as the rename branch, but the result is cast to the delete-tariff type.
        if (action.equals("deleteRideTariff")) {
            ApiBaseResults.ApiBeBatchResult b = (ApiBaseResults.ApiBeBatchResult)res;
            if (b.isSuccess()) {
                ApiResults.ApiDeleteRideTariffResult resTariff = (ApiResults.ApiDeleteRideTariffResult) b.results.get(0);
                if (resTariff.status == ApiErrorCode.NoError) {
                    Logger.log("DELETE_RIDE_TARIFF", "......result..... - ok");
                } else {
                    if (resTariff.status == ApiErrorCode.ERRTariffUses) {
                        getFragment().showError(getString(R.string.tariff_detail_delete_update_error_uses), null);
                        Logger.log("DELETE_RIDE_TARIFF", "......result..... - false - uses");
                    } else {
                        getFragment().showError(getString(R.string.tariff_detail_delete_update_error), null);
                        Logger.log("DELETE_RIDE_TARIFF", "......result..... - false");
                    }
                }

                onApiResult("getAllRideTariff", null, b.results.get(1));
                // The activity closes after the refreshed list is stored, whatever status the
                // delete returned.
                this.finish();
            } else if (b.isConnectionError()) {
                getFragment().showError(getString(R.string.connection_error), null);
                dismissProgressDialog();
            }
        }

        // Rate deletion uses rate-specific messages, with ERRRateUses instead of ERRTariffUses,
        // and keeps the activity open so the list shows the remaining rates.
        if(action.equals("deleteRideRate")){
            ApiBaseResults.ApiBeBatchResult b = (ApiBaseResults.ApiBeBatchResult)res;
            if (b.isSuccess()) {
                final ApiResults.ApiDeleteRideRateResult resRate = (ApiResults.ApiDeleteRideRateResult) b.results
                        .get(0);

                Logger.log("DELETE_RIDE_RATE", "......result..... res.getErrorMessage() = " + resRate.status);
                if (resRate.status == ApiErrorCode.NoError) {
                    Logger.log("DELETE_RIDE_RATE", "......result..... - ok");
                } else {
                    if (resRate.status == ApiErrorCode.ERRRateUses) {
                        getFragment().showError(getString(R.string.item_rate_detail_delete_update_error_uses), null);
                        Logger.log("DELETE_RIDE_RATE", "......result..... - false - uses");
                    } else {
                        getFragment().showError(getString(R.string.item_rate_detail_delete_update_error), null);
                        Logger.log("DELETE_RIDE_RATE", "......result..... - false");
                    }
                }
                onApiResult("getAllRideTariff", null, b.results.get(1));
            } else if (b.isConnectionError()) {
                getFragment().showError(getString(R.string.connection_error), null);
                dismissProgressDialog();
            }
        }
        // Reached directly or through the three branches above, which pass in the second batch
        // item.
        if (action.equals("getAllRideTariff")) {
            ApiResults.ApiGetAllRideTariffResult resTariff = (ApiResults.ApiGetAllRideTariffResult) res;
            Logger.log("GET_ALL_RIDE_TARIFF", "......result.....");
            if(resTariff.status == ApiErrorCode.NoError) {
                Logger.log(TAG, " resGetAllStartTariff.getAllStartTariff().size() = " + resTariff.tariffs.size());
                // The fetched list is saved in the shared login state so other screens read the
                // same tariffs.
                app.driverLoginState.setRideTariff(resTariff);
                // The tariff is looked up again by id so the screen picks up the server's copy,
                // including rate changes.
                tariff = TariffUtils.findRideTariff(tariff.tariffId, resTariff);

                populateList();
            }else{
                if(resTariff.isConnectionError()) {
                    getFragment().showError(getString(R.string.connection_error), null);
                }
            }

            // Runs for both statuses, closing whichever progress dialog showProgressDialog opened.
            dismissProgressDialog();
        }
    }

    private void dismissProgressDialog() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Looks up the dialog by the tag showProgressDialog uses; does nothing when none is shown.
        final ProgressDialogFragment progressDialogFragment = ((ProgressDialogFragment) fragmentManager.findFragmentByTag("ProgressDialog"));
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_tariff_detail, menu);
        return true;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        // Every row gets the same edit and delete menu; the row is identified later from the
        // item's menu info.
        getMenuInflater().inflate(R.menu.context_menu_rate_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case R.id.menu_rate_add:
            Logger.log(TAG, "add ride...");
            // Dialogs are shown through apiClient's fragment manager.
            TariffTypeDialog.newInstance(tariff.tariffId).show(apiClient.getFragmentManager(), "typeOfRateChooser");
            result = true;
            break;
        case R.id.menu_tariff_rename:
            Logger.log(TAG, "tariff rename...");
            TariffNameDialog.newInstance(tariff.name).show(apiClient.getFragmentManager(), "rideTariffChangeName");
            break;
        case R.id.menu_tariff_delete:
            Logger.log(TAG, "tariff delete...");
            // Clearing the rate makes a confirmed delete remove the whole tariff rather than a
            // rate left from an earlier choice.
            rateToDelete = null;
            DeleteDialog.newInstance(appContext.getString(R.string.deleteTariff)).show(apiClient.getFragmentManager(),
                    "deleteRateTag");
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onContextItemSelected(final android.view.MenuItem item) {
        // info.position is the long-pressed row and indexes the adapter's rates.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        ApiBaseCommon.ApiRideRate rate = adapter.getRate(info.position);
        boolean result;
        switch (item.getItemId()) {
        case R.id.item_rate_detail_edit:
            Logger.log(TAG, "edit rate name - " + rate.name);
            selectedRate = rate;
            selectedPosition = info.position;
            // all rate editors report back with the same request code
            switch (rate.pricing.code) {
            case 1: startActivityForResult(TariffCreateActivity.newIntent(appContext, tariff.tariffId, rate), 2577); break;
            case 2:
            case 3: startActivityForResult(TariffCreateZoneActivity.createIntent(appContext, tariff.tariffId, rate), 2577); break;
            case 4: startActivityForResult(TariffCreateActivity.newIntent(appContext, tariff.tariffId, rate), 2577); break;
            case 5:
            case 6: startActivityForResult(TimeTariffCreateActivity.createIntent(appContext, tariff.tariffId, rate), 2577);
            }
            result = true;
            break;
        case R.id.item_rate_detail_delete:
            Logger.log(TAG, "delete rate name - " + rate.name);
            // Remembering the rate makes the confirmation in onClick delete only this rate.
            rateToDelete = rate;
            DeleteDialog.newInstance(appContext.getString(R.string.deleteTariff)).show(apiClient.getFragmentManager(),
                    "deleteRateTag");
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only the positive button sends a request; any other button just logs and closes the
        // dialog.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            if (rateToDelete != null) {

                final ApiParams.ApiDeleteRideRateParam deleteRateApiParam = new ApiParams.ApiDeleteRideRateParam(DriverLoginState.getAccessToken(this), rateToDelete.rateId);
                final ApiParams.ApiGetAllRideTariffParam getApiParam = new ApiParams.ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(this));
                // The delete comes first and the fetch second, matching the order onApiResult
                // reads for "deleteRideRate".
                final ApiBaseParams.ApiBeBatchParamWtAccessToken apiParam = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(deleteRateApiParam, getApiParam));
                apiClient.enqueue("deleteRideRate", null, apiParam, null);
                this.showProgressDialog();

            } else {
                Logger.log(TAG, "delete tariff");
                ApiParams.ApiDeleteRideTariffParam deleteApiParam = new ApiParams.ApiDeleteRideTariffParam(DriverLoginState.getAccessToken(this), tariff.tariffId);
                ApiParams.ApiGetAllRideTariffParam getApiParam = new ApiParams.ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(this));
                // Batch order is delete then fetch, which the "deleteRideTariff" branch relies on
                // before it finishes the activity.
                ApiBaseParams.ApiBeBatchParamWtAccessToken apiParam = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(deleteApiParam, getApiParam));
                apiClient.enqueue("deleteRideTariff", null, apiParam, null);
                this.showProgressDialog();
            }
        } else {
            Logger.log(TAG, "no delete tariff");
        }
        // Cleared after any button, so a stale rate never carries over to the next delete dialog.
        rateToDelete = null;
        dialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(TAG, "onActivityResult - requestCode = "+requestCode);
        // Both request codes handle a result the same way: the updated tariff is read under the
        // key newIntent uses and, if present, replaces the current one and rebuilds the list.
        if (requestCode == 1467) {
            if (resultCode == RESULT_OK) {
                ApiCommon.ApiRideTariff updatedTariff = data.getExtras().getParcelable(
                        ApiCommon.ApiRideTariff.rideRateClassName);
                // A missing tariff in an OK result is only logged, and the list keeps its previous
                // content.
                if (updatedTariff != null) {
                    Logger.log(TAG, "updatedTarrif name = " + updatedTariff.name);
                    tariff = updatedTariff;
                    populateList();
                } else {
                    Logger.log(TAG, "updatedTarrif = null");
                }
            }
        }
        // Request code shared by all rate editors launched from onContextItemSelected.
        if(requestCode == 2577) {
            if (resultCode == RESULT_OK) {
                ApiCommon.ApiRideTariff updatedTariff = data.getExtras().getParcelable(ApiCommon.ApiRideTariff.rideRateClassName);
                if (updatedTariff != null) {
                    Logger.log(TAG, "updatedTarrif name = " + updatedTariff.name);
                    tariff = updatedTariff;
                    populateList();
                } else {
                    Logger.log(TAG, "updatedTarrif = null");
                }
            }
            // The edit selection is reset once the editor returns, whether or not it reported
            // RESULT_OK.
            selectedPosition = 00;
            selectedRate = null;
        }
    }

}
