/*
 * Opens a new PaymentDialogFragment tagged profSetPay on the activity's support fragment manager.
 * Each click creates a fresh fragment instance.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.fragment.dialog.PaymentDialogFragment;

final class PaymentDialogClickListener implements View.OnClickListener
{
    final ProfileSettingsRevActivity activity;

    PaymentDialogClickListener(ProfileSettingsRevActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        new PaymentDialogFragment().show(this.activity.getSupportFragmentManager(), "profSetPay");
    }
}
