/*
 * Mutable search state that starts inactive with empty text rather than null.
 */
package cz.quatano.android.taxi.ta.utility;

public final class SearchState {
    public SearchState() {
        text = "";
        active = false;
    }

    public boolean active;
    public String text;
}
