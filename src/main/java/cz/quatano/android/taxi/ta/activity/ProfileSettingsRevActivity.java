/*
 * Shows a form for creating a new car or editing the driver's current car. The form has text
 * fields, three spinners, a passenger seek bar, rows of luggage, equipment and payment icons, and
 * a photo whose source is chosen in a dialog and which is then cropped. onCreate picks the mode: a
 * positive "apiCarId" extra loads app.currentCar, and that car's luggage, equipment and payment
 * objects become the shared static fields; otherwise new all-false objects are used. Saving goes
 * through a chain of API replies in onApiResult: a createCar or updateCar success records the car
 * id and requests getMyCar, and that reply is checked for required fields before the screen closes
 * or moves on. Photo results reach onActivityResult, where request codes 1 and 3 lead into
 * startCrop and code 2 receives the cropped bitmap.
 */
package cz.quatano.android.taxi.ta.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.api.PaymentType;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.adapter.SelectorAdapter;
import cz.quatano.android.taxi.ta.adapter.SelectorItem;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiCar;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiCarEquipment;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiCarLuggage;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiCarPayment;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetMyCarParam;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiCreateCarResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetMyCarResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiUpdateCarResult;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.SearchState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Is its own seek bar listener and API result receiver. The spinners, layouts, photo view and save
 * button get separate listener objects that are built with this activity.
 */
public class ProfileSettingsRevActivity extends TaxiSherlockActivity implements AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener, ApiResultReceiver {

	/**
	 * Used as the log tag when the backTo routing value is logged in onApiResult.
	 */
	protected static final String TAG = ProfileSettingsRevActivity.class.getSimpleName();
	private boolean carSaved = false;
	int selectedCarIndex;
	ApiCar selectedCar;
	/**
	 * The id of the car that the last create or update saved.
	 */
	int savedCarId;
	EditText carBrandView;
	EditText licensePlateView;
	private EditText carEvidenceNoView;
	private Spinner carTypeSpinner;
	private Spinner ecoSpinner;
	private Spinner categorySpinner;
	private SeekBar passengerSeekBar;
	private LinearLayout luggageLayout;
	private LinearLayout equipmentLayout;
	private LinearLayout paymentLayout;
	/** The spinners' choices: car type position (0 is none), eco level and class (1-based). */
	int carType;
	int ecoVehicle = 1;
	int carClass = 1;

	/**
	 * Static and public, so these outlive the instance and other classes can reach them. onCreate
	 * replaces all three, either with the edited car's own objects or with new all-false objects
	 * where luggage gets a first argument of 1.
	 */
	public static ApiCarPayment payment = new ApiCarPayment(false, false, false, false, false, false, false, false);
	public static ApiCarLuggage luggage = new ApiCarLuggage(1, false, false, false, false);
	public static ApiCarEquipment equipment = new ApiCarEquipment(false, false, false, false, false, false, false, false, false, false, false, false);
	private Button saveButton;

	private String backTo = "";
	/**
	 * onCreate resets these static flags to false, so values left by an earlier instance do not
	 * carry over into a new screen.
	 */
	public static boolean carLoaded = false;
	public static boolean photoChanged = false;
	public static boolean equipmentChanged = false;

	/**
	 * Static view references are looked up again in every onCreate, so they always point to the
	 * views of the most recently created instance.
	 */
	public static ImageView skiView; // ski
	public static ImageView pramView; // pram
	public static ImageView animalView; // animal
	public static ImageView animalInCageView; // inCage

	public static ImageView airConditioningView; // airConditioning
	public static ImageView smokeView; // smoke
	public static ImageView wifiView; // wifi
	public static ImageView newsView; // news
	public static ImageView socket230VView; // socket230V
	public static ImageView babySeat1View; // babySeat1
	public static ImageView babySeat2View; // babySeat2
	public static ImageView babySeat3View; // babySeat3
	public static ImageView touristGuideView; // touristGuide
	public static ImageView tvView;// tv
	public static ImageView lightView;// light
	public static ImageView snackView;// snack

