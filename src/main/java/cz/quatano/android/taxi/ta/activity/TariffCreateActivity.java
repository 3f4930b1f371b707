/*
 * Builds a form for creating or editing a ride tariff (name, distance-unit price, wait price, wait
 * time, minimum price, corporate flag, start and finish zones) and prefills it when an existing
 * rate arrives in the launching Intent. Zones come from the cached login state or, if none are
 * cached, from a "getAllZone" request answered in onApiResult. Once zones are known, the edited
 * rate's zone ids are resolved and shown through onZonesLoaded. Batched replies tagged
 * "createRideTariff" or "updateRideTariff" carry the refreshed tariff list as their second result.
 * The "getAllRideTariff" branch then stores that list, returns the chosen tariff as the activity
 * result and finishes.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.common.Defaults;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.activity.base.ZonesCallback;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TariffUtils;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Activity for creating or editing a ride tariff.
 *
 */
public class TariffCreateActivity extends TaxiSherlockActivity implements ApiResultReceiver, ZonesCallback {

	private static final String TAG = TariffCreateActivity.class.getSimpleName();

	/**
	 * Built in onCreate from a fresh builder with nothing added, so it holds an empty immutable
	 * list.
	 */
	ImmutableList builtList;
	private ImmutableList.Builder listBuilder;

	EditText nameInput;
	EditText distUnitPriceInput;
	EditText waitPriceInput;
	EditText waitTimeInput;
	EditText minPriceInput;
	CheckBox corporateCheckBox;
	private Button saveButton;
	private TextView startZoneView;
	private TextView finishZoneView;

	// selected start zone
	ApiCommon.ApiGetAllZones startZone = new ApiCommon.ApiGetAllZones("");

	// selected finish zone
	ApiCommon.ApiGetAllZones finishZone = new ApiCommon.ApiGetAllZones("");

	private TaxiTAapp app;
	Context appContext;
	ApiFragment apiFragment;

	/**
	 * Read from the Intent extras in onCreate; null means a new tariff is being created, non-null
	 * means an existing rate is being edited and its values prefill the form.
	 */
	ApiRideRate rate;

	/**
	 * Taken from the Intent with a default of 0 when absent; used after a save to pick the
	 * matching tariff out of the refreshed list.
	 */
	int rideTariffId;

	/**
	 * Either the cached result from the login state or the reply to "getAllZone"; findZoneById
	 * iterates it, so it must be non-null before showSelectedZones runs.
	 */
	ApiResults.ApiGetAllZonesResult zonesResult;

	/**
	 * Packs the rate (null for a new tariff) and the tariff id under the same keys onCreate reads
	 * back.
	 */
	public static Intent newIntent(Context from, int rideTariffId, ApiRideRate rate) {
		Intent i = new Intent(from, TariffCreateActivity.class);
		i.putExtra(ApiRideRate.CLASS_NAME, rate);
		i.putExtra("rideTariffId", rideTariffId);
		return i;
	}

	/**
	 * Method finds a zone with given zoneId.
	 *
	 */
	private ApiCommon.ApiGetAllZones findZoneById(int zoneIdToShowUp) {
		// Linear scan that returns the first zone with a matching id, or null when none matches;
		// zonesResult must already be set.
		for (ApiCommon.ApiGetAllZones zone : zonesResult.zones) {
			if (zone.zoneId == zoneIdToShowUp) {
				return zone;
			}
		}
		return null;
	}

	/**
	 * Shows the start and finish zones of the edited rate.
	 *
	 */
	private void showSelectedZones() {
		// show start zone
		int zoneIdToShowUp = rate.startZoneId;
		// This local shadows the startZone field; the field itself is set only inside
		// onZonesLoaded.
		ApiCommon.ApiGetAllZones startZone = findZoneById(zoneIdToShowUp);
		if (startZone != null) {
			// Passing the start view's id as element makes onZonesLoaded take its start-zone
			// branch.
			onZonesLoaded(startZone, startZone.zoneId, R.id.spinnerTariffStartZone);
		}

		// show finish zone
		zoneIdToShowUp = rate.finishZoneId;
		ApiCommon.ApiGetAllZones finishZone = findZoneById(zoneIdToShowUp);
		if (finishZone != null) {
			onZonesLoaded(finishZone, finishZone.zoneId, R.id.spinnerTariffFinishZone);
		}
	}

	@Override
	public final void onZonesLoaded(ApiCommon.ApiGetAllZones selectedZone, int id, int element) {

		// The element id decides which field and view receive the zone; any other id is silently
		// ignored.
		switch (element) {
			case R.id.spinnerTariffStartZone: {

				startZone = selectedZone;
				startZoneView.setText(startZone.name.toString());
				// The zone id is kept on the view as its tag, next to the displayed name.
				startZoneView.setTag(id);
				break;
			}
			case R.id.spinnerTariffFinishZone: {
				finishZone = selectedZone;
				finishZoneView.setText(finishZone.name.toString());
				finishZoneView.setTag(id);
				break;
			}
		}
	}

