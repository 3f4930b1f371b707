/*
 * Shows a form for a place-to-place ride rate. When an ApiRideRate extra is passed the form is
 * filled from it for editing, and when the extra is null the form creates a new rate. Zones come
 * from the driver login state or, if none are cached there, from a "getAllZone" request queued on
 * the ApiFragment. Once zones exist, the rate's stored start and finish zone ids are turned back
 * into zones through onZonesLoaded. Save results arrive in onApiResult as batches whose second
 * entry is the refreshed tariff list; on success that list is cached in the login state and the
 * matching tariff is returned to the caller with RESULT_OK.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiRideRate;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.ApiBeBatchResult;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.common.Defaults;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.activity.base.ZonesCallback;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiGetAllZones;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiRideTariff;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetAllZoneParam;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiCreateRideTariffResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetAllRideTariffResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetAllZonesResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiUpdateRideRateResult;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.HeadlessFragment;
import cz.quatano.android.taxi.ta.utility.TariffUtils;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Activity for Tariff Place to Place
 *
 */
public class TariffPlaceToPlaceActivity extends TaxiSherlockActivity implements ApiResultReceiver, ZonesCallback {

    private static final String TAG = TariffPlaceToPlaceActivity.class.getSimpleName();

    private TaxiTAapp app;
    /**
     * Request queue whose responses come back through onApiResult, matched by the action string
     * given to enqueue.
     */
    ApiFragment apiFragment;
    /**
     * Zone list searched by findZoneById. It is taken from the login state in onCreate or set from
     * the getAllZone response, even a failed one.
     */
    ApiGetAllZonesResult zonesResult;

    Context appContext;
    /**
     * Id of the ride tariff, 0 when the extra is missing. After a save it chooses which tariff
     * from the reloaded list is handed back to the caller.
     */
    int rideTariffId;
    /**
     * Rate being edited; null means the form creates a new rate, which is the case createIntent
     * sets up.
     */
    ApiRideRate rideRate;

    /**
     * Built once in onCreate with no elements, so places stays an empty immutable list.
     */
    private ImmutableList.Builder placesBuilder;
    ImmutableList places;

    /** edit-text, spinner and buttons */
    EditText priceInput;
    EditText nameInput;
    EditText waitPriceInput;
    EditText waitTimeInput;
    CheckBox corporateCheckBox;
    private Button saveButton;
    private TextView startPlaceView;
    private TextView finishPlaceView;

