/*
 * Handles the map decline dialog's accept button: it accepts the order on the hosting
 * OrderIncomingMapActivityInner, then dismisses the dialog.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class MapAcceptButtonListener implements View.OnClickListener
{
    final MapDeclineOrderDialog dialog;

    MapAcceptButtonListener(MapDeclineOrderDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        ((OrderIncomingMapActivity.OrderIncomingMapActivityInner) this.dialog.getActivity())
           .acceptOrder();
        this.dialog.dismiss();
    }
}
