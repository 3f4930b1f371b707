/*
 * Lists the car's services, each with its assigned start and ride tariffs, and handles creating
 * and changing tariffs and logging the driver into a shift. Each resume enqueues zone,
 * start-tariff and ride-tariff requests on the shared ApiFragment, and the replies all come back
 * through onApiResult, keyed by request name. The two tariff lists are kept in fields. Once both
 * have arrived, the car service list is requested, and its reply builds the adapter rows by
 * matching each offered service with the driver shift's tariff ids. Dialog callbacks (onConfirm,
 * onPageChanged, onProgressCancelled) and the location callback onResult start further requests
 * whose replies use the same dispatcher.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.api.ServiceType;
import cz.quatano.android.taxi.lib.callback.ResultCallback;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.dialog.ApiCallbacks;
import cz.quatano.android.taxi.lib.dialog.ConfirmCallbacks;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.LoadCallback;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.adapter.ServiceTariffAdapter;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.TaxiMapFragment;
import cz.quatano.android.taxi.ta.fragment.dialog.TariffSelectDialog;
import cz.quatano.android.taxi.ta.fragment.dialog.TariffTypeDialog;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements several callback interfaces so that dialogs, the ApiFragment and the location lookup
 * can all report back to this activity, each telling its source apart by a request id or request
 * code.
 */
