/*
 * Submits the field's text when the keyboard's search action or an Enter key-down arrives.
 */
package cz.quatano.android.taxi.ta.ui.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    EditorActionListener(final SearchView v) {
        searchView = v;
    }

    @Override
    public final boolean onEditorAction(final TextView textView,
                                        final int actionId,
                                        final KeyEvent keyEvent) {
        final boolean handled;
        // Only key-down counts, so one Enter press, which also sends a key-up, submits once;
        // keyEvent is null for plain IME actions.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (keyEvent != null &&
                keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            if (searchView.autoCompleteView.getText().length() > 0) {
                searchView.notifyListener(searchView.autoCompleteView.getText().toString());
            }
            // Reported as handled even when an empty field submits nothing, so the event is
            // consumed either way.
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
    private final SearchView searchView;
}
