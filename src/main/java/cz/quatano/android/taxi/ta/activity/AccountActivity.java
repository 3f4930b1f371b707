/*
 * Shows the driver's account balance, bonus, prepaid zones and current-zone tarification, fetching
 * the account from the API when none is held. refresh() is the single drawing path: with
 * driverAccountResult null it shows the loading child of the flipper and enqueues the request, and
 * onApiResult stores a successful result and calls refresh again. The result is saved in
 * onSaveInstanceState and restored in onCreate before the first refresh, so a recreated activity
 * redraws without a new request. A voucher charge started through startVoucherCharge returns an
 * updated account in onActivityResult, which replaces the stored result and redraws.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.db.DriverLoginState;

public class AccountActivity extends TaxiSherlockActivity implements ApiResultReceiver{
	
	private static final String tag = AccountActivity.class.getSimpleName();

	// request code pro dobiti pomoci voucheru
	private static final int REQUEST_VOUCHER_CHARGE = 0;
	
	/**
	 * Child 0 is shown while the account is loading, child 1 once account data is present.
	 */
	private ViewFlipper flipper;

	private TableLayout tableLayout;

	/**
	 * Marker rows in the table; generated prepaid-zone rows always sit between these two, so
	 * refresh can find and delete the old ones by index range.
	 */
	private View prepaidZonesBefore;
	private View prepaidZonesAfter;
	
	private TextView accountValueText;

	private TextView accountValueBonusText;

	private View currentZoneCapRow;
	
	private View currentZoneDividerRow;
	
	private View currentZoneNameTypeRow;
	
	private TextView currentZoneNameText;
	
	private TextView currentZoneTarificationTypeText;

	private View currentZoneIncomingOrderRow;
	
	private TextView currentZoneIncomingOrderText;
	
	/**
	 * Last account data from the API or the voucher screen; null means nothing is loaded yet and
	 * makes refresh start a fetch.
	 */
	private ApiResults.ApiGetDriverAccountResult driverAccountResult;

	public static Intent createIntent(Context context) {
		return new Intent(context, AccountActivity.class);
	}

	/**
	 * spusti dobiti pomoci voucheru, vysledek prijde do onActivityResult
	 */
	static void startVoucherCharge(AccountActivity activity) {
		activity.startActivityForResult(ChargeAccountVoucherActivity.createIntent(activity), REQUEST_VOUCHER_CHARGE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_account);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		
		tableLayout = (TableLayout) findViewById(R.id.table);
		
		prepaidZonesBefore = findViewById(R.id.prepaidZonesBefore);
		prepaidZonesAfter = findViewById(R.id.prepaidZonesAfter);
		
		accountValueText = (TextView) findViewById(R.id.txtAccountValue);
		
		accountValueBonusText = (TextView) findViewById(R.id.txtAccountValueBonus);
		
		currentZoneCapRow = findViewById(R.id.rowCurrentZoneCap);

		currentZoneDividerRow = findViewById(R.id.rowCurrentZoneDivider);
		
		currentZoneNameTypeRow = findViewById(R.id.rowCurrentZoneNameType);
		
		currentZoneNameText = (TextView) findViewById(R.id.txtCurrentZoneName);
		
		currentZoneTarificationTypeText = (TextView) findViewById(R.id.txtCurrentZoneTarificationType);
		
		currentZoneIncomingOrderRow = findViewById(R.id.rowCurrentZoneIncomingOrder);
		
		currentZoneIncomingOrderText = (TextView) findViewById(R.id.txtCurrentZoneIncomingOrder);

		// On first start the bundle is null, so the field stays null and refresh below requests
		// the account.
		if (savedInstanceState != null) {
			driverAccountResult = savedInstanceState.getParcelable(ApiResults.ApiGetDriverAccountResult.bundleKey);
		}
		refresh();
	}
	
	/**
	 * refresh zobrazeni dat, refresh +obdrzeni dat z API
	 */
	private void refresh(){

		if (driverAccountResult == null) {
			flipper.setDisplayedChild(0);

			// The hasTask check keeps a second request from being queued if refresh runs again
			// before the first one returns.
			if (!getApiFragment().hasTask("API_ID_GET_DRIVER_ACCOUNT", null)) {
				ApiParams.ApiGetDriverAccountParam param = new ApiParams.ApiGetDriverAccountParam(
						DriverLoginState.getAccessToken(this));
				getApiFragment().enqueue("API_ID_GET_DRIVER_ACCOUNT", null, param, null);
			}
		}
		else {
			flipper.setDisplayedChild(1);

			// Both indices are read before any removal; only the rows between the markers change,
			// so the before index stays valid throughout.
			int prepaidZonesBeforeIndex = tableLayout.indexOfChild(prepaidZonesBefore);
			int prepaidZonesAfterIndex = tableLayout.indexOfChild(prepaidZonesAfter);

			// Removing at before+1 each time deletes the old zone rows as the rest shift down,
			// e.g. markers at 3 and 6 give two removals at index 4, dropping rows 4 and 5.
			for (int index = prepaidZonesBeforeIndex + 1; index < prepaidZonesAfterIndex; index++) {
				tableLayout.removeViewAt(prepaidZonesBeforeIndex + 1);
			}
			for (int index = 0, indexSize = driverAccountResult.prepaidZones.size(); index < indexSize; index++) {

				ApiCommon.ApiDriverZone zone = (ApiCommon.ApiDriverZone) driverAccountResult.prepaidZones.get(index);

				View row = getLayoutInflater().inflate(R.layout.row_prepaid_zone, tableLayout, false);

				TextView txtZoneName = (TextView) row.findViewById(R.id.txtZoneName);
				txtZoneName.setText(zone.name);

				TextView txtValidUntil = (TextView) row.findViewById(R.id.txtValidUntil);
				txtValidUntil.setText(TimeUtils.formatDateTime(this, zone.to));

				// Inserting at before+1+index keeps the zones in list order, each just above the
				// after marker.
				tableLayout.addView(row, prepaidZonesBeforeIndex + 1 + index);
			}

			accountValueText.setText("" + driverAccountResult.zoneInfo.accountValue);
			accountValueBonusText.setText("" + driverAccountResult.zoneInfo.accountValueBonus);

			// A current zone id of 0 is taken as no selected zone, which hides all four
			// current-zone rows.
			boolean selectedZone = (driverAccountResult.currentZoneId != 0);
			if (!selectedZone) {

				currentZoneCapRow.setVisibility(View.GONE);

				currentZoneDividerRow.setVisibility(View.GONE);

				currentZoneNameTypeRow.setVisibility(View.GONE);

				currentZoneIncomingOrderRow.setVisibility(View.GONE);
			}
			else {
				currentZoneCapRow.setVisibility(View.VISIBLE);

				currentZoneDividerRow.setVisibility(View.VISIBLE);

				currentZoneNameTypeRow.setVisibility(View.VISIBLE);

				currentZoneIncomingOrderRow.setVisibility(View.VISIBLE);

				currentZoneNameText.setText(driverAccountResult.zoneInfo.zoneName);
				// A zone price of 0 is shown as prepaid and hides the incoming-order row that was
				// made visible above.
				if (driverAccountResult.zoneInfo.zonePrice == 0) {

					currentZoneTarificationTypeText.setText(R.string.accountPrepaid);

					currentZoneIncomingOrderRow.setVisibility(View.GONE);

				}
				else {
					currentZoneTarificationTypeText.setText(R.string.accountCredit);

					currentZoneIncomingOrderRow.setVisibility(View.VISIBLE);

					// The order count is the balance divided by the zone price in integer
					// division, e.g. 250 / 40 = 6, and the same value picks the plural form; the
					// zero price case was handled above.
					currentZoneIncomingOrderText.setText(
							getResources().getQuantityString(
									R.plurals.accountCreditCount,
									driverAccountResult.zoneInfo.accountValue / driverAccountResult.zoneInfo.zonePrice,
									driverAccountResult.zoneInfo.accountValue / driverAccountResult.zoneInfo.zonePrice
									)
							);
				}

			}

		}
	}

	@Override
	public final void onApiResult(String id, Bundle context, ApiBaseResults.IApiResult r) {
		// Only the account request is expected here; any other id throws.
		if (id.equals("API_ID_GET_DRIVER_ACCOUNT")) {
			ApiResults.ApiGetDriverAccountResult result = (ApiResults.ApiGetDriverAccountResult) r;
			if (result.isSuccess()) {

				driverAccountResult = result;
				refresh();
			}
			else if (result.isConnectionError()) {
				// On failure the stored result is left as it was, so a first load that fails stays
				// on the loading child while the error is shown.
				getFragment().showError(getString(R.string.connection_error), result.message);
			}
			else {
				getFragment().showError(getString(R.string.unknownError), result.message);
			}
		}
		else {
			throw new RuntimeException("Not implemented");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(tag, "onActivityResult - requestCode = " + requestCode);
		switch (requestCode) {

			case REQUEST_VOUCHER_CHARGE:
				// The returned Intent is expected to carry the updated account under the result's
				// bundle key; a missing extra gives null, which makes refresh show the loading
				// child and fetch the account again.
				if (resultCode == Activity.RESULT_OK) {
					Logger.debug(tag, "REQUEST_VOUCHER_CHARGE - result_ok");

					// vzdy se provede update, pokud dobehne v poradku, tak je akceptovan voucher
					driverAccountResult = (ApiResults.ApiGetDriverAccountResult) data
							.getParcelableExtra(ApiResults.ApiGetDriverAccountResult.bundleKey);
					refresh();
				}
				else
					Logger.debug(tag, "neni updatovano po novem voucheru...");

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores null when nothing has loaded yet, which onCreate restores as null and so fetches
		// again.
		outState.putParcelable(ApiResults.ApiGetDriverAccountResult.bundleKey, driverAccountResult);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.menu_account_activity, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; every other item is passed to the base class and its answer
		// returned.
		boolean eaten = true;
		switch (item.getItemId()) {
			case R.id.chargeAccountOrZone:
				// pri kliku na charge_account_or_zone
				// zavola novy dialog, ktery se zepta jestli charge account nebo charge zone
				DialogFragment chargeDialog = ChargeChooseDialogFragment.newInstance();
				// The chooser dialog is shown through the API fragment's FragmentManager under the
				// tag "chargeChooseTag".
				chargeDialog.show(getApiFragment().getFragmentManager(), "chargeChooseTag");
				break;
			default:
				eaten = super.onOptionsItemSelected(item);
				break;
		}
		return eaten;
	}

}
