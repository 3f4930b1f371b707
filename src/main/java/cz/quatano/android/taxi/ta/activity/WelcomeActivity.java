/*
 * Shows the logged-in driver's profile and first car with completion icons, and lets the user
 * continue only when both are complete. Each onResume sends one batch request for the driver
 * profile and the car list, keyed "getCarDriverProfile", and shows a progress dialog under the tag
 * "ProgressDialog". onApiResult reads the batch entries by the position they were enqueued in,
 * fills the views, sets the continue button's enabled state and dismisses the dialog; on failure
 * it shows a connection or generic error. A private preferences file records the first-run flag.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.api.ApiBaseParams.ApiBeBatchParamWtAccessToken;
import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.ApiBeBatchResult;
import cz.quatano.android.taxi.lib.api.ApiBaseResults.IApiResult;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetDriverProfileParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetMyCarParam;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetDriverProfileResult;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiGetMyCarResult;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public class WelcomeActivity extends TaxiSherlockActivity implements ApiResultReceiver
{

    /**
     * Shared preferences to check if app was first run
     */
    SharedPreferences prefs;

    private TaxiTAapp app;
    private ImageView driverPhoto, driverSignIcon, carPhoto, carSignIcon;
    private TextView carName, driverName;
    private Button continueButton;
    private RelativeLayout driverLayout, carLayout;

    /**
     * First car from the server's list, or null when the driver has none; set from each batch
     * result.
     */
    private ApiCommon.ApiCar car;
    private ApiCommon.ApiDriverProfile driverProfile;

    public static Intent createIntent(Context context) {
        return new Intent(context, WelcomeActivity.class);
    }

    /**
     * Writes the flag with commit, which saves synchronously before returning.
     */
    void setFirstRunDone() {
        prefs.edit().putBoolean("fistRun", false).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_welcome, null);
        app = (TaxiTAapp) getApplication();
        // Private preferences file that holds the first-run flag written by setFirstRunDone.
        prefs = getSharedPreferences("firstRun.pref", Context.MODE_PRIVATE);

        driverPhoto = (ImageView) view.findViewById(R.id.imgActWelcomeDriver);
        driverName = (TextView) view.findViewById(R.id.textActWelcomeDriver);
        driverSignIcon = (ImageView) view.findViewById(R.id.imgActWelcomeDriverSign);

        carPhoto = (ImageView) view.findViewById(R.id.imgActWelcomeCar);
        carName = (TextView) view.findViewById(R.id.textActWelcomeCar);
        carSignIcon = (ImageView) view.findViewById(R.id.imgActWelcomeCarSign);

        continueButton = (Button) view.findViewById(R.id.btnActWelcomeBtn);
        continueButton.setOnClickListener(new WelcomeLoginClickListener(this));

        carLayout = (RelativeLayout) view.findViewById(R.id.layActWelcomeCar);
        driverLayout = (RelativeLayout) view.findViewById(R.id.layActWelcomeDriver);

        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // get car and driver data
        ApiGetDriverProfileParam driverParam = new ApiParams.ApiGetDriverProfileParam(DriverLoginState.getAccessToken(this));
        ApiGetMyCarParam carParam = new ApiParams.ApiGetMyCarParam(DriverLoginState.getAccessToken(this));
        // Order matters: onApiResult reads the profile at index 0 and the car list at index 1.
        ApiBaseParams.ApiBeBatchParamWtAccessToken batch = new ApiBeBatchParamWtAccessToken(ImmutableList.of(driverParam, carParam));
        // The data is reloaded on every resume, so returning from another screen refreshes the
        // shown profile and car.
        getApiFragment().enqueue("getCarDriverProfile", null, batch, null);
        ProgressDialogFragment progress = ProgressDialogFragment.newInstance(0, getString(R.string.refresh), true, false);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Any dialog still under the same tag is removed in the same transaction, so repeated
        // resumes never stack two dialogs.
        ProgressDialogFragment prev = (ProgressDialogFragment) manager.findFragmentByTag("ProgressDialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        progress.show(transaction, "ProgressDialog");
    }

    private void dismissProgress () {
        ProgressDialogFragment progress = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("ProgressDialog");
        if (progress != null ) {
            progress.dismiss();
        }
    }

    @Override
    public void onApiResult(String apiCall, Bundle extras, IApiResult result) {
        if (apiCall.equals("getCarDriverProfile")) {

            ApiBeBatchResult batch = (ApiBeBatchResult) result;
            if (batch.isSuccess()) {
                ApiGetMyCarResult carResult = (ApiGetMyCarResult) batch.results.get(1);

                // Only the first car is shown; an empty list leaves car null and shows the
                // create-car label instead.
                if (carResult.cars.size() > 0) {
                    car = (ApiCommon.ApiCar) carResult.cars.get(0);
                } else {
                    car = null;
                }

                ApiGetDriverProfileResult profileResult = (ApiGetDriverProfileResult) batch.results.get(0);
                driverProfile = profileResult.profile;

                driverPhoto.setImageBitmap(driverProfile.driverPhoto);
                driverName.setText(driverProfile.driverFirstName + " " + driverProfile.driverLastName);
                driverSignIcon.setImageResource(driverProfile.driverProfileCompleted ? R.drawable.ic_ok : R.drawable.ic_cancel);

                if (car != null) {
                    carPhoto.setImageBitmap(car.carPhoto);
                    carName.setText(car.carBrand);
                    carSignIcon.setImageResource(car.carProfileCompleted ? R.drawable.ic_ok : R.drawable.ic_cancel);
                } else {
                    carName.setText(R.string.createCar);
                }
                // Continue is enabled only with a car whose profile and the driver's profile are
                // both complete; no car keeps it disabled.
                continueButton.setEnabled(car !=null && car.carProfileCompleted && driverProfile.driverProfileCompleted);
                dismissProgress();

            } else {
                // Both failure paths dismiss the dialog before showing the error, labelled with
                // the batch result label.
                if (batch.isConnectionError()) {
                    dismissProgress();
                    getFragment().showError(getString(R.string.connection_error), ApiBaseResults.ApiBeBatchResult.getLabel());
                }
                else {
                    dismissProgress();
                    getFragment().showError(getString(R.string.unknownError), ApiBaseResults.ApiBeBatchResult.getLabel());
                }
            }
        }
    }
}