	@Override
	public final void onApiResult(String tag, Bundle data, ApiBaseResults.IApiResult result) {
		// all zones
		if (tag.equals("getAllZone")) {
			zonesResult = (ApiResults.ApiGetAllZonesResult) result;
			if (zonesResult.isSuccess()) { // success
				// When creating a new tariff there is nothing to preselect, so zones are only
				// stored.
				if (rate != null) {
					showSelectedZones();
				}
			} else if (zonesResult.isConnectionError()) { // connection error
				getFragment().showError(getString(R.string.connection_error), null);
			} else if (zonesResult.status == ApiErrorCode.ERRTokenExpired) {
				// An expired token is only logged; no error is shown to the user.
				Log.d("Empty access token", "1");
			}
		}

		// Reached either from a direct reply or re-entered from the create and update branches
		// with null data.
		if (tag.equals("getAllRideTariff")) {

			ApiResults.ApiGetAllRideTariffResult resGetAllRideTariff = (ApiResults.ApiGetAllRideTariffResult) result;

			Log.d("GET_ALL_RIDE_TARIFF", "......result.....");

			if (resGetAllRideTariff.status == ApiErrorCode.NoError) {
				Log.d(TAG, " resGetAllStartTariff.getAllStartTariff().size() = "
							+ resGetAllRideTariff.tariffs.size());

				// update local ApiRideTariffs
				app.driverLoginState.setRideTariff(resGetAllRideTariff);

				// Dismissed before finishing; the call after the if/else also covers the
				// connection-error and other outcomes.
				dismissProgressDialog();

				// done
				Intent intent = getIntent();
				// Looks up the tariff with rideTariffId in the freshly returned list, so the
				// caller receives the server's current copy.
				ApiCommon.ApiRideTariff selectedTariff = TariffUtils.findRideTariff(rideTariffId, resGetAllRideTariff);
				intent.putExtra(ApiCommon.ApiRideTariff.rideRateClassName, selectedTariff);
				// The launching Intent is reused as the result Intent, with the tariff added as an
				// extra.
				setResult(RESULT_OK, intent);
				finish();
			} else if (resGetAllRideTariff.isConnectionError()) { // connection error
				getFragment().showError(getString(R.string.connection_error), null);
			}

			// dismiss dialog
			dismissProgressDialog();
		}

		// create ride tariff
		if (tag.equals("createRideTariff")) {
			// Batch reply: result 0 is the create outcome and result 1 the full tariff list; both
			// casts assume that order.
			ApiBaseResults.ApiBeBatchResult apiBeBatchResult = (ApiBaseResults.ApiBeBatchResult) result;
			if (apiBeBatchResult.isSuccess()) {
				ApiResults.ApiCreateRideTariffResult resCreateRideTariffResult =
						(ApiResults.ApiCreateRideTariffResult) apiBeBatchResult.results.get(0);

				// On success the second result is passed back into onApiResult as
				// "getAllRideTariff", so storing, setting the result and finishing happen in one
				// place.
				if (resCreateRideTariffResult.status == ApiErrorCode.NoError) {
					Log.d("CREATE_RIDE_TARIFF", "......result..... - ok");

					// second result holds all ride tariffs
					ApiResults.ApiGetAllRideTariffResult resGetAllRideTariff =
							(ApiResults.ApiGetAllRideTariffResult) apiBeBatchResult.results.get(1);

					// done
					onApiResult("getAllRideTariff", null, resGetAllRideTariff);
				} else { // chyba ma nastavene hodnoty
					// The batch went through but the create item failed; only a generic
					// unknown-error message is shown.
					Log.d("CREATE_RIDE_TARIFF", "......result..... - false");
					getFragment().showError(getString(R.string.unknownError), null);

					// dismiss dialog
					dismissProgressDialog();
				}
			} else if (apiBeBatchResult.isConnectionError()) { // connection error
				getFragment().showError(getString(R.string.connection_error), null);

				// dismiss dialog
				dismissProgressDialog();
			} else { // chyba
				// Any other batch failure that is neither success nor a connection error.
				dismissProgressDialog();
				getFragment().showError(getString(R.string.unknownError), null);
			}
		}

		// update ride tariff
		if (tag.equals("updateRideTariff")) {
			// Same two-part batch layout as create: the update outcome first, then the refreshed
			// tariff list.
			ApiBaseResults.ApiBeBatchResult apiBeBatchResult = (ApiBaseResults.ApiBeBatchResult) result;
			if (apiBeBatchResult.isSuccess()) { // ok
				ApiResults.ApiUpdateRideRateResult resUpdateRideTariffResult =
						(ApiResults.ApiUpdateRideRateResult) apiBeBatchResult.results.get(0);

				if (resUpdateRideTariffResult.status == ApiErrorCode.NoError) {
					Log.d("UPDATE_RIDE_TARIFF", "......result..... - ok");

					// second result holds all ride tariffs
					ApiResults.ApiGetAllRideTariffResult resGetAllRideTariff =
							(ApiResults.ApiGetAllRideTariffResult) apiBeBatchResult.results.get(1);

					// done
					onApiResult("getAllRideTariff", null, resGetAllRideTariff);
				} else { // chyba ma nastavene hodnoty

					Log.d("UPDATE_RIDE_TARIFF", "......result..... - false");
					// ERRRateUses gets its own message string; every other failing status gets the
					// general update error.
					if (resUpdateRideTariffResult.status == ApiErrorCode.ERRRateUses) {
						getFragment().showError(getString(R.string.item_rate_detail_delete_update_error_uses), null);
						Log.d("UPDATE_START_TARIFF", "......result..... - false - uses");
					} else {
						getFragment().showError(getString(R.string.item_rate_detail_delete_update_error), null);
						Log.d("UPDATE_START_TARIFF", "......result..... - false");
					}

					// dismiss dialog
					dismissProgressDialog();
				}
			} else if (apiBeBatchResult.isConnectionError()) { // connection error
				getFragment().showError(getString(R.string.connection_error), null);

				// dismiss dialog
				dismissProgressDialog();
			} else { // chyba
				dismissProgressDialog();
				getFragment().showError(getString(R.string.unknownError), null);
			}
		}
	}

