/*
 * Starts, for a result, the intent held by the tapped entry of a choice dialog on the profile
 * screen.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.DialogInterface;

import cz.quatano.android.taxi.ta.adapter.SelectorItem;

import java.util.ArrayList;

/**
 * Activity choice dialog item click listener
 *
 */
final class ActivityChoiceClickListener implements DialogInterface.OnClickListener {
    final ProfileSettingsUpdateActivity activity;
    final ArrayList items;

    ActivityChoiceClickListener(ProfileSettingsUpdateActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes items directly, so items must hold SelectorItem entries in the same order
        // as the dialog shows them.
        activity.startActivityForResult(((SelectorItem) items.get(which)).intent, 2);
    }
}
