/*
 * Saves the ride evidence of a finished order without price checks or the corporate payment
 * dialog. It uses the same parsing and rating rules as SaveRideEvidenceClickListener and sends the
 * record with the final flag true.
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
import cz.quatano.android.taxi.ta.db.DriverLoginState;

final class SaveRideEvidenceSkipPayClickListener implements View.OnClickListener {

	final CurrentOrderFragment fragment;

	SaveRideEvidenceSkipPayClickListener(CurrentOrderFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		// Only finished rides can be saved.
		if (fragment.order == null || fragment.order.state != RideState.FINISHED) {
			return;
		}
		int enterPrice, distance, waitTime, sumPrice;
		try {
			enterPrice = TaxiUtils.parsePrice(fragment.enterPriceEdit.getText().toString());
			distance = TaxiUtils.parseDecimalPrice(fragment.distNumbEdit.getText().toString());
			waitTime = Integer.parseInt(fragment.waitEdit.getText().toString());
			sumPrice = TaxiUtils.parsePrice(fragment.sumPriceEdit.getText().toString());
		} catch (Exception e) {
			Logger.error(CurrentOrderFragment.TAG, e.getMessage());
			// The message "numberError" selects the wrong-data text, and any other message selects
			// the wrong-number text.
			Toast.makeText(fragment.getActivity(), e.getMessage().equals("numberError") ? R.string.rideEvidenceWrongData : R.string.rideEvidenceWrongNumberData, Toast.LENGTH_LONG).show();
			return;
		}
		final boolean rateUp;
		// An unchecked rating group shows a toast and nothing is sent.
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
		// skip the price dialog
		ApiParams.ApiSaveRecordRideParam srrp =
				new ApiParams.ApiSaveRecordRideParam(
						DriverLoginState.getAccessToken(fragment.getActivity()),
						fragment.order.orderId,
						new ApiCommon.ApiRatingFromDriver(rateUp, fragment.evidenceCheck.isChecked(), fragment.noteEdit.getText().toString()),
						new ApiCommon.ApiTaximeter(enterPrice, distance, waitTime, sumPrice), null,
						true);
		// The record is sent at once, so no violation or corporate dialog is ever shown on this
		// path.
		fragment.sendOrder(srrp, R.string.send_save_record_ride_progress, R.string.cant_save_record_ride);
	}
}