	/**
	 * Dismiss a progress dialog (spinner bar).
	 *
	 */
	private void dismissProgressDialog() {
		// A null lookup means no dialog with that tag is present, and the method then does
		// nothing.
		ProgressDialogFragment fragment =
				(ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("ProgressDialog");
		if (fragment != null) {
			fragment.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes without calling setResult, so the caller receives RESULT_CANCELED.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated by hand so views can be found and filled before setContentView at
		// the end.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View createTariffView = inflater.inflate(R.layout.activity_create_tariff, null);

		app = (TaxiTAapp) getApplication();
		rideTariffId = getIntent().getIntExtra("rideTariffId", 0);
		// Absent when launched for a new tariff, leaving rate null.
		rate = getIntent().getExtras().getParcelable(ApiRideRate.CLASS_NAME);

		apiFragment = getApiFragment();

		// request zones if they are not cached
		zonesResult = app.driverLoginState.zonesResult;
		if (zonesResult == null) {
			ApiParams.ApiGetAllZoneParam params = new ApiParams.ApiGetAllZoneParam(DriverLoginState.getAccessToken(this));
			// The reply arrives later in onApiResult under "getAllZone", which then shows the
			// edited rate's zones.
			apiFragment.enqueue("getAllZone", null, params, null);
		}

		appContext = getApplicationContext();
		listBuilder = new ImmutableList.Builder();
		builtList = listBuilder.build();

		nameInput = (EditText) createTariffView.findViewById(R.id.editTariffNameVal);

		distUnitPriceInput = (EditText) createTariffView.findViewById(R.id.editTariffDistUnitPriceVal);
		// Price fields get the shared price filter; IME_FLAG_NO_EXTRACT_UI keeps the keyboard from
		// switching to its full-screen editor.
		distUnitPriceInput.setFilters(new InputFilter[] {Defaults.PRICE_FILTER});
		distUnitPriceInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		waitPriceInput = (EditText) createTariffView.findViewById(R.id.editTariffWaitPriceVal);
		waitPriceInput.setFilters(new InputFilter[] {Defaults.PRICE_FILTER});
		waitPriceInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		// The wait time field gets neither the price filter nor the IME option.
		waitTimeInput = (EditText) createTariffView.findViewById(R.id.editTariffWaitTime);

		minPriceInput = (EditText) createTariffView.findViewById(R.id.editTariffMinPriceVal);
		minPriceInput.setFilters(new InputFilter[] {Defaults.PRICE_FILTER});
		minPriceInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		corporateCheckBox = (CheckBox) createTariffView.findViewById(R.id.cbTariffCorporate);

		// save button
		saveButton = (Button) createTariffView.findViewById(R.id.btnTariffSave);
		// The listeners receive the activity so they can reach its fields and views.
		saveButton.setOnClickListener(new TariffSaveClickListener(this));

		// start zone button
		startZoneView = (TextView) createTariffView.findViewById(R.id.spinnerTariffStartZone);
		startZoneView.setOnClickListener(new TariffStartZoneClickListener(this));

		// finish zone button
		finishZoneView = (TextView) createTariffView.findViewById(R.id.spinnerTariffFinishZone);
		finishZoneView.setOnClickListener(new TariffFinishZoneClickListener(this));

		// is update rate
		if (rate != null) {
			// set name
			nameInput.setText(rate.name);
			// set price for unit of distance (1 km)
			distUnitPriceInput.setText(TaxiUtils.formatPrice(rate.ridePrice));
			// set unit price for waiting (1 min)
			waitPriceInput.setText(TaxiUtils.formatPrice(rate.waitPrice));
			// set time from when wait price starts increasing
			waitTimeInput.setText(rate.waitTime + "");
			// set minimal price
			minPriceInput.setText(TaxiUtils.formatPrice(rate.minPrice));
			// set type (corporate / private)
			corporateCheckBox.setChecked(rate.corporate);

			// show selected zones if zones are loaded
			if (zonesResult != null) {
				// If zones are not cached, the "getAllZone" branch calls showSelectedZones when
				// they arrive, so the zones appear in either order.
				showSelectedZones();
			}
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Set last, after every view has been wired and filled.
		setContentView(createTariffView);
	}
}