public class ServicesActivity extends TaxiSherlockActivity implements ApiResultReceiver, ApiCallbacks,
		ConfirmCallbacks, ResultCallback, LoadCallback {

	/**
	 * Each tariff result stays null until its reply arrives, and the lookups below return null
	 * until then. Once set, the fields are kept across later reloads.
	 */
	private ApiResults.ApiGetAllStartTariffResult startTariffResult;
	private ApiResults.ApiGetAllRideTariffResult rideTariffResult;
	private ApiResults.ApiGetCarServiceListResult carServiceListResult;

	/**
	 * Read in onCreate from the "BUNDLE_CAR_ID" extra that createIntent puts in the intent.
	 */
	int carId;
	/**
	 * Static, so it is shared by every instance of this activity, and each onCreate replaces it
	 * with a new empty list.
	 */
	private static ArrayList pendingServices;

	TaxiTAapp app;
	private ApiFragment apiClient;
	private Button finishButton, prevButton;
	private Context context;
	private android.view.View contentView;
	private ListView servicesList;
	ImmutableList cachedTariffs;
	ImmutableList.Builder itemsBuilder;
	ServiceTariffAdapter adapter;
	/**
	 * Restored in onCreate from the fragment manager. It is dismissed and cleared in onResult, and
	 * only cleared in onProgressCancelled.
	 */
	ProgressDialogFragment progressDialog;

	static final String logTag = ServicesActivity.class.getSimpleName();

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing instance in the task and close the
	 * activities above it, instead of stacking a second copy.
	 */
	public static Intent createIntent(final Context context, final int carId) {
		Intent intent = new Intent(context, ServicesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("BUNDLE_CAR_ID", carId);
		return intent;
	}

	/**
	 * Walks the loaded start tariffs in order and returns the first whose id matches. It returns
	 * null if the reply has not arrived, its list is null or no id matches.
	 */
	private ApiCommon.ApiStartTariff findStartTariff(final int tariffId) {
		if (startTariffResult == null) {
			return null;
		}
		if (startTariffResult.tariffs != null) {
			for (ApiCommon.ApiStartTariff tariff : startTariffResult.tariffs) {
				if (tariff.tariffId == tariffId) {
					return tariff;
				}
			}
		}
		return null;
	}

	private void loadServiceTariffs(final ApiCommon.ApiServiceList serviceList) {

		// Having service list, select assigned service tariffs
		Map<ServiceType, ApiCommon.ApiServices> services = new HashMap<ServiceType, ApiCommon.ApiServices>();
		// With no driver shift the map stays empty, so every offered service gets a row with both
		// tariffs null.
		if (app.driverLoginState.driverShift != null) {
			// Keyed by service type: if the shift lists one type twice, the later entry replaces
			// the earlier one.
			for (ApiCommon.ApiServices service : app.driverLoginState.driverShift.services) {
				services.put(service.service, service);
			}
		}
		ArrayList<ApiCommon.ApiServiceTariff> list = new ArrayList<ApiCommon.ApiServiceTariff>();

		// The blocks below fix the row order: child, taxi, contractual, courier, drink, towing,
		// pick car, mover. A service whose flag is false gets no row. For example, with only taxi
		// and courier true, and a shift taxi entry whose tariffStartId 7 is not in the start list,
		// the list holds two rows, and the taxi row has a null start tariff.
		if (serviceList.babyTaxi) {
			ApiCommon.ApiServices service = services.get(ServiceType.SERVICE_CHILD);
			list.add(new ApiCommon.ApiServiceTariff(ServiceType.SERVICE_CHILD, ServiceType.SERVICE_CHILD
					.getLabel(context), (service == null ? null : findStartTariff(service.tariffStartId)),
					(service == null ? null : findRideTariff(service.tariffRideId))));
		}

		if (serviceList.taxi) {
			ApiCommon.ApiServices service = services.get(ServiceType.SERVICE_TAXI);
			list.add(new ApiCommon.ApiServiceTariff(ServiceType.SERVICE_TAXI, ServiceType.SERVICE_TAXI
					.getLabel(context), (service == null ? null : findStartTariff(service.tariffStartId)),
					(service == null ? null : findRideTariff(service.tariffRideId))));
		}

		if (serviceList.contractual) {
			ApiCommon.ApiServices service = services.get(ServiceType.SERVICE_CONTRACTUAL);
			list.add(new ApiCommon.ApiServiceTariff(ServiceType.SERVICE_CONTRACTUAL,
					ServiceType.SERVICE_CONTRACTUAL.getLabel(context),
					(service == null ? null : findStartTariff(service.tariffStartId)),
					(service == null ? null : findRideTariff(service.tariffRideId))));
		}

		if (serviceList.courier) {
			ApiCommon.ApiServices service = services.get(ServiceType.SERVICE_COURIER);
			list.add(new ApiCommon.ApiServiceTariff(ServiceType.SERVICE_COURIER, ServiceType.SERVICE_COURIER
					.getLabel(context), (service == null ? null : findStartTariff(service.tariffStartId)),
					(service == null ? null : findRideTariff(service.tariffRideId))));
		}

		if (serviceList.drinkService) {
			ApiCommon.ApiServices service = services.get(ServiceType.SERVICE_DRINK);
			list.add(new ApiCommon.ApiServiceTariff(ServiceType.SERVICE_DRINK, ServiceType.SERVICE_DRINK
					.getLabel(context), (service == null ? null : findStartTariff(service.tariffStartId)),
					(service == null ? null : findRideTariff(service.tariffRideId))));
		}

		if (serviceList.towing) {
			ApiCommon.ApiServices service = services.get(ServiceType.SERVICE_TOWING);
			list.add(new ApiCommon.ApiServiceTariff(ServiceType.SERVICE_TOWING, ServiceType.SERVICE_TOWING
					.getLabel(context), (service == null ? null : findStartTariff(service.tariffStartId)),
					(service == null ? null : findRideTariff(service.tariffRideId))));
		}

		if (serviceList.pickCar) {
			ApiCommon.ApiServices service = services.get(ServiceType.SERVICE_PICK_CAR);
			list.add(new ApiCommon.ApiServiceTariff(ServiceType.SERVICE_PICK_CAR, ServiceType.SERVICE_PICK_CAR
					.getLabel(context), (service == null ? null : findStartTariff(service.tariffStartId)),
					(service == null ? null : findRideTariff(service.tariffRideId))));
		}

		if (serviceList.mover) {
			ApiCommon.ApiServices service = services.get(ServiceType.SERVICE_MOVER);
			list.add(new ApiCommon.ApiServiceTariff(ServiceType.SERVICE_MOVER, ServiceType.SERVICE_MOVER
					.getLabel(context), (service == null ? null : findStartTariff(service.tariffStartId)),
					(service == null ? null : findRideTariff(service.tariffRideId))));
		}

		// A new adapter replaces the old one on each call. onRefresh and onContextItemSelected
		// both work through this field.
		adapter = new ServiceTariffAdapter(apiClient, context, list);
		servicesList.setAdapter(adapter);
	}

	/**
	 * Returns null when ride tariffs are not loaded, their list is null, or no id matches.
	 * Otherwise the first match wins.
	 */
	private ApiCommon.ApiRideTariff findRideTariff(final int tariffId) {
		if (rideTariffResult != null && rideTariffResult.tariffs != null) {
			for (ApiCommon.ApiRideTariff tariff : rideTariffResult.tariffs) {
				if (tariff.tariffId == tariffId) {
					return tariff;
				}
			}
		}
		return null;
	}


	/** Requests zones and tariffs and shows the refresh progress dialog. */
	private void loadTariffData() {
		// All three requests carry the access token. Their results return separately through
		// onApiResult, which fetches the service list only after both tariff lists are in.
		ApiParams.ApiGetAllZoneParam zoneParam = new ApiParams.ApiGetAllZoneParam(DriverLoginState
				.getAccessToken(this));
		// The request names given here are the strings onApiResult compares against to pick the
		// handler for each reply.
		apiClient.enqueue("getAllZone", null, zoneParam, null);

		ApiParams.ApiGetAllStartTariffParam getAllStartTariffParam = new ApiParams.ApiGetAllStartTariffParam(
				DriverLoginState.getAccessToken(this));
		apiClient.enqueue("getAllStartTariff", null, getAllStartTariffParam, null);

		ApiParams.ApiGetAllRideTariffParam getAllRideTariffParam = new ApiParams.ApiGetAllRideTariffParam(
				DriverLoginState.getAccessToken(this));
		apiClient.enqueue("getAllRideTariff", null, getAllRideTariffParam, null);

		// Any earlier "ProgressDialog" is removed in the same transaction that shows the new one,
		// so repeated reloads never stack dialogs. The successful getServiceList reply dismisses
		// it by that tag.
		ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(45456, getString(R.string.refresh),
				false, false);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		ProgressDialogFragment previousDialog = (ProgressDialogFragment) manager
				.findFragmentByTag("ProgressDialog");
		if (previousDialog != null) {
			transaction.remove(previousDialog);
		}

		dialog.show(transaction, "ProgressDialog");
	}


	/** 2. nastaveni zacatku smeny */
	@Override
	public final int onResult(String requesterId, Bundle requestData, int resultCode,
			ApiBaseCommon.ApiGeoPointExt geoPoint) {
		// This method only serves the shift-login location request, and any other requester
		// throws.
		if (!requesterId.equals("LOC_ID_LOGIN_TO_SHIFT")) {
			throw new RuntimeException("Not implemented");
		}

		// The waiting dialog is closed before the outcome is handled, whatever the result code.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		// Code 0 means a location arrived. It is stored on the app, and a login request is built
		// from it and the driver shift parcelled into requestData. The reply is handled under
		// "getLoginToShift". Codes 1, 2 and 4 show provider errors, and any other code, 3
		// included, throws.
		if (resultCode == 0) {
			app.geoPoint = geoPoint;
			ApiParams.ApiLoginDriverToShiftParam loginParam = new ApiParams.ApiLoginDriverToShiftParam(
					DriverLoginState.getAccessToken(this), geoPoint.point, requestData
							.<ApiCommon.ApiDriverShift> getParcelable(ApiCommon.ApiDriverShift.BUNDLE_KEY));

			getFragment().showProgress(getString(R.string.loggingToShiftProgress));
			getApiFragment().enqueue("getLoginToShift", null, loginParam, null);

		} else if (resultCode == 1) {
			getFragment().showError(getString(R.string.getting_location_provider_disabled), null);

		} else if (resultCode == 2) {
			getFragment().showError(getString(R.string.getting_location_provider_out_of_service), null);

		} else if (resultCode == 4) {
			getFragment().showError(getString(R.string.getting_location_provider_timeout), null);

		} else {
			throw new RuntimeException("Not implemented");
		}

		// Returns 0 on every path that does not throw.
		return 0;
	}

	/** 1. nastaveni zacatku smeny */
	@Override
	public final void onProgressCancelled(final int requestCode, final Bundle payload) {
		// 45456 is the id of the dialog waiting for the location. Cancelling it drops the
		// location request, so no shift login follows.
		switch (requestCode) {
			case 45456:
				// Cancels by the same requester id that onResult checks, so no location result
				// reaches onResult afterwards.
				getFragment().cancelTask("LOC_ID_LOGIN_TO_SHIFT", null);
				progressDialog = null;
				break;
			default:
				// Any other request code throws.
				throw new RuntimeException("Not implemented");
		}
		return;
	}

	@Override
	public final void onConfirm(final int requestCode, final boolean cancel) {
		// Confirming the 3643 dialog reloads the tariff data, and cancelling it closes the
		// activity.
		switch (requestCode) {
			case 3643:
				if (!cancel) {
					loadTariffData();
				} else {
					finish();
				}
				break;
			default:
				throw new RuntimeException("Not implemented");
		}
		return;
	}

	@Override
	public final void onPageChanged(String tariffName, int tariffType) {

		// Type 1 creates an empty ride tariff under the given name, and any other value creates a
		// start tariff. Their replies arrive as "createRideTariff" and "createStartTariff".
		if (tariffType == 1) {
			ApiParams.ApiCreateNakedRideTariffParam param = new ApiParams.ApiCreateNakedRideTariffParam(
					DriverLoginState.getAccessToken(this), tariffName);
			apiClient.enqueue("createRideTariff", null, param, null);
		} else {
			ApiParams.ApiCreateNakedStartTariffParam param = new ApiParams.ApiCreateNakedStartTariffParam(
					DriverLoginState.getAccessToken(this), tariffName);
			apiClient.enqueue("createStartTariff", null, param, null);
		}

	}

	/**
	 * Callback od ApiFragmentu. Resi leccos podle request Id.
	 */
	@Override
	public final void onApiResult(final String requestId, final Bundle apiArgs, final ApiBaseResults.IApiResult result) {
		// The request ids below are separate if tests, not else-if. Each id string appears in
		// exactly one test, so each reply runs exactly one block.
		if (requestId.equals("getAllZone")) {
			ApiResults.ApiGetAllZonesResult res = (ApiResults.ApiGetAllZonesResult) result;
			DriverLoginState driverLoginState = app.driverLoginState;
			// The zones reply is stored and saved before its status is checked, so a failed reply
			// is persisted too.
			driverLoginState.zonesResult = res;
			driverLoginState.saveInBackground();

			if (!res.isSuccess()) {
				if (res.isConnectionError()) {
					getFragment().showError(getString(R.string.connection_error), null);
				} else {
					// An expired token is only logged here, and no error is shown.
					if (res.status == ApiErrorCode.ERRTokenExpired) {
						Log.d("Empty access token", "1");
					}

				}
			}
		}
		
		// 3. vysledek nastaveni zacatku smeny 
		if (requestId.equals("getLoginToShift")) {
			// The progress shown before the login request is hidden before the outcome is checked.
			getFragment().hideProgress();

			ApiResults.ApiLoginDriverToShiftResult res = (ApiResults.ApiLoginDriverToShiftResult) result;

			if (res.isSuccess()) {
				DriverLoginState driverLoginState = TaxiTAapp.from(this).driverLoginState;
				// On success the shift is stored on the login state, and the main tabbed activity
				// opens on the map fragment.
				driverLoginState.setDriverShift(res.params.shift);

				startActivity(MainTabbedActivity.createIntent(this, TaxiMapFragment.TAG, false, false, null));

			} else {
				// Checks run in this order: car already logged in, then connection error, then a
				// generic error that shows the server's message.
				if (res.status == ApiErrorCode.ERRCarAlreadyLoggedIn) {
					getFragment().showError(getString(R.string.car_already_logged_in_error), null);
					
				} else if (res.isConnectionError()) {
					getFragment().showError(getString(R.string.connection_error), null);
					
				} else {
					getFragment().showError(getString(R.string.unknownError), res.message);
				}
			}
		}

		if (requestId.equals("getAllStartTariff")) {
			// The field is set before the status is checked, so even a failed reply counts as
			// arrived when the ride-tariff handler tests it.
			startTariffResult = (ApiResults.ApiGetAllStartTariffResult) result;
			Log.d("GET_ALL_START_TARIFF", "......result.....");
			if (startTariffResult.status == ApiErrorCode.NoError) {
				// The size logging here and below assumes that a NoError reply carries a non-null
				// tariff list.
				Log.d(logTag, " resGetAllStartTariff.getAllStartTariff().size() = "
						+ startTariffResult.tariffs.size());
				DriverLoginState driverLoginState = app.driverLoginState;
				driverLoginState.setStartTariff(startTariffResult);
				if (startTariffResult.tariffs.size() > 0) {
					ApiCommon.ApiStartTariff startTariff = startTariffResult.tariffs.get(0);
					Log.d(logTag, "  startTarif.getName() = " + startTariff.name);
					Log.d(logTag, "  startTarif.getStartTariffId() = " + startTariff.tariffId);
					Log.d(logTag, "  startTarif.startRate size  = " + startTariff.rates.size());
				}
			} else {
				// show error toast
				if (startTariffResult.isConnectionError()) {
					getFragment().showError(getString(R.string.connection_error), null);
				}
			}
			// service list is requested once both tariff lists have arrived
			if (rideTariffResult != null) {
				ApiParams.ApiGetCarServiceListParam param = new ApiParams.ApiGetCarServiceListParam(
						DriverLoginState.getAccessToken(this));
				apiClient.enqueue("getServiceList", null, param, null);
			}
		}

		if (requestId.equals("getAllRideTariff")) {
			rideTariffResult = (ApiResults.ApiGetAllRideTariffResult) result;
			Log.d("GET_ALL_RIDE_TARIFF", "......result.....");
			if (rideTariffResult.status == ApiErrorCode.NoError) {
				Log.d(logTag, " resGetAllRideTariff.getAllStartTariff().size() = "
						+ rideTariffResult.tariffs.size());
				DriverLoginState driverLoginState = app.driverLoginState;
				driverLoginState.setRideTariff(rideTariffResult);
				if (rideTariffResult.tariffs.size() > 0) {
					ApiCommon.ApiRideTariff rideTariff = rideTariffResult.tariffs.get(0);
					Log.d(logTag, "  rideTarif.getName() = " + rideTariff.name);
					Log.d(logTag, "  rideTarif.getStartTariffId() = " + rideTariff.tariffId);
					Log.d(logTag, "  rideTarif.startRate size  = " + rideTariff.rates.size());
				}
				// This test sits inside the success branch, so a failed ride-tariff reply never
				// requests the service list.
				if (startTariffResult != null) {
					ApiParams.ApiGetCarServiceListParam param = new ApiParams.ApiGetCarServiceListParam(
							DriverLoginState.getAccessToken(this));
					apiClient.enqueue("getServiceList", null, param, null);
				}
			} else {
				if (rideTariffResult.isConnectionError()) {
					getFragment().showError(getString(R.string.connection_error), null);
				}
			}
		}

		if (requestId.equals("getServiceList")) {
			// On success the rows are built first, and then the refresh dialog is dismissed if it
			// is still shown.
			carServiceListResult = (ApiResults.ApiGetCarServiceListResult) result;
			if (carServiceListResult.status == ApiErrorCode.NoError) {
				loadServiceTariffs(carServiceListResult.serviceList);
				FragmentManager manager = getSupportFragmentManager();
				ProgressDialogFragment progress = (ProgressDialogFragment) manager
						.findFragmentByTag("ProgressDialog");
				if (progress != null) {
					progress.dismiss();
				}
			} else {
				// Show error
				if (carServiceListResult.isConnectionError()) {
					getFragment().showError(getString(R.string.connection_error), null);
				} else {
					// Errors other than connection errors are only logged, and the refresh dialog
					// stays open.
					Logger.log("GET_SERVICE_LIST", "Unspecified error - message = " + carServiceListResult.status);
				}
			}
		}

		if (requestId.equals("createStartTariff")) {
			ApiResults.ApiCreateNakedStartTariffResult createStartTariffResult = (ApiResults.ApiCreateNakedStartTariffResult) result;
			if (createStartTariffResult.status == ApiErrorCode.NoError) {
				Log.d("CREATE_START_TARIFF", "New Start TAriff ID = " + createStartTariffResult.startTariffId);
				// Request code 145 is matched in onActivityResult, which opens the detail screen
				// for the returned start tariff.
				startActivityForResult(TariffCreateStartActivity.newIntent(context, createStartTariffResult.startTariffId, null), 145);
			} else {
				// show error toast
				if (createStartTariffResult.isConnectionError()) {
					getFragment().showError(getString(R.string.connection_error), null);
				}
			}
		}

		if (requestId.equals("createRideTariff")) {
			ApiResults.ApiCreateNakedRideTariffResult createRideTariffResult = (ApiResults.ApiCreateNakedRideTariffResult) result;
			if (createRideTariffResult.status == ApiErrorCode.NoError) {
				Log.d("CREATE_START_TARIFF", "New Start TAriff ID = " + createRideTariffResult.rideTariffId);
				// The new ride tariff's id goes into the type dialog, which is shown through the
				// ApiFragment's fragment manager.
				TariffTypeDialog tariffTypeDialog = TariffTypeDialog.newInstance(createRideTariffResult.rideTariffId);
				tariffTypeDialog.show(apiClient.getFragmentManager(), "typeOfRateChooser");

			} else {
				// show error toast
				if (createRideTariffResult.isConnectionError()) {
					getFragment().showError(getString(R.string.connection_error), null);
				}
			}
		}

	}

	@Override
	public final void onRefresh() {
		// Redraws the current rows in place, with no new data fetched.
		adapter.notifyDataSetChanged();
		return;
	}

	/**
	 * zachyceni zmeny sazbniku
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// For code 145 the edited start tariff is read from the extras under
		// ApiStartTariff.simpleName. If it is present its detail screen opens, and otherwise a
		// message is only logged.
		if (requestCode == 145 && resultCode == RESULT_OK) {

			Bundle bundle = data.getExtras();
			ApiCommon.ApiStartTariff newStartTariff = bundle.getParcelable(ApiCommon.ApiStartTariff.simpleName);

			if (newStartTariff != null) {
				startActivity(TariffDetailStartActivity.createIntent(context, newStartTariff));

			} else {

				Log.d(logTag, "neni pridan novy rate...");
			}
		}

		// Request code 1467 does the same for a ride tariff, stored under
		// ApiRideTariff.rideRateClassName.
		if (requestCode == 1467 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			ApiCommon.ApiRideTariff newRideTariff = bundle.getParcelable(ApiCommon.ApiRideTariff.rideRateClassName);

			if (newRideTariff != null) {
				startActivity(TariffDetailRideActivity.newIntent(context, newRideTariff));

			} else {

				Log.d(logTag, "neni pridan novy rate...");
			}
		}

	}

	@Override
	public boolean onContextItemSelected(final android.view.MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean returnVal = true;
		// The menu info's position selects the matching row from the current adapter, which is the
		// tariff the selection dialog will change.
		ApiCommon.ApiServiceTariff changedTariff = adapter.getTariff(info.position);

		switch (item.getItemId()) {
			case R.id.item_change_tariff:
				TariffSelectDialog dialog = TariffSelectDialog.newInstance(changedTariff, true);
				dialog.show(apiClient.getFragmentManager(), "nastupniSazebnik");
				break;
			default:
				returnVal = super.onOptionsItemSelected(item);
		}
		return returnVal;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the location-wait dialog after the activity is recreated, by the tag that
		// FragmentUtils derives from id 45456, so that onResult can still dismiss it.
		progressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(
				FragmentUtils.dialogTag(45456));

		apiClient = getApiFragment();
		context = getApplicationContext();
		app = (TaxiTAapp) getApplication();
		LayoutInflater layoutInflater = getLayoutInflater();
		// Requires the extras bundle to be present, which createIntent guarantees for intents
		// built through it.
		carId = getIntent().getExtras().getInt("BUNDLE_CAR_ID");
		// Show UI
		contentView = layoutInflater.inflate(R.layout.activity_services, null);

		itemsBuilder = new ImmutableList.Builder();

		pendingServices = new ArrayList();
		servicesList = (ListView) contentView.findViewById(R.id.listViewServices);
		// A long press on a row opens the context menu built in onCreateContextMenu, and its items
		// are handled in onContextItemSelected.
		registerForContextMenu(servicesList); // !na dlouhy klik
		prevButton = (Button) contentView.findViewById(R.id.btnPrevServices);
		finishButton = (Button) contentView.findViewById(R.id.btnFinishServices);
		// Both listeners get this activity so they can act on it when a button is pressed.
		finishButton.setOnClickListener(new ServicesConfirmClickListener(this));
		prevButton.setOnClickListener(new ServicesCloseClickListener(this));

		setContentView(contentView);
	}

	@Override
	public void onCreateContextMenu(final android.view.ContextMenu menu, final View view,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		android.view.MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu_services, menu);
	}

	@Override
	public boolean onCreateOptionsMenu(final com.actionbarsherlock.view.Menu menu) {
		com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menu_services_change_tariff, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item) {
		boolean returnVal = true;
		switch (item.getItemId()) {
			case R.id.change_menu_action:

				// The options menu's only handled item opens the tariff settings screen, and other
				// items go to the superclass.
				Intent settingsActivity = new Intent(this, SettingsMyTariffActivity.class);
				startActivity(settingsActivity);
				break;
			default:
				returnVal = super.onOptionsItemSelected(item);
		}
		return returnVal;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the tariff create, detail or settings screens
		// rebuilds the list with fresh tariffs.
		loadTariffData();

	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Adds a "tmp" flag to the saved state before the superclass saves the rest.
		outState.putBoolean("tmp", true);
		super.onSaveInstanceState(outState);
	}

}
