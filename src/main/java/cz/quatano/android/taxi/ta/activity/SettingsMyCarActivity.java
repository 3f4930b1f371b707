/*
 * Lists the driver's cars from the taxi API and opens a car's detail screen when the car is
 * tapped. Each time the screen comes to the front, onResume queues a "getMyCar" call and shows the
 * progress dialog, so the list reloads after returning from the detail or add screens. onApiResult
 * dismisses the dialog and, on success, replaces the list adapter with one built from the returned
 * cars. The add menu item opens ProfileSettingsRevActivity with a marker naming this list.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.adapter.CarAdapter;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiCar;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetMyCarParam;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetMyCarResult;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public class SettingsMyCarActivity extends TaxiSherlockActivity implements OnItemClickListener, ApiResultReceiver {

	/**
	 * Log tag for logcat logger.
	 */
	private static final String logTag = SettingsMyCarActivity.class.getSimpleName();

	private Context context;
	private ListView carList;
	/**
	 * Null until the first successful load. onItemClick reads it, which works because the list has
	 * no rows to tap before an adapter is set.
	 */
	private CarAdapter carAdapter;
	private TaxiTAapp app;

	// The API client instance (stored in onCreate)
	private ApiFragment apiClient;

	@Override
	public final void onApiResult(String apiCallTag, Bundle extras, IApiResult result) {
		if (apiCallTag.equals("getMyCar")) {
			// hide progress dialog
			ProgressDialogFragment prev = (ProgressDialogFragment) getSupportFragmentManager()
					.findFragmentByTag("ProgressDialog");
			// The dialog is dismissed before the result is checked, so it closes on success and on
			// both error paths.
			if (prev != null) {
				prev.dismiss();
			}

			ApiGetMyCarResult parse_result = (ApiGetMyCarResult) result;

			if (parse_result.isSuccess()) {
				ImmutableList<ApiCar> carOwnList = parse_result.cars;
				// Every successful reload builds a new adapter instead of updating the old one.
				carAdapter = new CarAdapter(context, carOwnList);
				carList.setAdapter(carAdapter);

			} else if (parse_result.isConnectionError()) {
				getFragment().showError(getString(R.string.connection_error), null);
			} else {
				getFragment().showError(getString(R.string.unknownError), null);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle activitylifCycle) {
		super.onCreate(activitylifCycle);

		// we need API access
		apiClient = getApiFragment();

		context = getApplicationContext();
		app = (TaxiTAapp) getApplication();

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.activity_settings_my_cars, null);

		carList = (ListView) rootView.findViewById(R.id.listCars);
		carList.setOnItemClickListener(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(rootView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.add_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ApiCar currentCar = carAdapter.getCar(position);
		// The selected car is also stored on the application object, and the intent carries its id
		// together with the current number of cars.
		app.currentCar = currentCar;
		startActivity(CarDetailSettingActivity.createIntent(context, currentCar.carId, carAdapter.getCount()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.add_menu_action:
				Intent profileSettingsIntent = new Intent(this, ProfileSettingsRevActivity.class);
				// Adds the extra "backTo" with the value "backToMyCars" for the opened screen.
				profileSettingsIntent.putExtra("backTo","backToMyCars");
				startActivity(profileSettingsIntent);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// enqueue load my cars api call
		ApiGetMyCarParam param = new ApiGetMyCarParam(DriverLoginState.getAccessToken(this));
		getApiFragment().enqueue("getMyCar", null, param, null);

		// show progress dialog
		ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(0,
				getString(R.string.refresh), true, false);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		// Removing any dialog under the shared tag in the same transaction keeps a single progress
		// dialog on screen, even if onResume runs again before the previous result arrives.
		ProgressDialogFragment prev = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialog");
		if (prev != null) {
			trans.remove(prev);
		}
		progressDialog.show(trans, "ProgressDialog");
	}
}
