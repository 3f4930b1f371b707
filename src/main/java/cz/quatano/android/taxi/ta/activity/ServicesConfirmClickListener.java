/*
 * Confirms the services screen by collecting each enabled service from the tariff adapter into an
 * immutable list stored on the activity. It then starts the login-to-shift task with those
 * services, the car id and the default driver status while a progress dialog is shown. An enabled
 * service without a ride tariff, or no enabled service at all, stops with an error before anything
 * starts. When the adapter is absent, it instead offers a dialog to refresh the tariff data.
 */
package cz.quatano.android.taxi.ta.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.common.collect.ImmutableList.Builder;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.dialog.ConfirmDialogFragment;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiDriverShift;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiServiceTariff;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiServices;
import cz.quatano.android.taxi.ta.api.DriverStatus;

import java.util.ArrayList;

/**
 * Confirm button click listener
 *
 */
final class ServicesConfirmClickListener implements View.OnClickListener {
    final ServicesActivity activity;

    ServicesConfirmClickListener(ServicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.adapter != null) {// there are some tariffs to show
            // A fresh builder is made on each tap, so services from an earlier tap never carry
            // over into cachedTariffs.
            activity.itemsBuilder = new Builder();
            ArrayList tempTar = new ArrayList();
            int j = activity.adapter.getCount();
            for (int i = 0; i < j; i++) {
                ApiServiceTariff tariff = activity.adapter.getTariff(i);
                if (tariff.enabled) {// enable only
                    // Returning here leaves itemsBuilder holding the services added so far, but
                    // cachedTariffs keeps its earlier value because build() is never reached.
                    if (tariff.rideTariff == null) {// check if ride tariff is selected
                        Logger.log(ServicesActivity.logTag, "tempTarif - rideTariff == null");
                        activity.getFragment().showError(activity.getString(R.string.noTariffSelectedError), null);
                        return;
                    }
                    Log.d(ServicesActivity.logTag, (new StringBuilder("add service name = ")).append(tariff.name)
                            .toString());
                    // A missing tariff becomes id 0, and since the ride tariff is known to be
                    // non-null here, only the start tariff can give 0; for example, ride id 7 with
                    // no start tariff gives (type, 7, 0).
                    ApiCommon.ApiServices service = new ApiCommon.ApiServices(tariff.serviceType,
                            tariff.rideTariff != null ? tariff.rideTariff.tariffId : 0,
                            tariff.startTariff != null ? tariff.startTariff.tariffId : 0);
                    activity.itemsBuilder.add(service);
                }
                ApiServices taxiServices = new ApiServices(tariff.serviceType,
                        tariff.rideTariff != null ? tariff.rideTariff.tariffId : 0,
                        tariff.startTariff != null ? tariff.startTariff.tariffId : 0);
                tempTar.add(taxiServices);
            }

            activity.cachedTariffs = activity.itemsBuilder.build();
            // For example, three tariffs that are all disabled give an empty list and the
            // noServiceSelectedError message.
            if (activity.cachedTariffs.isEmpty()) {// check if list of services is not empy
                Logger.log(ServicesActivity.logTag, "zadna vybrana service");
                activity.getFragment().showError(activity.getString(R.string.noServiceSelectedError), null);
                return;
            } else {// show login progress dialog and invoke login transaction
                Bundle bundle = new Bundle();
                // The shift parameter reaches the task inside a Bundle, as a Parcelable under
                // ApiDriverShift.BUNDLE_KEY.
                bundle.putParcelable(ApiDriverShift.BUNDLE_KEY, new ApiDriverShift(activity.carId,
                        activity.cachedTariffs, DriverStatus.defaultStatus));
                // The dialog id and the tag passed to dialogTag use the same number, so a change
                // to one must be matched in the other.
                activity.progressDialog = ProgressDialogFragment.newInstance(45456,
                        activity.getString(R.string.waiting_for_gps), true, true);
                activity.progressDialog.show(activity.getSupportFragmentManager(), FragmentUtils.dialogTag(45456));
                activity.getFragment().startTask(activity, "LOC_ID_LOGIN_TO_SHIFT", bundle, null);
                return;
            }

        } else {// show refresh dialog
            // With no adapter there is nothing to collect, so the user is only asked to refresh
            // the data or cancel, and no task is started.
            final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                    3643,
                    activity.getString(R.string.warning),
                    activity.getString(R.string.noTariffData),
                    true,
                    false,
                    true,
                    activity.getString(R.string.refreshData),
                    activity.getString(R.string.cancel));
            dialog.show(activity.getSupportFragmentManager(), "PromptRefreshDataTag");
            return;
        }
    }
}
