/*
 * Saves the place-to-place tariff form. When the activity's isFormValid() passes, it sends one
 * batch: an update of the existing ride rate if rideRate is set, or otherwise a creation under
 * rideTariffId. In either case the same batch then requests all ride tariffs. A progress dialog
 * then replaces any earlier one tagged "ProgressDialog". An invalid form sends nothing and only
 * shows the incomplete-data error.
 */
package cz.quatano.android.taxi.ta.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

final class PlaceToPlaceSaveListener implements View.OnClickListener {

    final TariffPlaceToPlaceActivity activity;

    PlaceToPlaceSaveListener(TariffPlaceToPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean allOk = activity.isFormValid();

        if (allOk) {

            if (activity.rideRate != null) {

                // Type code 4 is sent with the chosen start and finish zone ids. Price and wait
                // price are parsed from their inputs. The parsed wait time is divided by 1000
                // before sending, so a parsed 5000 goes out as 5. Both zero slots are fixed
                // literals.
                ApiParams.ApiUpdateRideRateParam updateRideRate = new ApiParams.ApiUpdateRideRateParam(DriverLoginState.getAccessToken(activity),
                        activity.rideRate.rateId,
                        activity.nameInput.getText().toString(),
                        4,
                        activity.startZone.zoneId,
                        activity.finishZone.zoneId,
                        0,
                        TariffUtils.parseAmount(activity.priceInput),
                        TariffUtils.parseAmount(activity.waitPriceInput),
                        TariffUtils.parseAmount(activity.waitTimeInput) / 1000,
                        0,
                        activity.places,
                        activity.corporateCheckBox.isChecked()
                );

                // The tariff-list request follows the update in the same batch, so one enqueued
                // call both saves and reloads.
                ApiBaseParams.ApiBeBatchParamWtAccessToken updateRateBatchParams = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(
                        updateRideRate,
                        new ApiParams.ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(activity))
                ));

                activity.apiFragment.enqueue("updateRideRate", null, updateRateBatchParams, null);

            } else {

                // Creation passes rideTariffId where the update passes rideRate.rateId. Every
                // other argument matches the update branch.
                ApiParams.ApiCreateRideTariffParam createRideTariff = new ApiParams.ApiCreateRideTariffParam(DriverLoginState.getAccessToken(activity),
                        activity.rideTariffId,
                        activity.nameInput.getText().toString(),
                        4,
                        activity.startZone.zoneId,
                        activity.finishZone.zoneId,
                        0,
                        TariffUtils.parseAmount(activity.priceInput),
                        TariffUtils.parseAmount(activity.waitPriceInput),
                        TariffUtils.parseAmount(activity.waitTimeInput) / 1000,
                        0,
                        activity.places,
                        activity.corporateCheckBox.isChecked()
                );

                ApiBaseParams.ApiBeBatchParamWtAccessToken allParams = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(
                        createRideTariff,
                        new ApiParams.ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(activity))
                ));

                activity.apiFragment.enqueue("createRideTariff", null, allParams, null);
            }

            ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(1,
                    activity.getString(R.string.refresh),
                    true, false);

            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // An earlier progress dialog is removed in the same transaction, so repeated taps on
            // save leave one dialog rather than a stack.
            ProgressDialogFragment prev = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialog");
            if (prev != null) {
                transaction.remove(prev);
            }

            // DialogFragment.show with a transaction adds the dialog and commits that transaction,
            // including the removal queued above.
            progressDialog.show(transaction, "ProgressDialog");

        } else {

            // Nothing is enqueued and no progress dialog opens on this path.
            activity.getFragment().showError(activity.getString(R.string.errorNoCompleteData), null);

        }
    }
}
