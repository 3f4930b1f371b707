/*
 * Validates the profile form and, when the required fields are present, packs the form values into
 * one update-profile request, queues it on the API fragment and then shows a progress dialog.
 * Required means a valid agent phone number plus non-empty street, number, city, postal code,
 * invoice mail, account prefix, number, bank and company. The contact and contractor mails and the
 * fact address are sent but never checked. Any missing field gives one generic error that does not
 * name the field.
 */
package cz.quatano.android.taxi.ta.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams.ApiUpdateDriverProfileParam;
import cz.quatano.android.taxi.ta.db.DriverLoginState;

/**
 * Profile save button click listener
 *
 */
final class ProfileSaveClickListener implements View.OnClickListener {
    final ProfileSettingsUpdateActivity activity;

    ProfileSaveClickListener(ProfileSettingsUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ParserError")
    public final void onClick(View v) {
        // Each && short-circuits, so once a check fails the later fields are not read; for
        // example, an empty street skips the city, postal code, mail, account and company checks.
        boolean allEntered = TaxiUtils.isValidPhoneNumber(TaxiUtils.charSequenceOrEmpty(activity.agentPhone.getText()).toString());
        // The check is length > 0 only, so a field holding just spaces counts as entered.
        allEntered = allEntered && (activity.street.getText().toString().length() > 0);
        allEntered = allEntered && (activity.streetNumber.getText().toString().length() > 0);
        allEntered = allEntered && (activity.city.getText().toString().length() > 0);
        allEntered = allEntered && (activity.postalCode.getText().toString().length() > 0);
        allEntered = allEntered && (activity.invoiceMail.getText().toString().length() > 0);
        allEntered = allEntered && (activity.accountPrefix.getText().toString().length() > 0);
        allEntered = allEntered && (activity.accountNumber.getText().toString().length() > 0);
        allEntered = allEntered && (activity.accountBank.getText().toString().length() > 0);
        allEntered = allEntered && (activity.factCompany.getText().toString().length() > 0);

        // Fields outside the check, such as the contact and contractor mails and the whole fact
        // address, are still sent even when they are blank.
        if (allEntered) {
            // The photo bitmap is only sent when the user changed it. Otherwise it stays null. The
            // stored phone number goes along unchanged.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) activity.photoView.getDrawable();
            Bitmap picture = null;
            if (activity.photoChanged)
                picture = bitmapDrawable.getBitmap();

            // saving form
            ApiUpdateDriverProfileParam driverProfileParam = new ApiUpdateDriverProfileParam(
                    DriverLoginState.getAccessToken(activity), picture, activity.driverProfile.phoneNumber,
                    TaxiUtils.normalizePhoneNumber(TaxiUtils
                            .stringOrEmpty(activity.agentPhone.getText().toString())), TaxiUtils
                            .stringOrEmpty(activity.contactMail.getText().toString()), TaxiUtils
                            .stringOrEmpty(activity.contractorMail.getText().toString()), TaxiUtils
                            .stringOrEmpty(activity.street.getText().toString()), TaxiUtils
                            .stringOrEmpty(activity.streetNumber.getText().toString()), TaxiUtils
                            .stringOrEmpty(activity.city.getText().toString()), TaxiUtils
                            .stringOrEmpty(activity.postalCode.getText().toString()), TaxiUtils
                            .stringOrEmpty(activity.factCompany.getText().toString()), TaxiUtils
                            .stringOrEmpty(activity.invoiceMail.getText().toString()), ProfileSettingsUpdateActivity
                            .parseIntOrZero(TaxiUtils.stringOrEmpty(activity.accountPrefix.getText().toString())),
                    ProfileSettingsUpdateActivity.parseIntOrZero(TaxiUtils.stringOrEmpty(activity.accountNumber
                            .getText().toString())), ProfileSettingsUpdateActivity.parseIntOrZero(TaxiUtils
                            .stringOrEmpty(activity.accountBank.getText().toString())),

                    TaxiUtils.stringOrEmpty(activity.factStreet.getText().toString()), TaxiUtils
                            .stringOrEmpty(activity.factStreetNumber.getText().toString()), TaxiUtils
                            .stringOrEmpty(activity.factCity.getText().toString()), TaxiUtils
                            .stringOrEmpty(activity.factPostalCode.getText().toString()),
                    ProfileSettingsUpdateActivity.buildLanguageList(activity));
            // Queued under the id updateDriverProfile with null for the other two arguments, and
            // the progress dialog is shown right after queuing.
            activity.apiFragment.enqueue("updateDriverProfile", null, driverProfileParam, null);
            ProfileSettingsUpdateActivity.showProgressDialog(activity);
        } else {
            // Every failing case shares the single errorProfileData message.
            activity.getFragment().showError(activity.getString(R.string.errorProfileData), null);
        }
    }
}
