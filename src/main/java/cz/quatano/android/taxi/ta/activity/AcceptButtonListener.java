/*
 * Handles the decline dialog's accept button: it accepts the order on the hosting
 * OrderIncomingActivity, then dismisses the dialog.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class AcceptButtonListener implements View.OnClickListener
{
    final DeclineOrderDialog dialog;

    AcceptButtonListener(DeclineOrderDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        ((OrderIncomingActivity) this.dialog.getActivity())
           .acceptOrder();
        this.dialog.dismiss();
    }
}
