/*
 * Callback with two hooks: a page change carrying taName and a height, and a refresh.
 */
package cz.quatano.android.taxi.ta.activity.base;

public interface LoadCallback
{
    void onPageChanged(String taName, int height);

    void onRefresh();
}
