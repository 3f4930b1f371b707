package cz.quatano.android.taxi.ta.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.SearchState;

/**
 * Saves the car form. It validates every field, then updates the edited car or creates a new one,
 * and finally shows the progress dialog.
 */
final class SaveCarClickListener implements View.OnClickListener
{
    final ProfileSettingsRevActivity activity;

    SaveCarClickListener(final ProfileSettingsRevActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The car image view must hold a BitmapDrawable; the cast runs before validation, even
        // when the form is invalid.
        Bitmap bitmap = ((BitmapDrawable)this.activity.carPhotoView.getDrawable()).getBitmap();
        SearchState states = validateParametersCar(this.activity);
        if (states.active)
        {
            // Validation only checks that passengerCountView is non-empty, but parseInt also needs
            // it to contain only digits.
            ApiCommon.ApiCarProperties carprop = new ApiCommon.ApiCarProperties((Integer.parseInt(this.activity.passengerCountView.getText().toString())), this.activity.carType, this.activity.ecoVehicle, this.activity.carClass, ProfileSettingsRevActivity.luggage, ProfileSettingsRevActivity.equipment, ProfileSettingsRevActivity.payment);
            // If selectedCar is set, the car keeps its id and goes to updateCar. Otherwise it gets
            // id 0 and goes to createCar as a one-item list.
            if(this.activity.selectedCar != null)
            {
                ApiCommon.ApiCar carN = new cz.quatano.android.taxi.ta.api.ApiCommon.ApiCar(this.activity.selectedCar.carId,this.activity.licensePlateView.getText().toString(), this.activity.carBrandView.getText().toString(), bitmap, carprop);
                ApiParams.ApiUpdateCarParam apiupdatecarparam = new cz.quatano.android.taxi.ta.api.ApiParams.ApiUpdateCarParam(DriverLoginState.getAccessToken(this.activity), carN);
                this.activity.apiFragment.enqueue("updateCar", null, apiupdatecarparam, null);
            }
            else
            {
                ApiCommon.ApiCar carN = new cz.quatano.android.taxi.ta.api.ApiCommon.ApiCar(0, this.activity.licensePlateView.getText().toString(), this.activity.carBrandView.getText().toString(), bitmap, carprop);
                ImmutableList.Builder builder = new ImmutableList.Builder();
                builder.add(carN);
                ApiParams.ApiCreateCarParam apicreatecarparam = new cz.quatano.android.taxi.ta.api.ApiParams.ApiCreateCarParam(DriverLoginState.getAccessToken(this.activity), builder.build());
                this.activity.apiFragment.enqueue("createCar", null, apicreatecarparam, null);
            }
            // Runs right after either call is issued, without waiting for a response. It is
            // skipped when validation fails.
            ProfileSettingsRevActivity.showProgressDialog(this.activity);
        }
        else
        {
            // The message starts with the errorCreateCar heading and adds one line per missing
            // field.
            this.activity.getFragment().showError(states.text, null);
        }
    }

    // Collects every missing car field into one error message.
    private static SearchState validateParametersCar(ProfileSettingsRevActivity activity) {
        SearchState state = new SearchState();
        StringBuffer buffer = new StringBuffer(activity.context.getString(R.string.errorCreateCar));
        // The car-name check always assigns valid, so each later check can only clear it, never
        // set it back.
        boolean valid;
        if (activity.carBrandView.getText().toString() != null && activity.carBrandView.getText().length() > 0) {
            valid = true;
        } else {
            buffer.append("\n").append(activity.context.getString(R.string.profSetCar));
            valid = false;
        }
        // The car number needs at least 6 characters; 5 or fewer adds an error line.
        if (activity.licensePlateView.getText().toString() == null || activity.licensePlateView.getText().toString().length() <= 5) {
            buffer.append("\n").append(activity.context.getString(R.string.profSetCarNo));
            valid = false;
        }
        if (activity.passengerCountView.getText().toString().length() == 0) {
            buffer.append("\n").append(activity.context.getString(R.string.profSetPassangerCountComment));
            valid = false;
        }
        // At least one of the payment options must be selected.
        if (!ProfileSettingsRevActivity.payment.acceptsCash && !ProfileSettingsRevActivity.payment.acceptsTaxiAgent
                && !ProfileSettingsRevActivity.payment.acceptsVisa && !ProfileSettingsRevActivity.payment.acceptsMasterCard
                && !ProfileSettingsRevActivity.payment.acceptsMaestro && !ProfileSettingsRevActivity.payment.acceptsDiscovery
                && !ProfileSettingsRevActivity.payment.acceptsDinersClub && !ProfileSettingsRevActivity.payment.acceptsAmericanExpress) {
            buffer.append("\n").append(activity.context.getString(R.string.profSetPay));
            valid = false;
        }
        // carType 0 means no car type was chosen.
        if (activity.carType == 0) {
            buffer.append("\n").append(activity.context.getString(R.string.profSetCategory));
            valid = false;
        }
        // Only failures carry text. For example, an empty name and carType 0 give the heading
        // plus two lines.
        if (valid) {
            state.active = true;
        } else {
            state.active = false;
            state.text = buffer.toString();
        }
        return state;
    }
}
