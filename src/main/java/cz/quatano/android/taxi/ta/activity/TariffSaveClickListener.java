/*
 * Saves the ride tariff form once the name, distance price and both zones are set. It builds
 * either an update of the existing rate or a new tariff, batches it with a fetch of all ride
 * tariffs and queues the batch on the API fragment. A progress dialog then replaces any earlier
 * one shown under the same tag. With incomplete data it shows one error and queues nothing.
 */
package cz.quatano.android.taxi.ta.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiCreateRideTariffParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiGetAllRideTariffParam;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiUpdateRideRateParam;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

/**
 * Ride tariff save button click listener
 *
 */
final class TariffSaveClickListener implements View.OnClickListener {
    final TariffCreateActivity activity;

    TariffSaveClickListener(TariffCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean filled = activity.nameInput.getText().length() > 0;
        filled = filled && (activity.distUnitPriceInput.getText().length() > 0);
        // Zone ids must be positive, so an id of 0 or below counts as unset, while wait price,
        // wait time and minimum price are not checked here.
        filled = filled && (activity.startZone.zoneId > 0);
        filled = filled && (activity.finishZone.zoneId > 0);
        if (filled) {
            // A non-null rate means an existing tariff is being edited, so the update keys on
            // rate.rateId, while creation uses activity.rideTariffId instead.
            if (activity.rate != null) {
                // The wait time is divided by 1000 after parsing, so an entry of 60000 is sent as
                // 60, and the constants 1 and 0 are passed the same way in both branches.
                ApiUpdateRideRateParam updateRate = new ApiUpdateRideRateParam(
                        DriverLoginState.getAccessToken(activity), activity.rate.rateId,
                        activity.nameInput.getText().toString(), 1, activity.startZone.zoneId,
                        activity.finishZone.zoneId, 0,
                        TariffUtils.parseAmount(activity.distUnitPriceInput),
                        TariffUtils.parseAmount(activity.waitPriceInput),
                        TariffUtils.parseAmount(activity.waitTimeInput) / 1000,
                        TariffUtils.parseAmount(activity.minPriceInput), activity.builtList,
                        activity.corporateCheckBox.isChecked());
                // The write comes first in the batch, followed by a request for all ride tariffs,
                // and both use the current access token.
                ApiBaseParams.ApiBeBatchParamWtAccessToken beParam =
                        new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(updateRate,
                                new ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(activity))));
                // Update and create use different request ids, updateRideTariff and
                // createRideTariff, over the same batch shape.
                activity.apiFragment.enqueue("updateRideTariff", null, beParam, null);
            } else { // (activity.rate == null) => creating new ride tariff
                ApiCreateRideTariffParam createRate = new ApiCreateRideTariffParam(
                        DriverLoginState.getAccessToken(activity), activity.rideTariffId,
                        activity.nameInput.getText().toString(), 1, activity.startZone.zoneId,
                        activity.finishZone.zoneId, 0,
                        TariffUtils.parseAmount(activity.distUnitPriceInput),
                        TariffUtils.parseAmount(activity.waitPriceInput),
                        TariffUtils.parseAmount(activity.waitTimeInput) / 1000,
                        TariffUtils.parseAmount(activity.minPriceInput), activity.builtList,
                        activity.corporateCheckBox.isChecked());
                ApiBaseParams.ApiBeBatchParamWtAccessToken beParam =
                        new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(createRate,
                                new ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(activity))));
                activity.apiFragment.enqueue("createRideTariff", null, beParam, null);
            }
            ProgressDialogFragment pDialogFragment = ProgressDialogFragment.newInstance(
                    1, activity.getString(R.string.refresh), true, false);
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Removing any earlier dialog tagged ProgressDialog in the same transaction keeps only
            // one progress dialog on screen when the button is tapped repeatedly.
            ProgressDialogFragment oldFrag = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialog");
            if (oldFrag != null) {
                ft.remove(oldFrag);
            }
            pDialogFragment.show(ft, "ProgressDialog");
        } else {
            // Any missing required field gives the same errorNoCompleteData message.
            activity.getFragment().showError(activity.getString(R.string.errorNoCompleteData), null);
        }
    }
}
