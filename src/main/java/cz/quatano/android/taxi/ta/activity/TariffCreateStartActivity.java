/*
 * Builds a form for creating or editing a start tariff (name, start price, minimum price, fixed or
 * variable type, corporate flag, one zone) and prefills it from a rate passed in the launching
 * Intent. Zones are taken from the cached login state or requested under "getAllZone". Once they
 * are available, the rate's zone id is resolved and displayed through onZonesLoaded. Batched
 * replies tagged "createStartTariffBatch" or "updateStartTariffBatch" carry the refreshed
 * start-tariff list second. That list is routed through the "getAllStartTariff" branch, which
 * stores it, returns the chosen tariff and finishes.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cz.quatano.android.lib.log.Logger;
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
 * Activity for creating or editing a start tariff.
 *
 */
public class TariffCreateStartActivity extends TaxiSherlockActivity implements ApiResultReceiver, ZonesCallback {

	private static final String TAG = TariffCreateStartActivity.class.getSimpleName();

	/**
	 * Key shared by newIntent and onCreate for the tariff id extra.
	 */
	public static String START_TARIFF_ID_EXTRA = "startTariffId";

	// root view for this activity
	private View rootView;
	private TextView zoneView;
	TextView minPriceUnitView;
	EditText nameInput;
	EditText startPriceInput;
	EditText minPriceInput;
	/**
	 * The pair reflects the rate type: type 2 checks the variable button, any other type checks
	 * the fixed one.
	 */
	RadioButton fixRateButton;
	RadioButton variableRateButton;
	CheckBox corporateCheckBox;
	private Button saveButton;
	private RadioGroup rateGroup;

	// selected zone
	ApiCommon.ApiGetAllZones selectedZone = new ApiCommon.ApiGetAllZones("");

	Context appContext;

	/**
	 * Either the cached zones from the login state or the "getAllZone" reply; showSelectedZone
	 * iterates it, so it must be set first.
	 */
	ApiResults.ApiGetAllZonesResult zonesResult;

	/**
	 * Read from the Intent with default 0; used to pick the saved tariff from the refreshed list.
	 */
	int startTariffId;

	private TaxiTAapp app;
	ApiFragment apiFragment;
	/**
	 * Null when creating a new start tariff, otherwise the rate being edited.
	 */
	ApiCommon.ApiStartRate rate;



	/**
	 * Stores the rate (null for a new tariff) and the id under the keys onCreate reads.
	 */
	public static Intent newIntent(Context from, int tariffId, ApiCommon.ApiStartRate rate) {
		Intent i = new Intent(from, TariffCreateStartActivity.class);
		i.putExtra(ApiCommon.ApiStartRate.startRateClassName, rate);
		i.putExtra(START_TARIFF_ID_EXTRA, tariffId);
		return i;
	}

	/**
	 * Method shows selected zone of the edited rate.
	 *
	 */
	private void showSelectedZone() {
		// The rate keeps its zone as an id, matched against zoneId in the loaded zones.
		int zoneIdToShowUp = rate.startZone;
		ApiCommon.ApiGetAllZones result = null;
		// Stops at the first zone with a matching id; if none matches, nothing is displayed.
		for (ApiCommon.ApiGetAllZones zone : zonesResult.zones) {
			if (zone.zoneId == zoneIdToShowUp) {
				result = zone;
				break;
			}
		}
		if (result != null) {
			ApiCommon.ApiGetAllZones selectedZone = result;
			// Passing the zone view's own id lets onZonesLoaded find that view in rootView.
			onZonesLoaded(selectedZone, selectedZone.zoneId, R.id.createStartRideTariffZone);
		}
	}

	@Override
	public final void onZonesLoaded(ApiCommon.ApiGetAllZones selectedZone, int id, int element) {
		// The zone is stored whatever element is passed; element is resolved in rootView, and a
		// missing view is only logged.
		this.selectedZone = selectedZone;
		TextView textZone = (TextView) rootView.findViewById(element);
		if (textZone != null) {
			textZone.setText(this.selectedZone.name.toString());
			Log.d(TAG, "onAllZoneSelected -  id = " + element);
		} else {
			Log.d(TAG, "onAllZoneSelected - textZone == null, id = " + element);
		}
	}

