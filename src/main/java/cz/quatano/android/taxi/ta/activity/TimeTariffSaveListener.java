/*
 * Saves the time tariff form. It builds the sector list and requires a name and, depending on the
 * simple radio, either the rent price or the unit field, then lets checkSectorsData accept the
 * sectors. It sends an update of the existing rate or a creation under rideTariffId, each batched
 * with a request for all ride tariffs, and opens a progress dialog. Otherwise the incomplete-data
 * error is shown.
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

final class TimeTariffSaveListener implements View.OnClickListener {

    final TimeTariffCreateActivity activity;

    TimeTariffSaveListener(TimeTariffCreateActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // Built once, so the list validated below is the same list that is sent.
        ImmutableList days = activity.buildSectors();

        // Simple mode requires the rent price; the other mode requires the unit field. Simple mode
        // with an empty price but a filled unit field fails, and the reverse passes in the other
        // mode.
        boolean filled = activity.nameInput.getText().length() > 0
                && (activity.simpleRadio.isChecked() ? activity.rentPriceInput.getText().length() > 0 : activity.rentPriceUnit.getText().length() > 0);

        // The sectors must chain without gaps (and end open in zone mode). Otherwise nothing is sent
        // and the error is shown.
        if (filled && activity.checkSectorsData(days)) {

            // A loaded rate means an update under rate.rateId; the arguments otherwise match the
            // creation branch.
            if (activity.rate != null) {

                // tariff update

                ApiParams.ApiUpdateRideRateParam timeRate = new ApiParams.ApiUpdateRideRateParam(DriverLoginState.getAccessToken(activity),
                        activity.rate.rateId,
                        activity.nameInput.getText().toString(),
                        (activity.simpleRadio.isChecked() ? 5 : 6),
                        0,
                        0,
                        (activity.simpleRadio.isChecked() ? TariffUtils.parseAmount(activity.rentTimeInput) / 1000 : TariffUtils.parseAmount(activity.rentPriceUnit) / 1000),
                        (activity.simpleRadio.isChecked() ? TariffUtils.parseAmount(activity.rentPriceInput) : 0),
                        0,
                        0,
                        TariffUtils.parseAmount(activity.minPriceInput),
                        days,
                        activity.corporateCheck.isChecked()
                );

                // The save is followed in one batch by a request for all ride tariffs.
                ApiBaseParams.ApiBeBatchParamWtAccessToken params = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(
                        timeRate,
                        new ApiParams.ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(activity))
                ));

                activity.api.enqueue("updateRideRate", null, params, null);

            } else {

                // Type code is 5 for simple and 6 otherwise, with both zone ids zero. The time
                // slot takes rentTimeInput in simple mode and rentPriceUnit otherwise, each parsed
                // and divided by 1000, so a parsed 60000 is sent as 60. The price slot takes the
                // rent price only in simple mode and zero otherwise.
                ApiParams.ApiCreateRideTariffParam timeRate = new ApiParams.ApiCreateRideTariffParam(DriverLoginState.getAccessToken(activity),
                        activity.rideTariffId,
                        activity.nameInput.getText().toString(),
                        (activity.simpleRadio.isChecked() ? 5 : 6),
                        0,
                        0,
                        (activity.simpleRadio.isChecked() ? TariffUtils.parseAmount(activity.rentTimeInput) / 1000 : TariffUtils.parseAmount(activity.rentPriceUnit) / 1000),
                        (activity.simpleRadio.isChecked() ? TariffUtils.parseAmount(activity.rentPriceInput) : 0),
                        0,
                        0,
                        TariffUtils.parseAmount(activity.minPriceInput),
                        days,
                        activity.corporateCheck.isChecked()
                );

                ApiBaseParams.ApiBeBatchParamWtAccessToken params = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(
                        timeRate,
                        new ApiParams.ApiGetAllRideTariffParam(DriverLoginState.getAccessToken(activity))
                ));

                activity.api.enqueue("createRideTariff", null, params, null);

            }


            ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(1,
                    activity.getString(R.string.refresh),
                    true, false);

            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // An earlier progress dialog is removed in the same transaction, so repeated saves
            // leave one dialog.
            ProgressDialogFragment prev = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialog");
            if (prev != null) {
                transaction.remove(prev);
            }

            progressDialog.show(transaction, "ProgressDialog");

        } else {
            // Nothing is sent when a required field is empty or the sectors are refused.
            activity.getFragment().showError(activity.getString(R.string.errorNoCompleteData), null);
        }
    }
}
