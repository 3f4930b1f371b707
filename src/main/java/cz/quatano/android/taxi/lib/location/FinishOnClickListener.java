/*
 * Positive-button handler of ErrorDialog: dismisses the dialog and then finishes the activity
 * hosting it, so the error ends the screen.
 */
package cz.quatano.android.taxi.lib.location;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ErrorDialog owner;

    FinishOnClickListener(final ErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.owner.dismiss();
        this.owner.getActivity().finish();
    }
}
