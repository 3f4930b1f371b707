/*
 * Handles the search view's button: a click empties non-empty text, and a click on an empty field
 * asks the listener, if set, to clear.
 */
package cz.quatano.android.taxi.ta.ui.widget;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    ClearClickListener(SearchView v) {
        searchView = v;
    }

    @Override
    public final void onClick(final View v) {
        if (searchView.autoCompleteView.getText().length() > 0) {
            searchView.autoCompleteView.setText("");
        } else {
            if (searchView.listener != null) {
                searchView.listener.onClear();
            }
        }
    }
    private final SearchView searchView;
}