	@Override
	public final void onApiResult(String tag, Bundle data, ApiBaseResults.IApiResult result) {
		// all zones
		if (tag.equals("getAllZone")) {
			zonesResult = (ApiResults.ApiGetAllZonesResult) result;
			if (zonesResult.isSuccess()) { // success
				// With no rate (create mode) the zones are only stored.
				if (rate != null) {
					showSelectedZone();

				}
			} else if (zonesResult.isConnectionError()) { // connection error
				getFragment().showError(getString(R.string.connection_error), null);
			} else if (zonesResult.status == ApiErrorCode.ERRTokenExpired) {
				// Token expiry is only logged here.
				Log.d("Empty access token", "1");
			}
		}

		if (tag.equals("getAllStartTariff")) {
			ApiResults.ApiGetAllStartTariffResult resGetAllStartTariff =
					(ApiResults.ApiGetAllStartTariffResult) result;

			Log.d("GET_ALL_START_TARIFF", "......result.....");

			if (resGetAllStartTariff.status == ApiErrorCode.NoError) {
				Log.d(TAG, " resGetAllStartTariff.getAllStartTariff().size() = "
							+ resGetAllStartTariff.tariffs.size());

				// update local ApiStartTariffs
				app.driverLoginState.setStartTariff(resGetAllStartTariff);

				// done
				Intent intent = getIntent();
				// Picks the tariff with startTariffId from the returned list so the caller gets
				// the server's copy.
				ApiCommon.ApiStartTariff startTariff =
						TariffUtils.findStartTariff(startTariffId, resGetAllStartTariff);
				intent.putExtra(ApiCommon.ApiStartTariff.simpleName, startTariff);
				// The launching Intent doubles as the result Intent carrying the tariff extra.
				setResult(RESULT_OK, intent);
				finish();
			} else if (resGetAllStartTariff.isConnectionError()) { // connection error
				getFragment().showError(getString(R.string.connection_error), null);
			}

			// dismiss dialog
			dismissProgressDialog();
		}

		// update start tariff
		if (tag.equals("updateStartTariffBatch")) {
			// Result 0 is the update outcome, result 1 the full start-tariff list; the casts rely
			// on that order.
			ApiBaseResults.ApiBeBatchResult apiBeBatchResult = (ApiBaseResults.ApiBeBatchResult) result;
			if (apiBeBatchResult.isSuccess()) { // OK
				ApiResults.ApiUpdateStartRateResult resUpdateStartTariffResult =
						(ApiResults.ApiUpdateStartRateResult) apiBeBatchResult.results.get(0);

				// Success re-enters onApiResult as "getAllStartTariff", which stores the list,
				// sets the result and finishes.
				if (resUpdateStartTariffResult.status == ApiErrorCode.NoError) {
					Log.d("UPDATE_START_TARIFF", "......result..... - ok");

					// second result holds all start tariffs
					ApiResults.ApiGetAllStartTariffResult resGetAllStartTariff =
							(ApiResults.ApiGetAllStartTariffResult) apiBeBatchResult.results.get(1);

					// done
					onApiResult("getAllStartTariff", null, resGetAllStartTariff);
				} else { // chyba ma nastavene hodnoty
					// ERRRateUses gets its own message string; any other failing status gets the
					// general update error.
					if (resUpdateStartTariffResult.status == ApiErrorCode.ERRRateUses) {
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
				// dismiss dialog
				dismissProgressDialog();
				// Unlike the item-level errors, batch-level errors pass the batch label as the
				// second argument to showError.
				getFragment().showError(getString(R.string.connection_error), ApiBaseResults.ApiBeBatchResult.getLabel());
			} else { // chyba
				// dismiss dialog
				dismissProgressDialog();
				getFragment().showError(getString(R.string.unknownError), ApiBaseResults.ApiBeBatchResult.getLabel());
			}
		}

		// create start tariff
		if (tag.equals("createStartTariffBatch")) {
			ApiBaseResults.ApiBeBatchResult apiBeBatchResult = (ApiBaseResults.ApiBeBatchResult) result;
			if (apiBeBatchResult.isSuccess()) { // ok
				ApiResults.ApiCreateStartTariffResult resCreateStartTariffResult =
						(ApiResults.ApiCreateStartTariffResult) apiBeBatchResult.results.get(0);

				// Same flow as update: on success the second batch result is routed through the
				// "getAllStartTariff" branch.
				if (resCreateStartTariffResult.status == ApiErrorCode.NoError) {
					Log.d("CREATE_START_TARIFF", "......result..... - ok");

					ApiResults.ApiGetAllStartTariffResult resGetAllStartTariff =
							(ApiResults.ApiGetAllStartTariffResult) apiBeBatchResult.results.get(1);

					// done
					onApiResult("getAllStartTariff", null, resGetAllStartTariff);
				} else { // chyba ma nastavene hodnoty
					// The create item failed inside a successful batch; only a generic error is
					// shown.
					getFragment().showError(getString(R.string.unknownError), null);
					Log.d("CREATE_START_TARIFF", "......result..... - false");

					// dismiss dialog
					dismissProgressDialog();
				}
			} else if (apiBeBatchResult.isConnectionError()) { // connection error
				// dismiss dialog
				dismissProgressDialog();
				getFragment().showError(getString(R.string.connection_error), ApiBaseResults.ApiBeBatchResult.getLabel());
			} else { // chyba
				// dismiss dialog
				dismissProgressDialog();
				getFragment().showError(getString(R.string.unknownError), ApiBaseResults.ApiBeBatchResult.getLabel());
			}
		}
	}

	/**
	 * Dismiss a progress dialog (spinner bar).
	 *
	 */
	private void dismissProgressDialog() {
		// The lookup result is dismissed without a check, so a dialog tagged "ProgressDialog" must
		// be showing whenever this runs.
		ProgressDialogFragment fragment =
				(ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("ProgressDialog");
		fragment.dismiss();
	}

	@Override
	public void onBackPressed() {
		// Finishing without setResult returns RESULT_CANCELED to the caller.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		apiFragment = getApiFragment();

		appContext = getApplicationContext();

		app = (TaxiTAapp) getApplication();
		startTariffId = getIntent().getIntExtra(START_TARIFF_ID_EXTRA, 0);
		// Missing when creating, leaving rate null.
		rate = getIntent().getExtras().getParcelable(ApiCommon.ApiStartRate.startRateClassName);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.activity_create_start_ride_tariff, null);

		nameInput = (EditText) rootView.findViewById(R.id.createStartrideTariffName);
		startPriceInput = (EditText) rootView.findViewById(R.id.createStartRideTariffStartPrice);
		// Both price fields get the shared price filter and skip the keyboard's full-screen
		// editor.
		startPriceInput.setFilters(new InputFilter[] {Defaults.PRICE_FILTER});
		startPriceInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		minPriceInput = (EditText) rootView.findViewById(R.id.createStartRideTariffMinPrice);
		minPriceInput.setFilters(new InputFilter[] {Defaults.PRICE_FILTER});
		minPriceInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		minPriceUnitView = (TextView) rootView.findViewById(R.id.createStartRideMinPriceUnit);

		rateGroup = (RadioGroup) rootView.findViewById(R.id.createStartRideTariffRG);
		// Attached before the prefill below, so later setChecked calls on the buttons can notify
		// this listener.
		rateGroup.setOnCheckedChangeListener(new TariffStartRadioListener(this));

		fixRateButton = (RadioButton) rootView.findViewById(R.id.createStartRideTariffFixRB);
		variableRateButton = (RadioButton) rootView.findViewById(R.id.createStartRideTariffVarRB);

		zonesResult = app.driverLoginState.zonesResult;

		if (zonesResult == null) {
			ApiParams.ApiGetAllZoneParam params =
					new ApiParams.ApiGetAllZoneParam(DriverLoginState.getAccessToken(this));
			// The reply is handled in the "getAllZone" branch, which then shows the edited rate's
			// zone.
			apiFragment.enqueue("getAllZone", null, params, null);
		}

		zoneView = (TextView) rootView.findViewById(R.id.createStartRideTariffZone);
		zoneView.setOnClickListener(new TariffStartZonePickerClickListener(this));

		corporateCheckBox = (CheckBox) rootView.findViewById(R.id.cbTariffCorporate);

		// save button
		saveButton = (Button) rootView.findViewById(R.id.btnCreateStartActivitySave);
		// The listener receives the activity so it can read the form fields.
		saveButton.setOnClickListener(new TariffCreateStartSaveListener(this));

		// is update
		if (rate != null) {
			Logger.log(TAG, "setRateData");

			// set name of the tariff
			nameInput.setText(rate.name);
			// set start price
			startPriceInput.setText(TaxiUtils.formatPrice(rate.pickUpRate));


			// Type 2 is treated as variable; every other value falls to the fixed branch.
			int rateType = rate.type;
			// check radio button (type 2 is the variable rate)
			if (rateType == 2) {
				fixRateButton.setChecked(false);
				variableRateButton.setChecked(true);

				// set delivery min price - variable
				double deliveryRateVariable = rate.deliveryRateVariable / 1000;
				// The min price is filled only when the value divided by 1000 is positive, so a
				// stored 0 leaves the field blank; the undivided value is what gets formatted.
				if (deliveryRateVariable > 0) {
					minPriceInput.setText(TaxiUtils.formatPrice(rate.deliveryRateVariable));
				}
			} else {
				fixRateButton.setChecked(true);
				variableRateButton.setChecked(false);

				// set delivery min price - fix
				double deliveryRateFix = rate.deliveryRateFix / 1000;
				// Same rule for the fixed rate: only a positive scaled value fills the field.
				if (deliveryRateFix > 0) {
					minPriceInput.setText(TaxiUtils.formatPrice(rate.deliveryRateFix));
				}
			}

			// set delivery type (corporate / private)
			corporateCheckBox.setChecked(rate.corporate);

			// Otherwise the "getAllZone" reply shows the zone once it arrives.
			if (zonesResult != null) { // if zones are loaded
				showSelectedZone();
			}
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Set last, once every view has been found and filled.
		setContentView(rootView);
	}
}
