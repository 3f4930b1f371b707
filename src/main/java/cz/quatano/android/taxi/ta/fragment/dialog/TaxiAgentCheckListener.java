/*
 * Updates the payment dialog's taxiAgent flag and the activity's taxiAgentView from the taxi agent
 * checkbox on every click; taxiAgent alone being true is enough for hasPaymentSelected to return
 * true.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class TaxiAgentCheckListener implements View.OnClickListener {
   final PaymentDialogFragment owner;

   TaxiAgentCheckListener(PaymentDialogFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
   	  if(this.owner.taxiAgentCheck.isChecked()) {
   	      this.owner.taxiAgent = true;
           ProfileSettingsRevActivity.taxiAgentView.setVisibility(View.VISIBLE);
   	  }
   	  else {
   		this.owner.taxiAgent = false;
             ProfileSettingsRevActivity.taxiAgentView.setVisibility(View.GONE);
   	  }
   }
}
