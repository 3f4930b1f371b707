/*
 * Handles a click from a dialog, whatever button was pressed. It builds the e-shop charging intent
 * from the host fragment's activity and starts it through that fragment, so the fragment must
 * still be attached when the click arrives.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class ChargeAccountEshopClickListener implements DialogInterface.OnClickListener {

    final ChargeChooseDialogFragment chargeAccountFragment;

    ChargeAccountEshopClickListener(ChargeChooseDialogFragment chargeAccountFragment) {
        this.chargeAccountFragment = chargeAccountFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = ChargeAccountEshopActivity.createIntent(chargeAccountFragment.getActivity());
        chargeAccountFragment.startActivity(intent);
    }
}
