/*
 * Lets a driver view past orders and create a new order for the current location. The options
 * menu's add item checks that no order is already open, loads the driver's car services if none
 * are cached, and shows them in a choice dialog. The chosen service id travels in a Bundle cookie
 * through a location request (onResult) and a reverse geocode call (onApiResult). Those results
 * are combined into one batch request that creates the order and, when a position is known, also
 * fetches notifications. The cached service list is kept across recreation through the saved
 * instance state.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import org.joda.time.DateTime;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiGeoPointExt;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiPlace;
import cz.quatano.android.taxi.lib.api.ApiBaseParams.ApiBeBatchParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseParams.ApiReverseGeocodeParam;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.ApiBeBatchResult;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.ApiReverseGeocodeResult;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.api.ServiceType;
import cz.quatano.android.taxi.lib.callback.ResultCallback;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.dialog.ApiCallbacks;
import cz.quatano.android.taxi.lib.dialog.SingleChoiceDialogFragment;
import cz.quatano.android.taxi.lib.dialog.SingleChoiceCallbacks;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiCreateOrderTAParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetCarServiceListParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetNotificationParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetOrderHistoryTAParam;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiCreateOrderTAResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetCarServiceListResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetNotificationResult;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.CurrentOrderFragment;
import cz.quatano.android.taxi.ta.fragment.OrderHistoryFragment;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

/**
 * Order history activity
 * 
 */
public class OrderHistoryActivity extends TaxiSherlockActivity implements ApiResultReceiver, ApiCallbacks, SingleChoiceCallbacks, ResultCallback {

	// Api identifier
	private static final String API_ID_GET_MY_SERVICES = "API_ID_GET_MY_SERVICES";
	/**
	 * The reply tags that onApiResult uses to tell apart the three requests this activity
	 * enqueues; any other tag makes it throw.
	 */
	private static final String API_ID_REVERSE_GEOCODE_START_ADDRESS = "API_ID_REVERSE_GEOCODE_START_ADDRESS";
	private static final String API_ID_CREATE_ORDER = "API_ID_CREATE_ORDER";

	// Dialog ids
	private static final int DIALOG_CHOICE_SERVICE_ID = 6544565;
	/**
	 * The location progress dialog is looked up by this id's tag in onCreate, and
	 * onProgressCancelled switches on it.
	 */
	private static final int DIALOG_GETTING_GPS_ID = 6544568;
	
	/**
	 * Null until services are downloaded; after that the add action reuses it instead of querying
	 * the server again.
	 */
	private ApiGetCarServiceListResult carServiceList;
	/**
	 * Kept so onResult can dismiss the location progress dialog; it is set to null once that
	 * dialog is dismissed or cancelled.
	 */
	private ProgressDialogFragment progressDialog;

	public static final Intent createIntent(Context from) {
		return new Intent(from, OrderHistoryActivity.class);
	}
	
	/**
	 * Cached so that onSingleChoice can map the picked index back to a service type.
	 */
	private void showServiceChoice(ApiGetCarServiceListResult result) {
		// Both this loop and the one in onSingleChoice iterate the same EnumSet, whose order is
		// fixed by the enum's declaration order. That is why a dialog index maps back to the same
		// ServiceType.
		carServiceList = result;
		
		List<CharSequence> services = new ArrayList<CharSequence>();
		
		for (ServiceType s : (EnumSet<ServiceType>) carServiceList.serviceList.getServices()) {
			services.add(s.getLabel(this));
		}
		
		// The labels are passed in iteration order, so index 0 is the first service in the set.
		SingleChoiceDialogFragment d = SingleChoiceDialogFragment.newInstance(getString(R.string.orderHistorySelectService), services.toArray(new CharSequence[services.size()]));
		d.show(getSupportFragmentManager(), FragmentUtils.dialogTag(DIALOG_CHOICE_SERVICE_ID));
	}
	
	@Override
	public final void onSingleChoice(final int dialogId, final boolean isCanceled, final int which) {
		switch (dialogId) {
		// The picked index is matched by walking the cached set and counting positions until pos
		// equals which. If which is out of range, the loop ends without starting a location
		// request.
		case DIALOG_CHOICE_SERVICE_ID:
			// This check covers a dialog that outlives a recreation in which the list was not
			// restored, as well as a cancelled choice.
			if (!isCanceled && carServiceList != null) {
				// Find service
				int pos = 0;
				
				for (ServiceType s : (EnumSet<ServiceType>) carServiceList.serviceList.getServices()) {
					if (pos == which) {
						// Start getting location
						Bundle sendBundle = new Bundle();
						// This bundle is the cookie that onResult forwards to the reverse geocode
						// request, and onApiResult reads the service id back from it.
						sendBundle.putInt("ApiServiceType", s.id);
						
						progressDialog = ProgressDialogFragment.newInstance(DIALOG_GETTING_GPS_ID, getString(R.string.getting_location_progress), true, true);
						progressDialog.show(getSupportFragmentManager(), FragmentUtils.dialogTag(DIALOG_GETTING_GPS_ID));
						
						// The reply arrives in onResult under the same action name that
						// onProgressCancelled uses to cancel the task.
						getFragment().startTask(this, "LOC_GET_LOCATION_ID", sendBundle, null);
						return;
					}
					pos++;
				}
			}
			break;
		default:
			// Only the service choice dialog reports here, so any other id throws.
			throw new RuntimeException("Not implemented");
		}
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_order_history);

