/*
 * Detail-button handler of ErrorDialog: finishes the hosting activity and starts the log viewer
 * with the stored log text, so leaving the viewer does not return to the failed screen.
 */
package cz.quatano.android.taxi.lib.location;

import android.content.DialogInterface;

import cz.quatano.android.taxi.lib.activity.LogViewActivity;

final class LogViewClickListener implements DialogInterface.OnClickListener {
    final ErrorDialog owner;
    final String log;

    LogViewClickListener(final ErrorDialog owner, final String log) {
        this.owner = owner;
        this.log = log;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.owner.getActivity().finish();
        this.owner.startActivity(LogViewActivity.createIntent(this.owner.getActivity(), this.log));
    }
}
