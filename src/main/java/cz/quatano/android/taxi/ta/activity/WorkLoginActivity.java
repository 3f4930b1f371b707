/*
 * Shows the driver's currently selected car. On creation it binds its views and button listeners,
 * then queues a "getMyCar" request and shows a progress dialog. onApiResult dismisses the dialog
 * and, on success, stores the cars and shows the one matching selectedCarId, falling back to the
 * first car. Connection errors and other failures go to the fragment's error display. Next is
 * enabled only while a car is shown.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetMyCarParam;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetMyCarResult;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 *
 * Zobrazuje aktuálně vybrané auto.
 *
 */
public class WorkLoginActivity extends TaxiSherlockActivity implements ApiResultReceiver {

    // region UI variables
    private ImageView carImage;
    private TextView carNameView;
    private TextView carNumberView;
    private LinearLayout selectedCarLayout;
    private Button dontLoginButton;
    private Button nextButton;

    // endregion
    /**
     * Id vybraného auta
     */
    int selectedCarId;
    /**
     * Všechna uložená auta uživatele
     */
    ApiGetMyCarResult myCarResult;

    /**
     * Call the activity
     *
     * @param context - context
     *
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, WorkLoginActivity.class);
        // With CLEAR_TOP, if an instance is already in the task, the activities above it are
        // closed and it receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * myCarResult must be set before this is called. For cars with ids 7 and 9, carId 9 shows the
     * second car, while carId 4 shows the first car and sets selectedCarId to 7.
     */
    void showCar(int carId) {

        // Find selected car, the first one is used when it is not found
        int selectedCarIndex = -1;
        for (int i = 0; i < this.myCarResult.cars.size(); i++) {
            ApiCommon.ApiCar car = (ApiCommon.ApiCar) this.myCarResult.cars.get(i);

            if (car.carId == carId) {
                selectedCarIndex = i;
                break;
            }
        }

        if (selectedCarIndex < 0) {
            selectedCarIndex = 0;
        }

        // This is false only for an empty car list, where index 0 does not exist. The image is
        // then hidden, the name centered and Next disabled, while selectedCarId and the texts keep
        // their old values.
        if (selectedCarIndex < this.myCarResult.cars.size()) {
            ApiCommon.ApiCar car = (ApiCommon.ApiCar) this.myCarResult.cars.get(selectedCarIndex);
            // The id of the car actually shown is recorded, which can differ from the requested id
            // after the fallback.
            this.selectedCarId = car.carId;
            this.carNameView.setText(car.carBrand);
            this.carNameView.setGravity(Gravity.LEFT);
            this.carNumberView.setText(car.licensePlate);
            carImage.setVisibility(View.VISIBLE);
            carImage.setImageBitmap(car.carPhoto);
            nextButton.setEnabled(true);
        } else {
            carImage.setVisibility(View.GONE);
            this.carNameView.setGravity(Gravity.CENTER);
            nextButton.setEnabled(false);
        }
    }

    /**
     * Get cars
     */
    final void loadMyCar() {

        // The request is made for the access token stored in DriverLoginState.
        ApiGetMyCarParam param = new ApiGetMyCarParam(DriverLoginState.getAccessToken(WorkLoginActivity.this));

        // Send request
        getApiFragment().enqueue("getMyCar", null, param,
                null);

        // Show progress
        ProgressDialogFragment progress = ProgressDialogFragment.newInstance(
                0, getString(R.string.refresh), false, false);
        // The progress dialog is shown after the request is queued, and the result handler finds
        // it by the same "ProgressDialog" tag.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ProgressDialogFragment loginProgressFragment = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialog");
        // An older dialog under the tag is removed in the same transaction, so only one stays on
        // screen.
        if (loginProgressFragment != null) {
            ft.remove(loginProgressFragment);
        }
        progress.show(ft, "ProgressDialog");
    }

    // region Api
    /**
     * Api result receiver
     *
     * @param apiId Api request to be process
     * @param params Api params
     * @param result Api result
     */
    @Override
    public final void onApiResult(String apiId, Bundle params, IApiResult result) {
        // Only results for "getMyCar" are handled, and any other id is ignored.
        if (apiId.equals("getMyCar")) {
            // Hide progress before
            FragmentManager fragmentManager = getSupportFragmentManager();
            ProgressDialogFragment progress = (ProgressDialogFragment) fragmentManager.findFragmentByTag("ProgressDialog");

            // The dialog may be missing, so it is dismissed only when found.
            if (progress != null) {
                // Dismiss it
                progress.dismiss();
            }

            // Every "getMyCar" result is assumed to be an ApiGetMyCarResult.
            ApiGetMyCarResult carResult = (ApiGetMyCarResult) result;
            if (carResult.isSuccess()) {
                // Auta nactena
                this.myCarResult = carResult;
                // Shows the car chosen last; showCar falls back to the first car when it is
                // not in the list.
                showCar(selectedCarId);
            } else if (carResult.isConnectionError()) {
                // Neni pripojeni - conn error
                getFragment().showError(getString(R.string.connection_error), null);
            } else {
                // Jiná chyba tak jen Unknowed error
                getFragment().showError(getString(R.string.unknownError), null);
            }
        }
    }

    // endregion
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_work_login);

        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Load views
        carImage = (ImageView) findViewById(R.id.imgCar);
        carNameView = (TextView) findViewById(R.id.txtCarName);
        carNumberView = (TextView) findViewById(R.id.txtCarNumber);
        // The views are bound before loadMyCar queues the request, because showCar writes to them
        // when the result arrives.
        selectedCarLayout = (LinearLayout) findViewById(R.id.llSelectedCar);
        dontLoginButton = (Button) findViewById(R.id.btnWorkLoginDontLogin);
        nextButton = (Button) findViewById(R.id.btnWorkLoginNext);

        // Set listeners
        selectedCarLayout.setOnClickListener(new WorkLoginDialogClickListener(this));
        nextButton.setOnClickListener(new WorkLoginServicesClickListener(this));
        dontLoginButton.setOnClickListener(new WorkLoginMainTabbedClickListener(this));

        // Load data
        loadMyCar();

    }
}
