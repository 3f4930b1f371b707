/*
 * Tracks the Discovery checkbox of a PaymentDialogFragment: checking it sets discovery and shows
 * discoveryView, unchecking clears the flag and hides the view with GONE so it takes no layout
 * space.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class DiscoveryCheckListener implements View.OnClickListener {
   final PaymentDialogFragment owner;

   DiscoveryCheckListener(PaymentDialogFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
   	  if(this.owner.discoveryCheck.isChecked()) {
   	      this.owner.discovery = true;
           ProfileSettingsRevActivity.discoveryView.setVisibility(View.VISIBLE);
   	  }
   	  else {
   		this.owner.discovery = false;
             ProfileSettingsRevActivity.discoveryView.setVisibility(View.GONE);
   	  }
   }
}
