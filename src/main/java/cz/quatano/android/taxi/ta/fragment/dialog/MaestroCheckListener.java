/*
 * Reflects each click on the Maestro checkbox into the payment dialog's maestro flag and the
 * activity's maestroView visibility; that view is what the dialog checks to restore the box next
 * time.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class MaestroCheckListener implements View.OnClickListener {
   final PaymentDialogFragment owner;

   MaestroCheckListener(PaymentDialogFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
   	  if(this.owner.maestroCheck.isChecked()) {
   	      this.owner.maestro = true;
           ProfileSettingsRevActivity.maestroView.setVisibility(View.VISIBLE);
   	  }
   	  else {
   		this.owner.maestro = false;
             ProfileSettingsRevActivity.maestroView.setVisibility(View.GONE);
   	  }
   }
}