	public static ImageView cashView;// payment
	public static ImageView visaView;
	public static ImageView mastercardView;
	public static ImageView maestroView;
	public static ImageView discoveryView;
	public static ImageView dinersClubView;
	public static ImageView americanExpressView;
	public static ImageView paysecView;
	public static ImageView gopayView;
	public static ImageView invoiceView;
	public static ImageView eurView;
	public static ImageView usdView;
	public static ImageView taxiAgentView;

	Context context;
	ImageView carPhotoView;
	private TaxiTAapp app;

	ApiFragment apiFragment;


	/**
	 * Only the sign of requestedCarIndex matters to onCreate. A value above 0 selects edit mode,
	 * and the car itself is then taken from app.currentCar, not looked up by this index.
	 */
	public static Intent newIntent(Context context, int requestedCarIndex) {
		Intent intent = new Intent(context, ProfileSettingsRevActivity.class);
		intent.putExtra("apiCarId", requestedCarIndex);
		return intent;
	}

	/**
	 * Turns a 1-based stored value into a 0-based spinner position and clamps it at 0. For
	 * example, 3 gives 2, and both 1 and 0 give 0.
	 */
	private static int toSpinnerIndex(int value) {
		value = value - 1;
		if (value < 0) {
			value = 0;
		}
		return value;
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiFragment = getApiFragment();
		context = getApplicationContext();
		app = (TaxiTAapp) getApplication();
		// The static flags are reset before any view is set up, so a reused process starts each
		// screen clean.
		carLoaded = false;
		photoChanged = false;
		equipmentChanged = false;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vDialog = inflater.inflate(R.layout.profile_settings_review, null);
		getSupportActionBar().setTitle(R.string.profSetCarTitle);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// backTo stays "" when the intent has no extras, and becomes "null" when extras exist
			// but lack "backTo". Neither value matches the two routes checked after a successful
			// getMyCar.
			backTo = extras.getString("backTo");
			if (backTo == null) {
				backTo = "null";
			}
		}

		try {
			// With no extras, the NullPointerException is caught and selectedCar stays null, which
			// puts the screen into create mode.
			if (getIntent().getExtras().getInt("apiCarId") > 0) {
				selectedCar = app.currentCar;
			}
		} catch (NullPointerException e) {
		}

		if (selectedCar != null) {
			// Assigning these shares the car's own property objects. Changes made through the
			// static fields also change selectedCar.carProperties.
			luggage = selectedCar.carProperties.luggage;
			equipment = selectedCar.carProperties.equipment;
			payment = selectedCar.carProperties.payment;
		} else {
			payment = new ApiCarPayment(false, false, false, false, false, false, false, false);
			luggage = new ApiCarLuggage(1, false, false, false, false);
			equipment = new ApiCarEquipment(false, false, false, false, false, false, false, false, false, false, false, false);
		}

		// Must come before the activity-level findViewById calls below, because those search the
		// content view set here.
		setContentView(vDialog);

