/*
 * Mirrors the American Express checkbox of a PaymentDialogFragment into the fragment's
 * americanExpress flag and into the visibility of the activity's americanExpressView, which the
 * dialog reads to pre-check the box on its next opening.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class AmericanExpressCheckListener implements View.OnClickListener {
   final PaymentDialogFragment owner;

   AmericanExpressCheckListener(PaymentDialogFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
   	  if(this.owner.americanExpressCheck.isChecked()) {
   	      this.owner.americanExpress = true;
           ProfileSettingsRevActivity.americanExpressView.setVisibility(View.VISIBLE);
   	  }
   	  else {
   		this.owner.americanExpress = false;
             ProfileSettingsRevActivity.americanExpressView.setVisibility(View.GONE);
   	  }
   }
}
