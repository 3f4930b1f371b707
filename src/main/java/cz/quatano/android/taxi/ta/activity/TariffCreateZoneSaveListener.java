/*
 * Saves the zone-to-zone tariff form. It builds the sector list once, requires a name plus start
 * and finish zone ids above zero, and then lets checkSectorsData accept the sectors. Only then
 * does it enqueue an update of rideRate or a creation under rideTariffId. Either one is batched
 * with a request for all ride tariffs and followed by a progress dialog. Failing any check shows
 * the incomplete-data error.
 */
package cz.quatano.android.taxi.ta.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

final class TariffCreateZoneSaveListener implements View.OnClickListener {

    final TariffCreateZoneActivity activity;

    TariffCreateZoneSaveListener(TariffCreateZoneActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ParserError")
    @Override
    public void onClick(View v) {
        // Read once, so validation and the request use the same sectors.
        ImmutableList days = TariffCreateZoneActivity.buildSectors(activity);
        // Zone ids above zero mean both zones were picked. selectedStartZone and
        // selectedFinishZone must be non-null or this throws. The sectors are judged separately
        // below.
        boolean allOk = activity.nameField.getText().length() > 0
                && activity.selectedStartZone.zoneId > 0
                && activity.selectedFinishZone.zoneId > 0;

        if (allOk) {
            // This is a debug trace only and does not affect what is sent.
            Logger.debug(TariffCreateZoneActivity.TAG, "tariff name complete ok");
        }

        // The sector check comes after the log, so the message can appear even when the sectors
        // are refused.
        if (allOk && TariffCreateZoneActivity.checkSectorsData(days)) {

            // A loaded rideRate selects an update under its rateId; otherwise a new tariff is
            // created.
            if (activity.rideRate != null) {

                // The type code is 2 when price-per-km is checked and 3 otherwise. The two price
                // slots before the wait price are fixed zeros. The parsed wait time is divided by
                // 1000, so a parsed 3000 is sent as 3. The days list is the one already checked
                // above.
                ApiParams.ApiUpdateRideRateParam updateRideRateParam = new ApiParams.ApiUpdateRideRateParam(DriverLoginState.getAccessToken(activity),
                        activity.rideRate.rateId,
                        activity.nameField.getText().toString(),
                        (activity.pricePerKmRadio.isChecked() ? 2 : 3),
                        activity.selectedStartZone.zoneId,
                        activity.selectedFinishZone.zoneId,
                        0,
                        0,
                        TariffUtils.parseAmount(activity.waitPriceField),
                        TariffUtils.parseAmount(activity.waitTimeField) / 1000,
                        TariffUtils.parseAmount(activity.minPriceField), // min send
                        days,
                        activity.corporateCheckBox.isChecked()
                );

                ApiBaseParams.ApiBeBatchParamWtAccessToken allParams = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(
                        updateRideRateParam,
                        new ApiParams.ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(activity))
                ));

                // This is enqueued as updateRideTariff, whereas the place-to-place and time tariff
                // screens enqueue the same update request as updateRideRate.
                activity.apiClient.enqueue("updateRideTariff", null, allParams, null);
            } else {

                // Same arguments as the update, with rideTariffId in place of the rate id.
                ApiParams.ApiCreateRideTariffParam createRideTariff = new ApiParams.ApiCreateRideTariffParam(DriverLoginState.getAccessToken(activity),
                        activity.rideTariffId,
                        activity.nameField.getText().toString(),
                        (activity.pricePerKmRadio.isChecked() ? 2 : 3),
                        activity.selectedStartZone.zoneId,
                        activity.selectedFinishZone.zoneId,
                        0,
                        0,
                        TariffUtils.parseAmount(activity.waitPriceField),
                        TariffUtils.parseAmount(activity.waitTimeField) / 1000,
                        TariffUtils.parseAmount(activity.minPriceField), // min send
                        days,
                        activity.corporateCheckBox.isChecked()
                );

                ApiBaseParams.ApiBeBatchParamWtAccessToken allParams = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(
                        createRideTariff,
                        new ApiParams.ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(activity))
                ));

                activity.apiClient.enqueue("createRideTariff", null, allParams, null);
            }

            ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(1,
                    activity.getString(R.string.refresh),
                    true, false);

            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // An earlier "ProgressDialog" is removed in the same transaction, so repeated saves
            // leave one dialog.
            ProgressDialogFragment prev = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialog");
            if (prev != null) {
                transaction.remove(prev);
            }

            progressDialog.show(transaction, "ProgressDialog");

        } else {

            // Shown when the name or a zone is missing, or when the sector data is refused.
            activity.getFragment().showError(activity.getString(R.string.errorNoCompleteData), null);

        }
    }
}
