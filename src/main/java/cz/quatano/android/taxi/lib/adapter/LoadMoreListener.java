/*
 * Receives the index of the first unloaded item. The return value becomes loadingRequested, which
 * blocks repeat calls while it is true.
 */
package cz.quatano.android.taxi.lib.adapter;

public interface LoadMoreListener {
    boolean onLoadMore(int position);
}
