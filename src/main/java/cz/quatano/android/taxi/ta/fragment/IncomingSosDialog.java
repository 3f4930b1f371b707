package cz.quatano.android.taxi.ta.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon.ApiPlace;
import cz.quatano.android.taxi.lib.api.ApiBaseParams.ApiReverseGeocodeParam;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.ApiReverseGeocodeResult;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiHost;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiDriverTA;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiMessage;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetDriverParam;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetDriverResult;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.util.Locale;

/**
 * A dialog notifying user about incoming SOS call.
 * 
 */
public final class IncomingSosDialog extends DialogFragment implements ApiResultReceiver {
	
	/**
	 * The SOS message.
	 */
	ApiMessage message;
	/** 
	 * The driver who sent the SOS message.
	 */
	ApiDriverTA driver;
	
	/**
	 * Caching {@link TaxiTAapp} of this fragment.
	 */
	private TaxiTAapp app;
	
	/**
	 * An instance of {@link ApiFragment}.
	 */
	private ApiFragment api;
	
	/** 
	 * A place.
	 */
	private ApiPlace place;
	
	/**
	 * Flipper showing driver picture while downloading it from API.
	 */
	private ViewFlipper driverFlipper;
	/**
	 * The car's image view. 
	 */
	private ImageView carImage;
	/**
	 * The driver's image view. 
	 */
	private ImageView driverImage;
	/**
	 * The driver's name text view. 
	 */
	private TextView driverNameView;
	/**
	 * The driver's nick text view. 
	 */
	private TextView driverNickView;
	/**
	 * The driver's phone text view. 
	 */
	private TextView driverPhoneView;
	
	/**
	 * Flipper showing driver place / address while downloading it from API.
	 */
	private ViewFlipper addressFlipper;
	/**
	 * The address text view. 
	 */
	private TextView addressView;
	
	/**
	 * Creates a new instance of this dialog fragment.
	 * 
	 * @param message
	 * 		The SOS message.
	 * @return
	 * 		Created instance.
	 */
	public static IncomingSosDialog newInstance(ApiMessage message) {
		IncomingSosDialog newDialog = new IncomingSosDialog();
		
		Bundle bundle = new Bundle();
		// The message goes into the arguments so onAttach can restore it after the system
		// recreates the fragment. The field assignment below only covers the fresh instance.
		bundle.putParcelable("ApiMessage", message);
		newDialog.setArguments(bundle);
		
		newDialog.message = message;
		
		return newDialog;
	}
	
	/**
	 * Refresh UI content.
	 */
	private void refreshContent() {
		// Loads in two stages: first the driver, then the address of the driver's location. Each
		// flipper shows child 0 while its data is missing and child 1 once it has arrived. Each
		// result calls this again to move to the next stage.
		if (driver == null) {
			driverFlipper.setDisplayedChild(0);
			
			// At most one driver request runs per fragment tag. This method also runs on every
			// onActivityCreated, so without the check a recreated dialog would enqueue a second
			// request.
			if (!api.hasTask("API_ID_GET_DRIVER", FragmentUtils.requireTag(this))) {
				ApiGetDriverParam param = new ApiGetDriverParam(DriverLoginState.getAccessToken(getActivity()), message.senderId);
				
				api.enqueue("API_ID_GET_DRIVER", null, param, FragmentUtils.requireTag(this));
			}
		}
		else {
			driverFlipper.setDisplayedChild(1);
			carImage.setImageBitmap(driver.carPhoto);
			driverImage.setImageBitmap(driver.photo);
			driverNameView.setText(driver.firstName + " " + driver.lastName);
			driverNickView.setText(driver.nick);
			driverPhoneView.setText(driver.phoneNumber);
			
			if (place == null) {
				addressFlipper.setDisplayedChild(0);
				
				if (!api.hasTask("API_ID_REVERSE_GEOCODE", FragmentUtils.requireTag(this))) {
					// The address lookup needs driver.location, so it can only start after the
					// driver has loaded. The address is requested in the device language.
					ApiReverseGeocodeParam param = new ApiReverseGeocodeParam(Locale.getDefault().getLanguage(), driver.location);
					
					api.enqueue("API_ID_REVERSE_GEOCODE", null, param, FragmentUtils.requireTag(this));
				}
			}
			else {
				addressFlipper.setDisplayedChild(1);
				addressView.setText(place.address);
			}
		}
	}
	
