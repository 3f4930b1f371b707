/*
 * Closes the services screen when its close button is tapped by finishing the activity, and
 * nothing else is saved or sent.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

/**
 * Close button click listener
 *
 */
final class ServicesCloseClickListener implements View.OnClickListener {
    final ServicesActivity activity;

    ServicesCloseClickListener(ServicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
