/*
 * Saves the start-tariff form. It requires a non-empty name and a selected zone id above zero.
 * Then, for each checked rate button (fixed is type 1, variable is type 2), it sends a batch that
 * either updates the existing start rate when rate is set or creates one under startTariffId. Each
 * batch is followed by a request for all start tariffs. A progress dialog replaces any previous
 * one tagged "ProgressDialog"; a failed check shows the start-tariff error instead.
 */
package cz.quatano.android.taxi.ta.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

final class TariffCreateStartSaveListener implements View.OnClickListener {

    final TariffCreateStartActivity activity;

    TariffCreateStartSaveListener(TariffCreateStartActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        // Logs the raw start price text at error level on every click, before any validation.
        Log.e("zonestartprice", activity.startPriceInput.getText().toString());

        // A zone id above zero counts as a chosen zone, and selectedZone itself must not be null
        // or this line throws. An empty name fails whatever the zone.
        boolean allOk = activity.nameInput.getText().length() > 0 && activity.selectedZone.zoneId > 0;

        if (allOk) {

            // A loaded rate means editing under rate.startRateId; null means creating a new start
            // tariff.
            if (activity.rate != null) {

                // editation

                if (activity.fixRateButton.isChecked()) {

                    // The fixed rate uses type code 1 and puts the parsed minimum price in the
                    // slot after the start price, with zero in the next. The variable branch swaps
                    // these, so a parsed minimum m goes out as (m, 0) here and (0, m) there.
                    ApiParams.ApiUpdateStartRateParam param = new ApiParams.ApiUpdateStartRateParam(DriverLoginState.getAccessToken(activity),
                            activity.rate.startRateId,
                            activity.nameInput.getText().toString(),
                            1,
                            activity.selectedZone.zoneId,
                            TariffUtils.parseAmount(activity.startPriceInput),
                            TariffUtils.parseAmount(activity.minPriceInput),
                            0,
                            activity.corporateCheckBox.isChecked()
                    );

                    // The batch pairs the save with a request for all start tariffs.
                    ApiBaseParams.ApiBeBatchParamWtAccessToken allParams = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(
                            param,
                            new ApiParams.ApiGetAllStartTariffParam(DriverLoginState.getAccessToken(activity))
                    ));

                    activity.getApiFragment().enqueue("updateStartTariffBatch", null, allParams, null);

                }

                // This check is a separate if, not an else, so each checked rate button adds its
                // own batch.
                if (activity.variableRateButton.isChecked()) {

                    ApiParams.ApiUpdateStartRateParam param = new ApiParams.ApiUpdateStartRateParam(DriverLoginState.getAccessToken(activity),
                            activity.rate.startRateId,
                            activity.nameInput.getText().toString(),
                            2,
                            activity.selectedZone.zoneId,
                            TariffUtils.parseAmount(activity.startPriceInput),
                            0,
                            TariffUtils.parseAmount(activity.minPriceInput),
                            activity.corporateCheckBox.isChecked()
                    );

                    ApiBaseParams.ApiBeBatchParamWtAccessToken allParams = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(
                            param,
                            new ApiParams.ApiGetAllStartTariffParam(DriverLoginState.getAccessToken(activity))
                    ));

                    // Both edit branches enqueue under updateStartTariffBatch, and both creation
                    // branches under createStartTariffBatch.
                    activity.getApiFragment().enqueue("updateStartTariffBatch", null, allParams, null);

                }

            } else {

                // creation

                if (activity.fixRateButton.isChecked()) {

                    // Creation passes the activity's startTariffId where the edit branches pass
                    // rate.startRateId.
                    ApiParams.ApiCreateStartTariffParam createStartTariff = new ApiParams.ApiCreateStartTariffParam(DriverLoginState.getAccessToken(activity),
                            activity.startTariffId,
                            activity.nameInput.getText().toString(),
                            1,
                            activity.selectedZone.zoneId,
                            TariffUtils.parseAmount(activity.startPriceInput),
                            TariffUtils.parseAmount(activity.minPriceInput),
                            0,
                            activity.corporateCheckBox.isChecked()
                    );

                    ApiBaseParams.ApiBeBatchParamWtAccessToken allParams = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(
                            createStartTariff,
                            new ApiParams.ApiGetAllStartTariffParam(DriverLoginState.getAccessToken(activity))
                    ));

                    activity.getApiFragment().enqueue("createStartTariffBatch", null, allParams, null);

                }

                if (activity.variableRateButton.isChecked()) {

                    // Variable creation uses type code 2, with the minimum in the later slot as in
                    // the edit branch.
                    ApiParams.ApiCreateStartTariffParam createStartTariff = new ApiParams.ApiCreateStartTariffParam(DriverLoginState.getAccessToken(activity),
                            activity.startTariffId,
                            activity.nameInput.getText().toString(),
                            2,
                            activity.selectedZone.zoneId,
                            TariffUtils.parseAmount(activity.startPriceInput),
                            0,
                            TariffUtils.parseAmount(activity.minPriceInput),
                            activity.corporateCheckBox.isChecked()
                    );

                    ApiBaseParams.ApiBeBatchParamWtAccessToken allParams = new ApiBaseParams.ApiBeBatchParamWtAccessToken(ImmutableList.of(
                            createStartTariff,
                            new ApiParams.ApiGetAllStartTariffParam(DriverLoginState.getAccessToken(activity))
                    ));

                    activity.getApiFragment().enqueue("createStartTariffBatch", null, allParams, null);

                }

            }

            ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(1,
                    activity.getString(R.string.refresh),
                    true, false);

            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Any earlier progress dialog is removed in the same transaction, so repeated saves do
            // not stack dialogs.
            ProgressDialogFragment prev = (ProgressDialogFragment) fm.findFragmentByTag("ProgressDialog");
            if (prev != null) {
                transaction.remove(prev);
            }

            // Showing with the transaction commits both the removal and the new dialog together.
            progressDialog.show(transaction, "ProgressDialog");

        } else {

            // This text is the start-tariff error, shown for both creation and editing when the
            // name or zone is missing.
            activity.getFragment().showError(activity.getString(R.string.errorCreateStartTariff), null);

        }

    }
}