    /**
     * Builds the intent for creating a rate. The rate extra is present but null, so onCreate
     * prefills nothing, and rideTariffId is the id later looked up in the reloaded tariff list.
     */
    public static Intent createIntent(Context ctx, int rideTariffId) {
        Intent i = new Intent(ctx, TariffPlaceToPlaceActivity.class);
        // The cast selects the Parcelable overload of putExtra for the null value.
        i.putExtra(ApiRideRate.CLASS_NAME, (Parcelable) null);
        i.putExtra("rideTariffId", rideTariffId);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and set as the content view only at the end, so every view
        // lookup below goes through currentView instead of the activity.
        View currentView = inflater.inflate(R.layout.activity_create_tariff_place_to_place, null);

        app = (TaxiTAapp) getApplication();  // GLOBAL variable

        apiFragment = getApiFragment();

        // Reuses zones cached in the login state. A request is queued only when none are cached,
        // and in that case restoreZones runs from onApiResult instead of here.
        zonesResult = app.driverLoginState.zonesResult;
        if (zonesResult == null) {
            ApiGetAllZoneParam p = new ApiGetAllZoneParam(DriverLoginState.getAccessToken(this));
            apiFragment.enqueue("getAllZone", null, p, null);
        }

        appContext = this.getApplicationContext();

        rideTariffId = getIntent().getIntExtra("rideTariffId", 0);

        rideRate = getIntent().getExtras().getParcelable(ApiRideRate.CLASS_NAME);

        placesBuilder = new ImmutableList.Builder();
        places = placesBuilder.build();

        priceInput = (EditText) currentView.findViewById(R.id.editTariffP2PRidePriceVal);
        // PRICE_FILTER limits what can be typed, and the no-extract flag keeps the field inline
        // instead of opening a full-screen editor in landscape.
        priceInput.setFilters(new InputFilter[] { Defaults.PRICE_FILTER });
        priceInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        nameInput = (EditText) currentView.findViewById(R.id.editTariffNameVal);

        waitPriceInput = (EditText) currentView.findViewById(R.id.editTariffP2PWaitPriceVal);
        waitPriceInput.setFilters(new InputFilter[] { Defaults.PRICE_FILTER });
        waitPriceInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        waitTimeInput = (EditText) currentView.findViewById(R.id.editTariffP2PWaitTime);
        corporateCheckBox = (CheckBox) currentView.findViewById(R.id.cbTariffCorporate);

        saveButton = (Button) currentView.findViewById(R.id.btnTariffP2PSave);
        saveButton.setOnClickListener(new PlaceToPlaceSaveListener(this));

        startPlaceView = (TextView) currentView.findViewById(R.id.spinnerTariffStartPlace);
        startPlaceView.setOnClickListener(new PlaceToPlaceStartPickListener(this));

        finishPlaceView = (TextView) currentView.findViewById(R.id.spinnerTariffFinishPlace);
        finishPlaceView.setOnClickListener(new PlaceToPlaceFinishPickListener(this));

        // Prefill happens only when editing; waitTime becomes text by being concatenated with an
        // empty string.
        if (rideRate != null) {
            nameInput.setText(rideRate.name);
            priceInput.setText(TaxiUtils.formatPrice(rideRate.ridePrice));
            waitPriceInput.setText(TaxiUtils.formatPrice(rideRate.waitPrice));
            waitTimeInput.setText(rideRate.waitTime + "");
            corporateCheckBox.setChecked(rideRate.corporate);

            // When zones are not cached yet, this step waits for the getAllZone result.
            if (zonesResult != null) {
                restoreZones();
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(currentView);
    }

    /**
     * Placeholders created when the object is constructed, so onZonesLoaded and isFormValid never
     * read null before a zone is picked or restored.
     */
    ApiGetAllZones startZone = new ApiGetAllZones("");
    ApiGetAllZones finishZone = new ApiGetAllZones("");


    /**
     * Stores the zone in whichever slot targetViewId names, shows its name and tags that view with
     * id; restoreZones passes the zone's own zoneId as id. Any other view id is ignored and both
     * zones stay unchanged.
     */
    @Override
    public final void onZonesLoaded(ApiGetAllZones zone, int id, int targetViewId) {
        switch (targetViewId) {
            case R.id.spinnerTariffStartPlace:
                startZone = zone;
                startPlaceView.setText(startZone.name.toString());
                startPlaceView.setTag(id);
                break;
            case R.id.spinnerTariffFinishPlace:
                finishZone = zone;
                finishPlaceView.setText(finishZone.name.toString());
                finishPlaceView.setTag(id);
                break;
        }
    }

    /** The form can be saved once name, wait price and both zones are set. */
    boolean isFormValid() {
        // Price and wait time are not checked. Example: name "A", wait price "10", start zoneId 3
        // and finish zoneId 0 gives false until a finish zone with a positive id is set.
        return nameInput.getText().length() > 0 && waitPriceInput.getText().length() > 0 && startZone.zoneId > 0
                && finishZone.zoneId > 0;
    }

    /**
     * Linear scan of zonesResult.zones that returns the first zone with a matching id, or null
     * when none matches; zonesResult must already be set.
     */
    private ApiGetAllZones findZoneById(int zoneId) {

        ApiGetAllZones found = null;
        for (ApiGetAllZones z : zonesResult.zones) {
            if (z.zoneId != zoneId) {
                continue;
            }
            found = z;
            break;
        }


        return found;
    }

    /**
     * Maps the edited rate's start and finish zone ids back to zone objects. Each side is restored
     * on its own, so an id missing from the list leaves only that side at its placeholder.
     */
    private void restoreZones() {
        ApiGetAllZones zone = findZoneById(rideRate.startZoneId);
        if (zone != null) {
            onZonesLoaded(zone, zone.zoneId, R.id.spinnerTariffStartPlace);
        }
        zone = findZoneById(rideRate.finishZoneId);
        if (zone != null) {
            onZonesLoaded(zone, zone.zoneId, R.id.spinnerTariffFinishPlace);
        }

    }

    /**
     * Looks up the progress dialog fragment by the tag "ProgressDialog" and dismisses it; the
     * result handlers below call it once a request has finished.
     */
    private void dismissProgressDialog() {
        FragmentManager fm = getSupportFragmentManager();
        ProgressDialogFragment pf = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialog");
        pf.dismiss();
    }

    //================================================================================================================//
    ///////////////////////////////// VOLÁNÍ API ///////////////////////////////////////////////////////////////////////
    //================================================================================================================//
    @Override
    public final void onApiResult(String action, Bundle data, IApiResult apiResult) {
        // The response is stored even when it failed, but zones are restored only on success and
        // only when editing. A connection error shows a message, an expired token is only logged,
        // and any other failure is silent.
        if (action.equals("getAllZone")) {
            ApiGetAllZonesResult resGetAllZone = (ApiGetAllZonesResult) apiResult;
            zonesResult = resGetAllZone;
            if (resGetAllZone.isSuccess()) {
                if (rideRate != null) {
                    restoreZones();
                }
            } else {
                if (resGetAllZone.isConnectionError()) {
                    HeadlessFragment f = this.getFragment();
                    f.showError(getString(R.string.connection_error), null);
                } else {
                    if (resGetAllZone.status == ApiErrorCode.ERRTokenExpired) {
                        Log.d("Empty access token", "1");
                    }
                }
            }
        }

        // Reached either directly or from the create and update branches, which pass the second
        // batch entry here with null data.
        if (action.equals("getAllRideTariff")) {
            ApiGetAllRideTariffResult resGetAllRideTariff = (ApiGetAllRideTariffResult) apiResult;
            Log.d("GET_ALL_RIDE_TARIFF", "......result.....");

            if (resGetAllRideTariff.status == ApiErrorCode.NoError) {
                Log.d(TAG, " resGetAllStartTariff.getAllStartTariff().size() = " + resGetAllRideTariff.tariffs.size());
                // Caches the reloaded tariffs in the shared login state, so later reads from it
                // see the new list.
                this.app.driverLoginState.setRideTariff(resGetAllRideTariff);

                dismissProgressDialog();

                // The launching intent is reused as the result intent and carries the tariff whose
                // id equals rideTariffId in the reloaded list.
                Intent intent = getIntent();
                ApiRideTariff tariff = TariffUtils.findRideTariff(rideTariffId, resGetAllRideTariff);
                intent.putExtra(ApiRideTariff.rideRateClassName, tariff);
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else { //kvuli konekci nebo expirovaný token
                // Only connection errors are reported; other non-NoError statuses close the dialog
                // without a message.
                if (resGetAllRideTariff.isConnectionError()) {
                    HeadlessFragment f = this.getFragment();
                    f.showError(getString(R.string.connection_error), null);
                }
            }

            // Runs on both paths, and on the error path it is the only dismissal.
            dismissProgressDialog();

        }

        // Batch result: entry 0 is the create outcome and entry 1 is the tariff list fetched in
        // the same batch. On success entry 1 goes to the getAllRideTariff branch, which closes the
        // activity; each failure shows an error and dismisses the dialog.
        if (action.equals("createRideTariff")) {
            ApiBeBatchResult resCreateRideTariff = (ApiBeBatchResult) apiResult;
            if (resCreateRideTariff.isSuccess()) {
                ApiCreateRideTariffResult result = (ApiCreateRideTariffResult) resCreateRideTariff.results.get(0);
                if (result.status == ApiErrorCode.NoError) {
                    Log.d("CREATE_RIDE_TARIFF", "......result..... - ok");
                    onApiResult("getAllRideTariff", null, (IApiResult) resCreateRideTariff.results.get(1));
                } else {
                    Log.d("CREATE_RIDE_TARIFF", "......result..... - false");
                    HeadlessFragment f = this.getFragment();
                    f.showError(getString(R.string.unknownError), null);
                    dismissProgressDialog();
                }
            } else {
                if (resCreateRideTariff.isConnectionError()) {
                    HeadlessFragment f = this.getFragment();
                    f.showError(getString(R.string.connection_error), null);
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                    HeadlessFragment f = this.getFragment();
                    f.showError(getString(R.string.unknownError), null);
                }
            }
        }

        // Same batch layout as createRideTariff. A rate still in use (ERRRateUses) gets its own
        // message, and other update errors get a generic one.
        if (action.equals("updateRideRate")) {
            ApiBeBatchResult resUpdateRideRate = (ApiBeBatchResult) apiResult;
            if (resUpdateRideRate.isSuccess()) {
                ApiUpdateRideRateResult result = (ApiUpdateRideRateResult) resUpdateRideRate.results.get(0);
                if (result.status == ApiErrorCode.NoError) {
                    Log.d("UPDATE_RIDE_TARIFF", "......result..... - ok");
                    onApiResult("getAllRideTariff", null, (IApiResult) resUpdateRideRate.results.get(1));
                } else {
                    Log.d("UPDATE_RIDE_RATE", "......result..... - false");
                    if (result.status == ApiErrorCode.ERRRateUses) {
                        HeadlessFragment f = this.getFragment();
                        f.showError(getString(R.string.item_rate_detail_delete_update_error_uses), null);
                        Log.d("UPDATE_RIDE_RATE", "......result..... - false - uses");
                    } else {
                        HeadlessFragment f = this.getFragment();
                        f.showError(getString(R.string.item_rate_detail_delete_update_error), null);
                        Log.d("UPDATE_RIDE_RATE", "......result..... - false");
                    }
                    dismissProgressDialog();
                }
            } else {
                if (resUpdateRideRate.isConnectionError()) {
                    HeadlessFragment f = this.getFragment();
                    f.showError(getString(R.string.connection_error), null);
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                    HeadlessFragment f = this.getFragment();
                    f.showError(getString(R.string.unknownError), null);
                }
            }
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives the default RESULT_CANCELED and
     * no tariff.
     */
    @Override
    public void onBackPressed() {

        finish();
    }


}
