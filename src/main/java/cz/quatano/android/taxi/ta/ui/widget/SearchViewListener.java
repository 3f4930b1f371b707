/*
 * Receives SearchView's submitted text and its clear requests from an empty field.
 */
package cz.quatano.android.taxi.ta.ui.widget;

public interface SearchViewListener {
    void    onSearch(String value);
    void    onClear();
}
