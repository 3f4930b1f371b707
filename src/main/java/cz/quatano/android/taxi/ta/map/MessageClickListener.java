package cz.quatano.android.taxi.ta.map;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.MessageListActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;

/**
 * Tap to send a message to the driver of the selected taxi.
 */
final class MessageClickListener implements View.OnClickListener {

    final TaxiTooltip owner;

    MessageClickListener(final TaxiTooltip owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // Send a message if we can
        if (owner.taxiData != null && owner.taxiData.driver != null) {
            // We only have one driver ID, let's create a Recipient for him
            final ApiCommon.ApiRecipient driver = new ApiCommon.ApiRecipient(owner.taxiData.driver);
            // Needs driver details. The recipient is built from the driver rather than the bare
            // location, and the message list opens for it.
            owner.activity.startActivity(MessageListActivity.createIntent(owner.activity, driver));
        }
    }
}
