/*
 * Callback that receives newly entered text together with a tag string.
 */
package cz.quatano.android.taxi.ta.activity.base;

public interface TextCallback
{
    void onTextEntered(String tag, String newText);
}
