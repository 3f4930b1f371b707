/*
 * Enables the conversation send button only while the message field holds text.
 */
package cz.quatano.android.taxi.ta.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageListTextWatcher implements TextWatcher {

    final MessageListActivity activity;

    MessageListTextWatcher(MessageListActivity iAct) {
        activity = iAct;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before,
                                    int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This runs after every edit, so deleting all the text disables the button; the send
        // listener checks for empty text as well.
        if (editable.length() > 0) {
            activity.sendButton.setEnabled(true);
        } else {
            activity.sendButton.setEnabled(false);
        }
    }

}
