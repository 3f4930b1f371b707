/*
 * Manages the soft keyboard for the place search action view. Expanding clears the text, focuses
 * the field and shows the keyboard. Collapsing hides the keyboard.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.inputmethod.InputMethodManager;

import com.actionbarsherlock.view.MenuItem;

import cz.quatano.android.taxi.ta.ui.widget.SearchView;
import cz.quatano.android.taxi.ta.ui.widget.ShowKeyboardTask;

final class SearchViewExpandListener implements MenuItem.OnActionExpandListener
{

    final EnterPlaceActivity.EnterPlaceActivityInner inner;

    SearchViewExpandListener(final EnterPlaceActivity.EnterPlaceActivityInner enterPlaceActivityInner)
    {
        inner = enterPlaceActivityInner;
    }

    @Override
    public final boolean onMenuItemActionCollapse(final MenuItem menuitem)
    {
        SearchView searchView = inner.searchView;
        ((InputMethodManager) searchView.getContext().getSystemService("input_method"))
                .hideSoftInputFromWindow(searchView.autoCompleteView.getWindowToken(), 0);
        // Returning true lets the collapse proceed.
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(final MenuItem menuitem)
    {
        inner.searchView.setText("");
        SearchView searchView = inner.searchView;
        searchView.autoCompleteView.requestFocus();
        // The keyboard is shown through a posted task, after the focus request has been processed.
        searchView.handler.post(new ShowKeyboardTask(searchView));
        return true;
    }

}
