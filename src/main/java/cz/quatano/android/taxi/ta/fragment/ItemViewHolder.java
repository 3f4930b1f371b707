/*
 * Plain holder that caches a list row's root, time, title, subtitle, icon and checkbox views so
 * they are not looked up again, tied to the conversation list adapter passed in.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for list item views.
 */
final class ItemViewHolder {
    final ConversationListAdapter owner;

    // Views
    View rootView;

    TextView timeView;

    TextView titleView;

    TextView subtitleView;

    ImageView iconView;

    CheckBox checkBox;

    ItemViewHolder(ConversationListAdapter owner) {
        this.owner = owner;
    }
}
