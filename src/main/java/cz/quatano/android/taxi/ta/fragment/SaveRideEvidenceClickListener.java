/*
 * Validates the ride evidence form of a finished order and then saves it or asks the driver first.
 * The four taximeter fields are parsed and a thumb rating is required, and either failure shows a
 * toast and stops. A total over a limit or guaranteed price opens a violation dialog, and
 * corporate orders open a payment dialog that receives the prepared parameters. Only when neither
 * applies is the record sent through fragment.sendOrder with the final flag false.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;
import android.widget.Toast;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.RideState;
import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.PriceType;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.fragment.dialog.PayCorporateDialog;
import cz.quatano.android.taxi.ta.fragment.dialog.ViolationPriceDialog;

final class SaveRideEvidenceClickListener implements View.OnClickListener {

	final CurrentOrderFragment fragment;

	SaveRideEvidenceClickListener(CurrentOrderFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		// Evidence belongs only to finished rides.
		if (fragment.order == null || fragment.order.state != RideState.FINISHED) {
			return;
		}
		int enterPrice, distance, waitTime, sumPrice;
		try {
			// Any parse failure from the four fields lands in the catch below.
			enterPrice = TaxiUtils.parsePrice(fragment.enterPriceEdit.getText().toString());
			distance = TaxiUtils.parseDecimalPrice(fragment.distNumbEdit.getText().toString());
			waitTime = Integer.parseInt(fragment.waitEdit.getText().toString());
			sumPrice = TaxiUtils.parsePrice(fragment.sumPriceEdit.getText().toString());
		}
		catch (Exception e) {
			Logger.error(CurrentOrderFragment.TAG, e.getMessage());
			// The message "numberError" selects the wrong-data text, and every other message
			// selects the wrong-number text.
			Toast.makeText(fragment.getActivity(), e.getMessage().equals("numberError") ? R.string.rideEvidenceWrongData : R.string.rideEvidenceWrongNumberData, Toast.LENGTH_LONG).show();
			return;
		}
		final boolean rateUp;
		// With no button checked, the default branch makes the driver rate before anything is
		// sent.
		switch (fragment.ratingGroup.getCheckedRadioButtonId()) {
			case R.id.imgRideEvidenceThumbUp:
				rateUp = true;
				break;
			case R.id.imgRideEvidenceThumbDown:
				rateUp = false;
				break;
			default:
				Toast.makeText(fragment.getActivity(), R.string.rideEvidenceMustRate, Toast.LENGTH_LONG).show();
				return;
		}
		// A total above the limit, after subtracting waitingFee, opens the violation dialog
		// instead of sending, unless the driver already declined it. Example: sumPrice 520,
		// waitingFee 0 and limitPrice 500 open the dialog.
		if (fragment.order.type.equals(PriceType.LIMIT_PRICE) && (sumPrice - fragment.waitingFee) > fragment.order.limit && !fragment.priceDialogDeclined) {
			ViolationPriceDialog limitPriceDialog = ViolationPriceDialog.newInstance(1);
			// fragment.fragment is set as target so that the dialog can report back to it.
			limitPriceDialog.setTargetFragment(fragment.fragment, 0);
			limitPriceDialog.show(fragment.apiManager.getFragmentManager(), "limitPriceDialog");
		}
		else if (fragment.order.type.equals(PriceType.GUARANTEED_PRICE) && (sumPrice - fragment.waitingFee) > fragment.order.guaranteedPrice && !fragment.priceDialogDeclined) {
			ViolationPriceDialog guaranteedPriceDialog = ViolationPriceDialog.newInstance(0);
			guaranteedPriceDialog.setTargetFragment(fragment.fragment, 0);
			guaranteedPriceDialog.show(fragment.apiManager.getFragmentManager(), "guaranteedPriceDialog");
		}
		else {
			// The final argument is false here, while the skip-pay listener sends true.
			ApiParams.ApiSaveRecordRideParam srrp = new ApiParams.ApiSaveRecordRideParam(DriverLoginState.getAccessToken(fragment.getActivity()), fragment.order.orderId, new ApiCommon.ApiRatingFromDriver(rateUp, fragment.evidenceCheck.isChecked(), fragment.noteEdit.getText().toString()), new ApiCommon.ApiTaximeter(enterPrice, distance, waitTime, sumPrice), null, false);
			// A corporate order whose evidence was not opened goes to the pay dialog, which is
			// handed the prepared parameters instead of sending them.
			if (fragment.order.corporate && !fragment.evidenceOpened) {
				PayCorporateDialog payDialog = PayCorporateDialog.newInstance(srrp);
				payDialog.setTargetFragment(fragment.fragment, 0);
				payDialog.show(fragment.apiManager.getFragmentManager(), "corporatePayDialog");
			}
			else {
				fragment.sendOrder(srrp, R.string.send_save_record_ride_progress, R.string.cant_save_record_ride);
			}
		}
	}
}