		// Dialog for choosing the photo source
		String[] data = { getString(R.string.snapPhoto), getString(R.string.chooseFromGalery) };
		final ArrayAdapter<String> adapterPhotoDialog = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, data);

		AlertDialog.Builder builderPhoto = new AlertDialog.Builder(this);
		builderPhoto.setTitle(R.string.select_image);
		// The photo-source dialog is built once here and is only shown when the car photo is
		// tapped.
		builderPhoto.setAdapter(adapterPhotoDialog, new PhotoSourceChooser(this));
		final AlertDialog dlgPhoto = builderPhoto.create();

		carBrandView = (EditText) vDialog.findViewById(R.id.editProfSetCarVal);
		licensePlateView = (EditText) vDialog.findViewById(R.id.editProfSetCarNoVal);
		carEvidenceNoView = (EditText) vDialog.findViewById(R.id.profSetCarEvidenceNoVal);

		carTypeSpinner = (Spinner) vDialog.findViewById(R.id.spinnnerProfSetTypeVal);
		ecoSpinner = (Spinner) vDialog.findViewById(R.id.spinnerProfSetEcoVal);
		categorySpinner = (Spinner) vDialog.findViewById(R.id.spinnerProfSetCategoryVals);
		passengerSeekBar = (SeekBar) vDialog.findViewById(R.id.seekBarProfSetPassangerCount);
		luggageLayout = (LinearLayout) vDialog.findViewById(R.id.layoutProSetLug);
		equipmentLayout = (LinearLayout) vDialog.findViewById(R.id.layoutProSetEquip);
		paymentLayout = (LinearLayout) vDialog.findViewById(R.id.layoutProSetPay);

		passengerCountView = (TextView) vDialog.findViewById(R.id.textProfSetPassangerCountVal);
		// From here on, every progress change, including setProgress during edit-mode setup,
		// passes through onProgressChanged and updates passengerCountView.
		passengerSeekBar.setOnSeekBarChangeListener(this);
		// prop Icon for luggage
		skiView = (ImageView) findViewById(R.id.imgProp_luggage_type_ski);
		pramView = (ImageView) findViewById(R.id.imgProp_luggage_type_pram);
		animalView = (ImageView) findViewById(R.id.imgProp_luggage_type_animal_no_cage);
		animalInCageView = (ImageView) findViewById(R.id.imgProp_luggage_type_animal_in_cage);

		luggageLayout.setOnClickListener(new LuggageDialogClickListener(this));

		// prop icon for equipment
		airConditioningView = (ImageView) findViewById(R.id.imgProp_equipment_airconditioning);
		smokeView = (ImageView) findViewById(R.id.imgProp_equipment_smoke);
		wifiView = (ImageView) findViewById(R.id.imgProp_equipment_wifi);
		newsView = (ImageView) findViewById(R.id.imgProp_equipment_news);
		socket230VView = (ImageView) findViewById(R.id.imgProp_equipment_socket230V);
		babySeat1View = (ImageView) findViewById(R.id.imgProp_equipment_baby_seat1);
		babySeat2View = (ImageView) findViewById(R.id.imgProp_equipment_baby_seat2);
		babySeat3View = (ImageView) findViewById(R.id.imgProp_equipment_baby_seat3);
		touristGuideView = (ImageView) findViewById(R.id.imgProp_equipment_tourist_guide);
		tvView = (ImageView) findViewById(R.id.imgProp_equipment_tv);
		lightView = (ImageView) findViewById(R.id.imgProp_equipment_light);
		snackView = (ImageView) findViewById(R.id.imgProp_equipment_snack);

		equipmentLayout.setOnClickListener(new EquipmentDialogClickListener(this));

		// prop icon for payment
		cashView = (ImageView) findViewById(R.id.imgProp_payment_cash);
		// The seven card payment icons get their selected image here, in both modes. paysec,
		// gopay, invoice, eur and usd are only looked up.
		cashView.setImageResource(PaymentType.CASH.selectedButtonId);

		visaView = (ImageView) findViewById(R.id.imgProp_payment_visa);
		visaView.setImageResource(PaymentType.VISA.selectedButtonId);

		mastercardView = (ImageView) findViewById(R.id.imgProp_payment_mastercard);
		mastercardView.setImageResource(PaymentType.MASTERCARD.selectedButtonId);

		maestroView = (ImageView) findViewById(R.id.imgProp_payment_maestro);
		maestroView.setImageResource(PaymentType.MAESTRO.selectedButtonId);

		discoveryView = (ImageView) findViewById(R.id.imgProp_payment_discovery);
		discoveryView.setImageResource(PaymentType.DISCOVERY.selectedButtonId);

		dinersClubView = (ImageView) findViewById(R.id.imgProp_payment_diners_club);
		dinersClubView.setImageResource(PaymentType.DINERS_CLUB.selectedButtonId);

		americanExpressView = (ImageView) findViewById(R.id.imgProp_payment_american_express);
		americanExpressView.setImageResource(PaymentType.AMERICAN_EXPRESS.selectedButtonId);

		paysecView = (ImageView) findViewById(R.id.imgProp_payment_paysec);
		gopayView = (ImageView) findViewById(R.id.imgProp_payment_gopay);
		invoiceView = (ImageView) findViewById(R.id.imgProp_payment_invoice);
		eurView = (ImageView) findViewById(R.id.imgProp_payment_eur);
		usdView = (ImageView) findViewById(R.id.imgProp_payment_usd);
		taxiAgentView = (ImageView) findViewById(R.id.imgProp_payment_taxi_agent);

		paymentLayout.setOnClickListener(new PaymentDialogClickListener(this));

		// Each spinner gets its own listener object built with this activity, rather than the
		// activity's own empty onItemSelected.
		carTypeSpinner.setOnItemSelectedListener(new CategorySpinnerListener(this));
		ecoSpinner.setOnItemSelectedListener(new FirstValueSpinnerListener(this));
		categorySpinner.setOnItemSelectedListener(new SecondValueSpinnerListener(this));

		carPhotoView = (ImageView) vDialog.findViewById(R.id.imgProfSetCarPhoto);
		carPhotoView.setOnClickListener(new ShowDialogClickListener(this, dlgPhoto));

		saveButton = (Button) vDialog.findViewById(R.id.btnProfSetSave);
		saveButton.setOnClickListener(new SaveCarClickListener(this));

		if (selectedCar != null) {

			getSupportActionBar().setTitle(getString(R.string.profSetCarUpdateTitle));
			carBrandView.setText(selectedCar.carBrand);
			licensePlateView.setText(selectedCar.licensePlate);
			carPhotoView.setImageBitmap(selectedCar.carPhoto);

			// Adding 1 cancels the decrement, so carType is used directly as the index. For
			// example, carType 2 selects position 2.
			carTypeSpinner.setSelection(toSpinnerIndex(selectedCar.carProperties.carType + 1));
			ecoSpinner.setSelection(toSpinnerIndex(selectedCar.carProperties.ecoVehicle));
			categorySpinner.setSelection(toSpinnerIndex(selectedCar.carProperties.carClass));
			// A stored seat count of 0 is raised to 1 by onProgressChanged.
			passengerSeekBar.setProgress(selectedCar.carProperties.seats);

			// Each icon is shown only when its flag is set. In create mode this block is skipped
			// and the icons keep the visibility given by the layout.
			if (luggage != null) {
				skiView.setVisibility(luggage.hasSki ? View.VISIBLE : View.GONE);
				pramView.setVisibility(luggage.hasPram ? View.VISIBLE : View.GONE);
				animalView.setVisibility(luggage.hasAnimal ? View.VISIBLE : View.GONE);
				animalInCageView.setVisibility(luggage.hasAnimalInCage ? View.VISIBLE : View.GONE);
			}
			if (equipment != null) {

				airConditioningView.setVisibility(equipment.hasAirConditioning ? View.VISIBLE : View.GONE);
				smokeView.setVisibility(equipment.smokingAllowed ? View.VISIBLE : View.GONE);
				wifiView.setVisibility(equipment.hasWifi ? View.VISIBLE : View.GONE);
				newsView.setVisibility(equipment.hasNews ? View.VISIBLE : View.GONE);
				socket230VView.setVisibility(equipment.hasSocket230V ? View.VISIBLE : View.GONE);
				babySeat1View.setVisibility(equipment.hasBabySeat1 ? View.VISIBLE : View.GONE);
				babySeat2View.setVisibility(equipment.hasBabySeat2 ? View.VISIBLE : View.GONE);
				babySeat3View.setVisibility(equipment.hasBabySeat3 ? View.VISIBLE : View.GONE);
				touristGuideView.setVisibility(equipment.hasTouristGuide ? View.VISIBLE : View.GONE);
				tvView.setVisibility(equipment.hasTv ? View.VISIBLE : View.GONE);
				lightView.setVisibility(equipment.hasLight ? View.VISIBLE : View.GONE);
				snackView.setVisibility(equipment.hasSnack ? View.VISIBLE : View.GONE);
			}
			if (payment != null) {

				// Only these eight payment views take their visibility from the loaded car.
				// paysec, gopay, invoice, eur and usd keep their layout visibility.
				cashView.setVisibility(payment.acceptsCash ? View.VISIBLE : View.GONE);
				visaView.setVisibility(payment.acceptsVisa ? View.VISIBLE : View.GONE);
				mastercardView.setVisibility(payment.acceptsMasterCard ? View.VISIBLE : View.GONE);
				maestroView.setVisibility(payment.acceptsMaestro ? View.VISIBLE : View.GONE);
				discoveryView.setVisibility(payment.acceptsDiscovery ? View.VISIBLE : View.GONE);
				dinersClubView.setVisibility(payment.acceptsDinersClub ? View.VISIBLE : View.GONE);
				americanExpressView.setVisibility(payment.acceptsAmericanExpress ? View.VISIBLE : View.GONE);
				taxiAgentView.setVisibility(payment.acceptsTaxiAgent ? View.VISIBLE : View.GONE);

			}
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onBackPressed() {
		// Closes without setting a result, so a caller waiting for one receives the platform
		// default RESULT_CANCELED.
		finish();
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	TextView passengerCountView;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Treats 0 as below the allowed minimum. setProgress(1) fires this callback again, which
		// also writes "1", so the count never shows 0.
		if (progress == 0) {
			seekBar.setProgress(1);
			passengerCountView.setText(Integer.toString(1));
		} else {
			passengerCountView.setText(Integer.toString(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	int selectedX;
	int selectedY;

	@Override
	public final void onApiResult(String tag, Bundle requestParams, ApiBaseResults.IApiResult apiResult) {
		// Results are routed by the tag string given when the request was enqueued. Create and
		// update both chain into a getMyCar request, so validation runs on the server's stored
		// copy and not on the form.
		if (tag.equals("createCar")) {
			ApiCreateCarResult createCarResult = (ApiCreateCarResult) apiResult;
			if (createCarResult.status == ApiErrorCode.NoError) {
				// The new id is kept so the getMyCar reply can find this car among all of the
				// driver's cars.
				savedCarId = createCarResult.carId;
				ApiGetMyCarParam getMyCarParam = new ApiGetMyCarParam(DriverLoginState.getAccessToken(this));
				apiFragment.enqueue("getMyCar", null, getMyCarParam, null);

			} else if (createCarResult.isConnectionError()) {
				getFragment().showWarning(getString(R.string.connection_error));
			} else if (createCarResult.status == ApiErrorCode.ERRTokenExpired) {
			}
		}

		if (tag.equals("updateCar")) {
			ApiUpdateCarResult updateCarResult = (ApiUpdateCarResult) apiResult;
			if (updateCarResult.status == ApiErrorCode.NoError) {
				// selectedCar must be non-null here, since an update applies only to an existing
				// car.
				savedCarId = selectedCar.carId;
				ApiGetMyCarParam getMyCarParam = new ApiGetMyCarParam(DriverLoginState.getAccessToken(this));
				apiFragment.enqueue("getMyCar", null, getMyCarParam, null);

			} else if (updateCarResult.isConnectionError()) {
				getFragment().showWarning(getString(R.string.connection_error));
			} else if (updateCarResult.status == ApiErrorCode.ERRTokenExpired) {
			}
		}

		if (tag.equals("getMyCar")) {
			ApiGetMyCarResult apiGetCarResult = (ApiGetMyCarResult) apiResult;
			// A failed request or an empty list only shows an error. Only the car just saved is
			// validated (the first one if the list lacks it).
			if (apiGetCarResult.cars == null || apiGetCarResult.cars.isEmpty()) {
				getFragment().showWarning(getString(apiGetCarResult.isConnectionError() ? R.string.connection_error : R.string.unknownError));
				return;
			}
			ApiCar savedCar = apiGetCarResult.cars.get(0);
			// There is no break, so the last car whose id equals savedCarId wins. With ids 4 and 7
			// and savedCarId 7, the second car is the one checked.
			for (ApiCar car : apiGetCarResult.cars) {
				if (car.carId == savedCarId) {
					savedCar = car;
				}
			}

			// SearchState is used only as a carrier: active marks a valid car, and text holds the
			// error message shown otherwise.
			SearchState searchState = new SearchState();
			// The message starts with the errorCreateCar heading and gains one line per failed
			// field. For example, a null brand together with carClass 0 gives the heading plus the
			// profSetCar and profSetKind lines.
			StringBuffer buffer = new StringBuffer(getString(R.string.errorCreateCar));
			boolean valid = true;
			if (savedCar.carBrand == null) {
				buffer.append("\n").append(getString(R.string.profSetCar));
				valid = false;
			}

			if (savedCar.licensePlate == null) {
				buffer.append("\n").append(getString(R.string.profSetCarNo));
				valid = false;
			}

			// For carClass and carType, 0 means unset. For ecoVehicle only negatives fail, so 0 is a
			// valid eco level.
			if (savedCar.carProperties.carClass == 0) {
				buffer.append("\n").append(getString(R.string.profSetKind));
				valid = false;
			}

			if (savedCar.carProperties.ecoVehicle < 0) {
				buffer.append("\n").append(getString(R.string.profSetEco));
				valid = false;
			}

			if (savedCar.carProperties.carType == 0) {
				buffer.append("\n").append(getString(R.string.profSetCategory));
				valid = false;
			}

			if (valid) {
				searchState.active = true;
			} else {
				searchState.active = false;
				searchState.text = buffer.toString();
			}

            if (searchState.active) {

                // Dismisses the dialog that showProgressDialog put up under the same
                // "ProgressDialog" tag. If none is showing, nothing happens.
                ProgressDialogFragment mProgressDialogFragment = ((ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("ProgressDialog"));
                if (mProgressDialogFragment != null) {
                    mProgressDialogFragment.dismiss();
                }

                Logger.debug(TAG, "backToState = " + backTo);
                // Only these two backTo values return to the caller. Every other value, including
                // "" and "null", forwards the car list to WorkLoginActivity.
                if (backTo.equals("backToMyCars") || backTo.equals("backToWelcome")) {

                    if (selectedCar != null) {
                        // Look up the edited car in the refreshed list by its id
                        int carPozition = 0;
                        boolean carFound = false;
                        // carPozition counts the cars passed before a match. With ids 5, 9 and 12
                        // and selectedCar.carId 9, the loop stops with carPozition 1.
                        for (ApiCar car : apiGetCarResult.cars) {

                            if (car.carId != selectedCar.carId) {
                                carPozition += 1;
                            } else {
                                carFound = true;
                                break;
                            }
                        }

                        // The app-wide current car is replaced by the freshly loaded copy, or set
                        // to null when the edited car is missing from the list.
                        app.currentCar = carFound ? apiGetCarResult.cars.get(carPozition) : null;

                        // RESULT_OK is set only in edit mode. In create mode the caller receives
                        // no result code.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    Intent intent = new Intent(getBaseContext(), WorkLoginActivity.class);
                    // The whole getMyCar result travels to the next screen as an intent extra
                    // under ApiGetMyCarResult.tag.
                    intent.putExtra(ApiGetMyCarResult.tag, apiGetCarResult);
                    startActivity(intent);

                }
                // Runs on every valid path, so the form is closed after forwarding to
                // WorkLoginActivity as well.
                finish();

            } else {
                // On an invalid car the form stays open, with the list of missing fields shown as
                // a warning.
                getFragment().showWarning(searchState.text);
            }
		}

	}

	Uri photoUri;
	boolean photoPicked = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any other result code is ignored, so a cancelled pick or crop leaves the photo and
		// photoUri as they were and deletes nothing.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 1:
				// photoUri must already be set by whoever started request 1. Clearing photoPicked
				// marks that file for deletion once the crop returns.
				photoPicked = false;
				startCrop();
				break;
			case 2:
				// The cropped bitmap comes back inline under "data" because startCrop asks for
				// "return-data". A camera photo at photoUri is deleted afterwards.
				Bundle extras = intent.getExtras();

				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					carPhotoView.setImageBitmap(photo);
				}

				// photoUri must be non-null here. It points either at the file from request 1 or
				// at the picked item from request 3.
				File file = new File(photoUri.getPath());
				if (!photoPicked && file.exists()) {
					file.delete();
				}
				break;
			case 3:
				// The picked item's URI becomes the crop input. photoPicked keeps case 2 from
				// deleting it.
				photoUri = intent.getData();
				photoPicked = true;
				startCrop();
				break;

			default:
				break;
			}
		}
	}

	private void startCrop() {
		List<ResolveInfo> packages;
		ArrayList<SelectorItem> arrPackages = new ArrayList<SelectorItem>();
		// The type is set before the query so that only activities accepting image data for this
		// action are found.
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		packages = getPackageManager().queryIntentActivities(intent, 0);
		int size = packages.size();

		// With no crop handler installed, only a toast is shown and the photo stays unchanged.
		if (size == 0) {
			Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
		} else {
			intent.setData(photoUri);

			// Asks for a 364 by 206 pixel result with the same aspect ratio, which matches the
			// size of the car photo slot.
			intent.putExtra("outputX", 364);
			intent.putExtra("outputY", 206);
			intent.putExtra("aspectX", 364);
			intent.putExtra("aspectY", 206);

			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			// With several crop apps, the user picks one from a list. Each item gets its own copy
			// of the intent, so setting one item's component does not change the others.
			if (size != 1) {
				for (ResolveInfo res : packages) {
					SelectorItem item = new SelectorItem();
					item.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					item.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					item.intent = new Intent(intent);
					item.intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
					arrPackages.add(item);
				}
				SelectorAdapter adapter = new SelectorAdapter(getApplicationContext(), arrPackages);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.choose_crop_app);
				// The listener gets the same item list the adapter shows, so a chosen position
				// maps to that item's prepared intent.
				builder.setAdapter(adapter, new ImageListSelectListener(this, arrPackages));
				builder.setOnCancelListener(new TempPhotoCancelListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				Intent i = new Intent(intent);
				ResolveInfo res = packages.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

				// Request code 2 brings the cropped bitmap back to onActivityResult.
				startActivityForResult(i, 2);
			}
		}

	}

	// Replaces any shown progress dialog with a new "refresh" one
	static void showProgressDialog(ProfileSettingsRevActivity activity) {
		ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(1, activity.getString(R.string.refresh), true, false);
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The old dialog is removed in the same transaction that shows the new one, so at most one
		// fragment holds the "ProgressDialog" tag.
		ProgressDialogFragment previousDialog = (ProgressDialogFragment) fragmentManager.findFragmentByTag("ProgressDialog");
		if (previousDialog != null) {
			transaction.remove(previousDialog);
		}
		progressDialog.show(transaction, "ProgressDialog");
	}
}
