package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiCarPayment;

final class PaymentSaveClickListener implements View.OnClickListener {
   final PaymentDialogFragment owner;

   PaymentSaveClickListener(PaymentDialogFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      // The constructor takes taxiAgent second, which differs from the field order here. Match
      // this argument order when adding methods. carLoaded then records whether any method is
      // selected.
      ProfileSettingsRevActivity.payment = new ApiCarPayment(this.owner.cash, this.owner.taxiAgent, this.owner.visa, this.owner.mastercard, this.owner.maestro, this.owner.discovery, this.owner.dinersClub, this.owner.americanExpress);
      ProfileSettingsRevActivity.carLoaded = PaymentDialogFragment.hasPaymentSelected(this.owner);

      this.owner.dismiss();
   }
}
