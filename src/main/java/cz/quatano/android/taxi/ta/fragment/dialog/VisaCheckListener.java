/*
 * Records clicks on the Visa checkbox in both the payment dialog's visa flag and visaView's
 * visibility in ProfileSettingsRevActivity, the pair that the save listener and the next opening
 * each rely on.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class VisaCheckListener implements View.OnClickListener {
   final PaymentDialogFragment owner;

   VisaCheckListener(PaymentDialogFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
   	  if(this.owner.visaCheck.isChecked()) {
   	      this.owner.visa = true;
           ProfileSettingsRevActivity.visaView.setVisibility(View.VISIBLE);
   	  }
   	  else {
   		  this.owner.visa = false;
             ProfileSettingsRevActivity.visaView.setVisibility(View.GONE);
   	  }
   }
}
