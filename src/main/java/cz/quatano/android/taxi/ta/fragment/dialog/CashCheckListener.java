/*
 * Syncs the cash checkbox with the payment dialog's cash flag and with the visibility of the
 * activity's cashView.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class CashCheckListener implements View.OnClickListener {
   final PaymentDialogFragment owner;

   CashCheckListener(PaymentDialogFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
   	  // A CheckBox toggles before its click listener runs, so isChecked here already gives the new
   	  // state.
   	  if(this.owner.cashCheck.isChecked()) {
   	      this.owner.cash = true;
            ProfileSettingsRevActivity.cashView.setVisibility(View.VISIBLE);
   	  }
   	  else {
   		  this.owner.cash = false;
             ProfileSettingsRevActivity.cashView.setVisibility(View.GONE);
   	  }
   }
}
