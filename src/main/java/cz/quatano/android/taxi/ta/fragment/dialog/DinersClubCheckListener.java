/*
 * Writes each click on the Diners Club checkbox to two places: the owning PaymentDialogFragment's
 * dinersClub flag, read on save, and dinersClubView's visibility, read when the dialog opens
 * again.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class DinersClubCheckListener implements View.OnClickListener {
   final PaymentDialogFragment owner;

   DinersClubCheckListener(PaymentDialogFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
   	  if(this.owner.dinersClubCheck.isChecked()) {
   	      this.owner.dinersClub = true;
           ProfileSettingsRevActivity.dinersClubView.setVisibility(View.VISIBLE);
   	  }
   	  else {
   		this.owner.dinersClub = false;
             ProfileSettingsRevActivity.dinersClubView.setVisibility(View.GONE);
   	  }
   }
}
