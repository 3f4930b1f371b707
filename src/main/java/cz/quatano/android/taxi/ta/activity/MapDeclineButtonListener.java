/*
 * Handles the map decline dialog's decline button: it calls rejectOrder with 1 on the hosting
 * OrderIncomingMapActivityInner, then dismisses the dialog.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class MapDeclineButtonListener implements View.OnClickListener
{
    final MapDeclineOrderDialog dialog;

    MapDeclineButtonListener(MapDeclineOrderDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        ((OrderIncomingMapActivity.OrderIncomingMapActivityInner) this.dialog.getActivity())
           .rejectOrder(1);
        this.dialog.dismiss();
    }
}