	@Override
	public void onApiResult(String id, Bundle bundle, IApiResult result) {
		// A failed driver lookup dismisses the dialog, because nothing can be shown without the
		// driver. A failed address lookup only shows a toast, and the address flipper stays on
		// child 0.
		if (id.equals("API_ID_GET_DRIVER")) {
			ApiGetDriverResult driverResult = (ApiGetDriverResult) result;
			if (driverResult.isSuccess()) {
				driver = driverResult.driver;
				refreshContent();
			}
			else if (driverResult.isConnectionError())  {
				Toast.makeText(getActivity(), R.string.incomingSosDialogCantGetDriverConnError, Toast.LENGTH_LONG).show();
				dismiss();
			}
			else {
				Toast.makeText(getActivity(), R.string.incomingSosDialogCantGetDriver, Toast.LENGTH_LONG).show();
				dismiss();
			}
		}
		else if (id.equals("API_ID_REVERSE_GEOCODE")) {
			ApiReverseGeocodeResult geocodeResult = (ApiReverseGeocodeResult) result;
			if (geocodeResult.isSuccess()) {
				place = geocodeResult.place;
				refreshContent();
			}
			else if (geocodeResult.isConnectionError())  {
				Toast.makeText(getActivity(), R.string.incomingSosDialogCantGetAddressConnError, Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(getActivity(), R.string.incomingSosDialogCantGetAddress, Toast.LENGTH_LONG).show();
			}
		}
		else {
			// Only the two ids enqueued by refreshContent are expected here.
			throw new RuntimeException("Not implemented");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// api must be set before refreshContent runs. A driver and place restored from the saved
		// state skip both API calls.
		app = TaxiTAapp.from(this);
		
		// The hosting activity must implement ApiHost, otherwise this cast throws.
		api = ((ApiHost) getActivity()).getApiFragment();
		
		if (savedInstanceState != null) {
			driver = savedInstanceState.getParcelable(ApiDriverTA.BUNDLE_KEY);
			place = savedInstanceState.getParcelable("ApiPlace");
		}
		
		refreshContent();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The message is read back from the arguments, so it is set even when the fragment was
		// recreated without newInstance.
		message = getArguments().getParcelable("ApiMessage");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The view fields assigned here are used by refreshContent. onCreateDialog runs before
		// onActivityCreated, so they are set by the time refreshContent is first called.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.incomingSosDialogTitle);
        builder.setPositiveButton(R.string.incomingSosDialogShowMap, new IncomingSosShowMapListener(this));
        // The call button's listener is set in onStart.
        builder.setNeutralButton(R.string.call, null);
        builder.setNegativeButton(R.string.cancel, new IncomingSosCancelListener(this));

        AlertDialog dialog = builder.create();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_incoming_sos, null);
        
        driverFlipper = (ViewFlipper) view.findViewById(R.id.flipper);
        carImage = (ImageView) view.findViewById(R.id.imgCar);
        driverImage = (ImageView) view.findViewById(R.id.imgDriver);
        driverNameView = (TextView) view.findViewById(R.id.txtDriverName);
        driverNickView = (TextView) view.findViewById(R.id.txtDriverNick);
        driverPhoneView = (TextView) view.findViewById(R.id.txtDriverPhone);
        
        addressFlipper = (ViewFlipper) view.findViewById(R.id.flipperAddress);
        driverPhoneView = (TextView) view.findViewById(R.id.txtDriverPhone);
        addressView = (TextView) view.findViewById(R.id.txtAddress);
        
        dialog.setView(view);

        return dialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// An alert dialog closes after a click on any of its buttons, so the call button gets
		// its own click listener, which closes the dialog only once the driver has loaded.
		((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new IncomingSosCallListener(this));
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The message is marked read however the dialog closes: a button, the back key, or dismiss
		// after a failed driver lookup.
		app.messageDb.markConversationRead(message.senderId, message.type);
		
		super.onDismiss(dialog);
		
		// The target fragment must be a MessageDialogHostFragment. Its reference to this dialog is
		// cleared here.
		Fragment targetFragment = getTargetFragment();
		((MessageDialogHostFragment) targetFragment).currentDialog = null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Saving the driver and place lets onActivityCreated skip both lookups after a
		// configuration change.
		outState.putParcelable(ApiDriverTA.BUNDLE_KEY, driver);
		outState.putParcelable("ApiPlace", place);
	}

}
