/*
 * Handles the decline dialog's decline button: it calls rejectOrder with 1 on the hosting
 * OrderIncomingActivity, then dismisses the dialog.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class DeclineButtonListener implements View.OnClickListener
{
    final DeclineOrderDialog dialog;

    DeclineButtonListener(DeclineOrderDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        ((OrderIncomingActivity) this.dialog.getActivity())
           .rejectOrder(1);
        this.dialog.dismiss();
    }
}
