/*
 * Keeps the mastercard flag of a PaymentDialogFragment equal to its checkbox and shows
 * mastercardView while checked, hiding it otherwise; the saved ApiCarPayment comes from the flag,
 * the next opening from the view.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class MastercardCheckListener implements View.OnClickListener {
   final PaymentDialogFragment owner;

   MastercardCheckListener(PaymentDialogFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
   	  if(this.owner.mastercardCheck.isChecked()) {
   	      this.owner.mastercard = true;
           ProfileSettingsRevActivity.mastercardView.setVisibility(View.VISIBLE);
   	  }
   	  else {
   		this.owner.mastercard = false;
             ProfileSettingsRevActivity.mastercardView.setVisibility(View.GONE);
   	  }
   }
}
