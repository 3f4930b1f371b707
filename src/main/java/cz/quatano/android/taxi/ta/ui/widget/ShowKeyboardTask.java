/*
 * Runnable that asks the system input method manager to show the soft keyboard for a search view's
 * text field, using the SHOW_FORCED flag.
 */
package cz.quatano.android.taxi.ta.ui.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardTask implements Runnable {

    public ShowKeyboardTask(SearchView v) {
        searchView = v;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchView.autoCompleteView, InputMethodManager.SHOW_FORCED);
    }
    private final SearchView searchView;
}