		// Display the back button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Restore progress dialog reference if any
		progressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(FragmentUtils.dialogTag(DIALOG_GETTING_GPS_ID));

		// Add list fragment if it was not constructed earlier
		FragmentManager fragmentManager = getSupportFragmentManager();
		OrderHistoryFragment fragment = (OrderHistoryFragment) fragmentManager.findFragmentByTag("OrderListFragment");

		// The fragment manager restores the list fragment by tag after recreation, so it is
		// created and added only on the first start.
		if (fragment == null) {
			fragment = OrderHistoryFragment.newInstance(new ApiGetOrderHistoryTAParam(DriverLoginState.getAccessToken(this), 0));
			fragmentManager.beginTransaction().add(R.id.fragmentCont, fragment, "OrderListFragment").commit();
		}

		// Restore data
		if (icicle != null) {
			// The value may be null if services were never loaded, which just means they will be
			// downloaded on the next add.
			carServiceList = icicle.getParcelable(ApiGetCarServiceListResult.bundleKey);
		} else {
			carServiceList = null;
		}
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.menu_order_history_activity, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add:
			// Only one order may be open at a time, so a flagged current order blocks creating
			// another.
			if (TaxiTAapp.from(this).currentOrderDb.currentOrder.isOrderFlagged()) {
				getFragment().showError(getString(R.string.orderHistoryAnotherOrderIsOpen), null);
			} else {
				if (carServiceList == null) {
					// Download services first
					getFragment().showProgress(getString(R.string.orderHistoryGettingServices));
					ApiGetCarServiceListParam param = new ApiGetCarServiceListParam(DriverLoginState.getAccessToken(this));
					// The reply is handled in onApiResult under API_ID_GET_MY_SERVICES, which
					// hides this progress and shows the choice dialog.
					getApiFragment().enqueue(API_ID_GET_MY_SERVICES, null, param, null);
				} else {
					showServiceChoice(carServiceList);				
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle icicle) {
		super.onSaveInstanceState(icicle);
		// Storing null here is allowed and restores as null in onCreate.
		icicle.putParcelable(ApiGetCarServiceListResult.bundleKey, carServiceList);
	}

	@Override
	public void onApiResult(String replyTag, Bundle cookie, IApiResult result) {
		if (replyTag.equals(API_ID_GET_MY_SERVICES)) {
			getFragment().hideProgress();
			
			// Successful lists are passed to showServiceChoice, which also caches them. Failed
			// ones are not cached, so the next add retries the download.
			ApiGetCarServiceListResult r = (ApiGetCarServiceListResult) result;
			
			if (r.isSuccess()) {
				showServiceChoice(r);
			} else if (r.isConnectionError()) {
				getFragment().showError(getString(R.string.connection_error), null);
			} else {
				getFragment().showError(getString(R.string.orderHistoryGettingServicesFailed), null);
			}
		} else if (replyTag.equals(API_ID_CREATE_ORDER)) {
			getFragment().hideProgress();
			
			ApiBeBatchResult r = (ApiBeBatchResult) result;
			
			if (r.isSuccess()) {
				// The order request is always the first element of the batch built below, so index
				// 0 holds its result.
				ApiCreateOrderTAResult createOrderResult = (ApiCreateOrderTAResult) r.results.get(0);
				
				if (createOrderResult.isSuccess()) {
					// On success the driver is taken to the current-order tab of the main
					// activity.
					startActivity(MainTabbedActivity.createIntent(this, CurrentOrderFragment.TAG, false, false, null));
				} else {					
					getFragment().showError(getString(R.string.orderHistoryCreatingOrderFailed), null);
				}

				// process notification result
				ApiGetNotificationResult notification = r.results.size() > 1 ? (ApiGetNotificationResult) r.results.get(1) : null;
				
				if (notification != null && notification.isSuccess()) {
					// The app's notification handling receives the current time as the moment of
					// this update.
					TaxiTAapp.from(this).processNotification(notification, new DateTime());
				}
			} else if (r.isConnectionError()) {
				getFragment().showError(getString(R.string.connection_error), null);				
			} else {
				getFragment().showError(getString(R.string.orderHistoryCreatingOrderFailed), null);
			}
		} else if (replyTag.equals(API_ID_REVERSE_GEOCODE_START_ADDRESS)) {
			getFragment().hideProgress();
			
			ApiReverseGeocodeResult r = (ApiReverseGeocodeResult) result;

			ApiPlace place = null;
			
			// A connection error leaves place null, so no order is created. Other failures fall
			// back to a place at the requested point labelled as an unknown address, and the order
			// still goes ahead.
			if (r.isSuccess()) {
				place = r.place;
			} else if (r.isConnectionError()) {
				getFragment().showError(getString(R.string.connection_error), null);
			} else {
				place = new ApiPlace(r.params.location, getString(R.string.unknown_address));
				
				Toast.makeText(this, R.string.orderHistoryGettingStartAddressFailed, Toast.LENGTH_SHORT).show();
			}			
			
			if (place != null) {
				// The service type id travels as the cookie from onSingleChoice, through the
				// location request, into the reverse geocode call. Without the "ApiServiceType"
				// key, getInt yields 0.
				ServiceType type = (ServiceType) ServiceType.LOOKUP.findByCode(cookie.getInt("ApiServiceType"));
				
				// When no stored position exists, the batch carries only the create-order request.
				ApiGeoPointExt currentLocation = TaxiTAapp.from(this).getGeoPoint();
				
				ApiBeBatchParamWtAccessToken param;
				
				if (currentLocation != null) {
					param = new ApiBeBatchParamWtAccessToken(ImmutableList.of(
						new ApiCreateOrderTAParam(
							DriverLoginState.getAccessToken(this),
							type, 
							place
						), 
						new ApiGetNotificationParam(
							DriverLoginState.getAccessToken(this),
							TaxiTAapp.from(this).getLastUpdateTime(),
							currentLocation.point,
							currentLocation.getTime(),
							TaxiTAapp.from(this).getActualOrderId()
						)
					));
				} else {
					param = new ApiBeBatchParamWtAccessToken(ImmutableList.of(
							new ApiCreateOrderTAParam(
									DriverLoginState.getAccessToken(this),
									type, 
									place
							)));
				}
				
				getFragment().showProgress(getString(R.string.orderHistoryCreatingOrder));
				// The null cookie is passed because the service id is already built into the
				// request, and the reply returns under API_ID_CREATE_ORDER.
				getApiFragment().enqueue(API_ID_CREATE_ORDER, null, param, null);
			}
		} else {
			throw new RuntimeException("Not implemented");
		}
	}

	@Override
	public int onResult(final String resultAction, final Bundle cookie, final int status, final ApiGeoPointExt location) {
		// Only the location request started in onSingleChoice reports here.
		if (resultAction.equals("LOC_GET_LOCATION_ID")) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			// Status codes: 0 = location found, 1 = provider disabled, 2 = provider out of service, 4 = timeout
			if (status == 0) {
				
				// The fix is stored on the application object, so the batch built after geocoding
				// can attach it to the notification request.
				TaxiTAapp.from(this).geoPoint = location;
				
				// Show progress dialog
				ApiReverseGeocodeParam param = new ApiReverseGeocodeParam(Locale.getDefault().getLanguage(), location.point);

				getFragment().showProgress(getString(R.string.orderHistoryGettingStartAddress));
				// The cookie from onSingleChoice is passed on so the geocode reply still carries
				// the service id.
				getApiFragment().enqueue(API_ID_REVERSE_GEOCODE_START_ADDRESS, cookie, param, null);
			} else if (status == 1) {
				getFragment().showError(getString(R.string.getting_location_provider_disabled), null);
			} else if (status == 2) {
				getFragment().showError(getString(R.string.getting_location_provider_out_of_service), null);
			} else if (status == 4) {
				getFragment().showError(getString(R.string.getting_location_provider_timeout), null);
			} else {
				// Any status not listed above throws instead of being ignored.
				throw new RuntimeException("Not implemented");
			}
		} else {
			throw new RuntimeException("Not implemented");
		}

		// The returned value is always 0.
		return 0;
	}

	@Override
	public void onProgressCancelled(final int dialogId, final Bundle cookie) {
		switch (dialogId) {
		case DIALOG_GETTING_GPS_ID:
			// Cancelling stops the location task, so onResult does not arrive for it. The
			// reference is cleared because the dialog is already gone.
			getFragment().cancelTask("LOC_GET_LOCATION_ID", null);
			progressDialog = null;
			break;
		default:
			// Only the location progress dialog reports cancellation here, so any other id throws.
			throw new RuntimeException("Not implemented");
		}
	}
	
}
