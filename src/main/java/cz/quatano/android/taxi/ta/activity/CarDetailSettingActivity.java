/*
 * Shows the car held in the application object (app.currentCar) as a read-only detail screen and
 * lets the driver edit or delete it. onCreate fills the views once: the yes/no flags for luggage,
 * equipment and payment become comma-separated text, and the integer codes for type, class and eco
 * become labels. Edit starts ProfileSettingsRevActivity with request code 2337, and on RESULT_OK
 * onActivityResult reopens this screen for the current app.currentCar. Delete is offered only when
 * carsCount is above 1. Confirming it in onClick enqueues a "deleteCar" request and shows a
 * progress dialog tagged "ProgressDialog", which onApiResult closes when the result arrives.
 */
package cz.quatano.android.taxi.ta.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiErrorCode;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.dialog.DeleteDialog;
import cz.quatano.android.taxi.ta.utility.MapPlace;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.util.ArrayList;

/**
 * Aktivita s detailem auta
 */
@SuppressLint("ParserError")
public class CarDetailSettingActivity extends TaxiSherlockActivity implements DialogInterface.OnClickListener,
		ApiResultReceiver {

	private static final String TAG = CarDetailSettingActivity.class.getSimpleName();
	private ImageView photoView;
	private TextView carNameView;
	private TextView carNumberView;
	private TextView kindView;
	private TextView categoryView;
	private TextView ecoView;
	private TextView passengerCountView;
	private LinearLayout luggageLayout;
	private LinearLayout equipmentLayout;
	private LinearLayout paymentLayout;
	/**
	 * The car being shown, taken from app.currentCar in onCreate rather than looked up by id, so a
	 * caller must set app.currentCar before starting this activity.
	 */
	private ApiCommon.ApiCar car;
	private int carId;
	private ApiCommon.ApiCarProperties carProperties;
	/**
	 * Number of cars the driver has, passed in the intent; the delete menu item is refused unless
	 * it is above 1.
	 */
	private int carsCount;
	private ApiFragment apiClient;
	private Context context;
	private TaxiTAapp app;

	/**
	 * Packs the two extras that onCreate reads back; the car's data itself is not passed and comes
	 * from the application object.
	 */
	public static Intent createIntent(Context context, final int carId, final int carsCount) {
		Intent intent = new Intent(context, CarDetailSettingActivity.class);
		intent.putExtra("carId", carId);
		intent.putExtra("carsCount", carsCount);
		return intent;
	}

	/**
	 * Only the "deleteCar" result is handled and any other name is ignored. NoError shows a toast
	 * and closes the screen; a connection error shows a message; other failures only close the
	 * progress dialog.
	 */
	@Override
	public final void onApiResult(String name, final Bundle parameters, final ApiBaseResults.IApiResult response) {
		if (name.equals("deleteCar")) {
			// The cast relies on the "deleteCar" request always yielding an ApiDeleteCarResult.
			final ApiResults.ApiDeleteCarResult result = (ApiResults.ApiDeleteCarResult) response;
			Logger.debug("DELETE_CAR", "......result.....");
			if (result.status == ApiErrorCode.NoError) {
				Logger.debug(TAG, "delete car ok");
				Toast.makeText(context, R.string.carDetailDeleteOK, Toast.LENGTH_LONG).show();
				this.finish();
			} else {
				if (result.isConnectionError()) {
					getFragment().showError(getString(R.string.connection_error), null);
				}
			}

			// Uses the same tag that onClick gave the dialog, so the dialog is closed after every
			// deleteCar outcome; the null check covers the case where it is already gone.
			ProgressDialogFragment progress = (ProgressDialogFragment) getSupportFragmentManager()
					.findFragmentByTag("ProgressDialog");
			if (progress != null) {
				progress.dismiss();
			}
		}
	}

	/**
	 * Callback pro výsledek editace auta
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2337 is the request code used when starting the edit screen in onOptionsItemSelected.
		switch (requestCode) {
			case 2337: {
				if (resultCode == RESULT_OK) {
					if (app.currentCar != null) {
						// onCreate builds the views only once, so the edited data is shown by
						// starting a fresh instance for app.currentCar with the same carsCount and
						// finishing this one.
						startActivity(createIntent(context, app.currentCar.carId, carsCount));
						finish();
					} else {
						Logger.debug(TAG, "neni updatovano zadne auto... Result ok");
					}
				} else {
					Logger.debug(TAG, "neni updatovano zadne auto...");
				}
				break;
			}
		}
	}

	/**
	 * Metoda obsluhy pro posluchač kliku na Delete button
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Only the positive button sends the delete; any other button just closes the dialog
		// below.
		if (DialogInterface.BUTTON_POSITIVE == which) {
			Logger.debug(TAG, "delete car");
			String accessToken = DriverLoginState.getAccessToken(CarDetailSettingActivity.this);
			// The id comes from the car object taken from app.currentCar, not from the carId
			// extra.
			ApiParams.ApiDeleteCarParam params = new ApiParams.ApiDeleteCarParam(accessToken, car.carId);
			// The answer arrives later in onApiResult under the same name "deleteCar".
			apiClient.enqueue("deleteCar", null, params, null);

			// progress dialog
			ProgressDialogFragment prfrg = ProgressDialogFragment.newInstance(0, getString(R.string.refresh), true,
					false);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// An older dialog with the same tag is removed in the same transaction, so no more
			// than one progress dialog is shown; show() commits the transaction.
			ProgressDialogFragment prev = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialog");
			if (prev != null) {
				ft.remove(prev);
			}
			prfrg.show(ft, "ProgressDialog");

		} else {
			Logger.debug(TAG, "no delete car");
		}
		// Runs for both buttons, so the confirm dialog always closes.
		dialog.dismiss();

	}

	/**
	 * Vytvoření aktivity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the whole screen in one pass: it reads the extras and the current car, fills
		// every view, and only then sets the inflated view as content.
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and installed by setContentView at the end, after every child
		// view has been filled.
		View customView = mInflater.inflate(R.layout.activity_car_detail_setting, null);
		apiClient = getApiFragment();
		// The application context is kept and used for strings, toasts and the TextViews created
		// below.
		context = getApplicationContext();
		app = (TaxiTAapp) this.getApplication();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// ID auta pro ktere se pracuje
		carId = bundle.getInt("carId");
		// A missing carsCount defaults to 1, which blocks deletion.
		carsCount = bundle.getInt("carsCount", 1);

		// data auta v aplikaci
		car = app.currentCar;

		// With no car there is nothing to show, so the activity finishes and returns before any
		// view or property is touched.
		if (car == null) {
			Logger.warn(TAG, "ApiCar = null");
			this.finish();
			return;
		}
		carProperties = car.carProperties;

		photoView = (ImageView) customView.findViewById(R.id.imgCarDetailPhoto);
		carNameView = (TextView) customView.findViewById(R.id.textCarDetailCar);
		carNumberView = (TextView) customView.findViewById(R.id.textCarDetailCarNo);
		kindView = (TextView) customView.findViewById(R.id.textCarDetailKindVal);
		categoryView = (TextView) customView.findViewById(R.id.carDetailCategory);
		ecoView = (TextView) customView.findViewById(R.id.textCarDetailEcoVal);
		passengerCountView = (TextView) customView.findViewById(R.id.textCarDetailPassangerNoVal);
		luggageLayout = (LinearLayout) customView.findViewById(R.id.layoutCarDetailLugVal);
		equipmentLayout = (LinearLayout) customView.findViewById(R.id.layoutCarDetailEquipVal);
		paymentLayout = (LinearLayout) customView.findViewById(R.id.layoutCarDetailPayVal);

		photoView.setImageBitmap(car.carPhoto);
		carNameView.setText(car.carBrand);
		carNumberView.setText(car.licensePlate);
		// One buffer is reused for the luggage, equipment and payment lists in turn.
		StringBuffer linearPropertiesValuesString = new StringBuffer();

		// naplneni zavazadel
		ApiCommon.ApiCarLuggage luggage = carProperties.luggage;
		// Each MapPlace pairs an id, the car's flag as its selected state, and a label; only the
		// selected ones reach the text.
		ArrayList<MapPlace> listLugaggage = new ArrayList<MapPlace>();
		listLugaggage.add(new MapPlace(1, luggage.hasSki, context.getString(R.string.prop_luggage_type_ski)));
		listLugaggage.add(new MapPlace(2, luggage.hasPram, context.getString(R.string.prop_luggage_type_pram)));
		listLugaggage.add(new MapPlace(3, luggage.hasAnimal,
				context.getString(R.string.prop_luggage_type_animal_no_cage)));
		listLugaggage.add(new MapPlace(4, luggage.hasAnimalInCage,
				context.getString(R.string.prop_luggage_type_animal_in_cage)));
		// Each selected label is appended with a trailing ", ", so two selected items give "A, B,
		// ".
		for (MapPlace item : listLugaggage) {
			if (item.selected)
				linearPropertiesValuesString.append(item.label + ", ");
		}

		// Skips trimming when nothing was appended; otherwise it deletes the single character just
		// before the last one, e.g. "A, B, " becomes "A, B ".
		if (linearPropertiesValuesString.length() > 1) {
			linearPropertiesValuesString.delete(linearPropertiesValuesString.length() - 2,
					linearPropertiesValuesString.length() - 1);
		}
		// naplneni textView hodnot zavazadel
		TextView luggageTextView = new TextView(context);
		// A new black TextView is added into the layout from the XML for each list, rather than
		// filling a view declared there.
		luggageTextView.setTextColor(Color.BLACK);
		luggageTextView.setText(linearPropertiesValuesString.toString());
		luggageLayout.addView(luggageTextView);

		// smazat text string
		if (linearPropertiesValuesString.length() > 1) {
			linearPropertiesValuesString.delete(0, linearPropertiesValuesString.length() - 1);
		}

		// naplneni equipment
		ApiCommon.ApiCarEquipment equipment = carProperties.equipment;
		// Twelve equipment flags are listed in a fixed order, and this order is the order they
		// appear in the text.
		ArrayList<MapPlace> listEquipment = new ArrayList<MapPlace>();
		listEquipment.add(new MapPlace(1, equipment.hasAirConditioning,
				context.getString(R.string.prop_equipment_airconditioning)));
		listEquipment.add(new MapPlace(2, equipment.smokingAllowed, context.getString(R.string.prop_equipment_smoke)));
		listEquipment.add(new MapPlace(3, equipment.hasWifi, context.getString(R.string.prop_equipment_wifi)));
		listEquipment.add(new MapPlace(4, equipment.hasNews, context.getString(R.string.prop_equipment_news)));
		listEquipment.add(new MapPlace(5, equipment.hasSocket230V, context.getString(R.string.prop_equipment_socket230V)));
		listEquipment.add(new MapPlace(6, equipment.hasBabySeat1, context.getString(R.string.prop_equipment_baby_seat1)));
		listEquipment.add(new MapPlace(7, equipment.hasBabySeat2, context.getString(R.string.prop_equipment_baby_seat2)));
		listEquipment.add(new MapPlace(8, equipment.hasBabySeat3, context.getString(R.string.prop_equipment_baby_seat3)));
		listEquipment.add(new MapPlace(9, equipment.hasTouristGuide,
				context.getString(R.string.prop_equipment_tourist_guide)));
		listEquipment.add(new MapPlace(10, equipment.hasTv, context.getString(R.string.prop_equipment_tv)));
		listEquipment.add(new MapPlace(11, equipment.hasLight, context.getString(R.string.prop_equipment_light)));
		listEquipment.add(new MapPlace(12, equipment.hasSnack, context.getString(R.string.prop_equipment_snack)));

		// Same selection and ", " joining as for luggage, applied to the equipment flags.
		for (MapPlace item : listEquipment) {
			if (item.selected)
				linearPropertiesValuesString.append(item.label + ", ");
		}

		if (linearPropertiesValuesString.length() > 1) {
			linearPropertiesValuesString.delete(linearPropertiesValuesString.length() - 2,
					linearPropertiesValuesString.length() - 1);
		}
		TextView equipmentTextView = new TextView(context);
		equipmentTextView.setTextColor(Color.BLACK);
		equipmentTextView.setText(linearPropertiesValuesString.toString());
		equipmentLayout.addView(equipmentTextView);

		// smazat text string
		if (linearPropertiesValuesString.length() > 1) {
			linearPropertiesValuesString.delete(0, linearPropertiesValuesString.length() - 1);
		}

		// naplneni payments
		ApiCommon.ApiCarPayment payment = carProperties.payment;
		// Eight payment methods, handled the same way as the other two lists.
		ArrayList<MapPlace> listPayement = new ArrayList<MapPlace>();
		listPayement.add(new MapPlace(1, payment.acceptsCash, context.getString(R.string.prop_payment_cash)));
		listPayement.add(new MapPlace(2, payment.acceptsVisa, context.getString(R.string.prop_payment_visa)));
		listPayement.add(new MapPlace(3, payment.acceptsMasterCard, context.getString(R.string.prop_payment_mastercard)));
		listPayement.add(new MapPlace(4, payment.acceptsMaestro, context.getString(R.string.prop_payment_maestro)));
		listPayement.add(new MapPlace(1, payment.acceptsDiscovery, context.getString(R.string.prop_payment_discovery)));
		listPayement.add(new MapPlace(2, payment.acceptsDinersClub, context.getString(R.string.prop_payment_diners_club)));
		listPayement.add(new MapPlace(3, payment.acceptsAmericanExpress,
				context.getString(R.string.prop_payment_american_express)));
		listPayement.add(new MapPlace(4, payment.acceptsTaxiAgent, context.getString(R.string.prop_payment_taxi_agent)));
		for (MapPlace item : listPayement) {
			if (item.selected)
				linearPropertiesValuesString.append(item.label + ", ");
		}

		if (linearPropertiesValuesString.length() > 1) {
			linearPropertiesValuesString.delete(linearPropertiesValuesString.length() - 2,
					linearPropertiesValuesString.length() - 1);
		}
		TextView paymentTextView = new TextView(context);
		paymentTextView.setTextColor(Color.BLACK);
		paymentTextView.setText(linearPropertiesValuesString.toString());
		paymentLayout.addView(paymentTextView);

		// smazat text string
		if (linearPropertiesValuesString.length() > 1) {
			linearPropertiesValuesString.delete(0, linearPropertiesValuesString.length() - 1);
		}

		// doplneni typu, kategorie a eko hodnoty auta do textviews
		int carType = carProperties.carType;
		MapPlace kind;
		// Maps the numeric type code to a label; codes 2 and 3 both show the car label, and any
		// code outside 1 to 14 falls back to the generic vehicle label. MapPlace only carries the
		// label here.
		switch (carType) {
			case 1:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_motorbike));
				break;
			case 2:
			case 3:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_car));
				break;
			case 4:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_van));
				break;
			case 5:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_minibus));
				break;
			case 6:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_bus));
				break;
			case 7:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_limo));
				break;
			case 8:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_veteran));
				break;
			case 9:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_truck));
				break;
			case 10:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_bike));
				break;
			case 11:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_rikshaw));
				break;
			case 12:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_suv));
				break;
			case 13:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_wheelchair_transport));
				break;
			case 14:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle_pickup));
				break;
			default:
				kind = new MapPlace(carType, true, context.getString(R.string.prop_vehicle));
				break;
		}
		kindView.setText(kind.label);

		int carClass = carProperties.carClass;
		MapPlace category;
		// Class codes 1 to 6 have their own labels; any other value shows the generic class label.
		switch (carClass) {
			case 1:
				category = new MapPlace(carClass, true, context.getString(R.string.prop_class_none));
				break;
			case 2:
				category = new MapPlace(carClass, true, context.getString(R.string.prop_class_low));
				break;
			case 3:
				category = new MapPlace(carClass, true, context.getString(R.string.prop_class_medium));
				break;
			case 4:
				category = new MapPlace(carClass, true, context.getString(R.string.prop_class_high));
				break;
			case 5:
				category = new MapPlace(carClass, true, context.getString(R.string.prop_class_luxury));
				break;
			case 6:
				category = new MapPlace(carClass, true, context.getString(R.string.prop_class_veteran));
				break;
			default:
				category = new MapPlace(carClass, true, context.getString(R.string.prop_class));
				break;
		}
		categoryView.setText(category.label);

		int ecoVehicle = carProperties.ecoVehicle;
		MapPlace eco;
		// Eco codes 1 to 5 have their own labels; any other value shows the generic eco label.
		switch (ecoVehicle) {
			case 1:
				eco = new MapPlace(ecoVehicle, true, context.getString(R.string.prop_eco_no));
				break;
			case 2:
				eco = new MapPlace(ecoVehicle, true, context.getString(R.string.prop_eco_electro));
				break;
			case 3:
				eco = new MapPlace(ecoVehicle, true, context.getString(R.string.prop_eco_lpg));
				break;
			case 4:
				eco = new MapPlace(ecoVehicle, true, context.getString(R.string.prop_eco_cng));
				break;
			case 5:
				eco = new MapPlace(ecoVehicle, true, context.getString(R.string.prop_eco_human));
				break;
			default:
				eco = new MapPlace(ecoVehicle, true, context.getString(R.string.prop_eco));
				break;
		}
		ecoView.setText(eco.label);
		// Adding "" turns the int into a String, so setText shows the number instead of treating
		// it as a string resource id.
		passengerCountView.setText(carProperties.seats + "");

		// Enables the home/up button in the action bar; its selection is not handled here and goes
		// to the default branch of onOptionsItemSelected.
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		this.setContentView(customView);

	}

	/**
	 * Vytvoření Action baru
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		// Adds the edit and delete items that onOptionsItemSelected handles.
		inflater.inflate(R.menu.menu_my_car_detail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Obsluha tlacitek v Action baru
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles edit and delete here and passes every other item to the base class.
		switch (item.getItemId()) {
			case R.id.menu_car_edit: {

				Logger.debug(TAG, "car edit...");

				// The "backTo" extra goes to the edit screen, and 2337 links its result to
				// onActivityResult.
				Intent intent = ProfileSettingsRevActivity.newIntent(context, car.carId);
				intent.putExtra("backTo", "backToMyCars");
				startActivityForResult(intent, 2337);
				break;
			}
			case R.id.menu_car_delete:

				Logger.debug(TAG, "car delete...");
				// Deleting is refused when this is the driver's only car, whether carsCount came
				// from the intent or from the default.
				if (carsCount > 1) {
					DeleteDialog dialog = DeleteDialog.newInstance(context.getString(R.string.carDetailDelete));
					// The confirm dialog is shown through the API fragment's fragment manager.
					dialog.show(apiClient.getFragmentManager(), "deleteDialog");

				} else {
					Toast.makeText(context, "Nemuzete vymazat vase posledni auto...", Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
