/*
 * Describes one autocomplete row: the place text plus a type code, which the only constructor
 * fixes at 0.
 */
package cz.quatano.android.taxi.ta.adapter;

/**
 * Place suggestion
 */
public final class PlaceSuggestion
{

    final String text;
    final int type;

    public PlaceSuggestion(String text)
    {
        this.text = text;
        this.type = 0;
    }

    //==============================================================================================
    // Object

    @Override
    public String toString()
    {
        // Filter's default result conversion calls toString, so a picked suggestion puts its text
        // into the field.
        return text;
    }

}
