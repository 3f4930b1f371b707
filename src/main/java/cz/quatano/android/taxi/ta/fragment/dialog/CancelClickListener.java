/*
 * Dismisses the owning TariffNameDialog when its Cancel button is tapped, without reporting
 * anything to the host.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final TariffNameDialog dialog;
    CancelClickListener(TariffNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
