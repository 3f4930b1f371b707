/*
 * Keeps the search view's decorations in step with its text after each change: the hint label
 * shows only while the field is empty.
 */
package cz.quatano.android.taxi.ta.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cz.quatano.android.taxi.ta.R;

final class SearchTextWatcher implements TextWatcher {

    SearchTextWatcher(SearchView v) {
        searchView = v;
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {}

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {}

    @Override
    public final void afterTextChanged(final Editable editable) {
        searchView.hintView.setVisibility(
                editable.length() > 0 ?
                        View.GONE:
                        View.VISIBLE
        );

        // Delete icon while text exists and mic icon when empty, matching what ClearClickListener
        // does on a click in each state.
        searchView.clearButton.setImageResource(
                editable.length() > 0 ?
                        R.drawable.ic_edit_text_del :
                        R.drawable.ic_edit_text_mic
        );
    }
    private final SearchView searchView;
}
