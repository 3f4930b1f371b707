/*
 * Callback interface that delivers a single String result through onResult.
 */
package cz.quatano.android.taxi.lib.common;

public interface StringCallback
{
    void onResult(final String p0);
}
