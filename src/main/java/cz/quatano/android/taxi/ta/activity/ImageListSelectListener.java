/*
 * Launches the item picked in a list dialog. which indexes items, whose entries must be
 * SelectorItem, and the chosen item's intent starts with request code 2.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

import cz.quatano.android.taxi.ta.adapter.SelectorItem;

final class ImageListSelectListener implements DialogInterface.OnClickListener
{
    final ArrayList items;
    final ProfileSettingsRevActivity activity;

    ImageListSelectListener(ProfileSettingsRevActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.startActivityForResult(((SelectorItem) this.items.get(which)).intent, 2);
    }
}
