/*
 * Message event receiver for the news list: only refresh events act, restarting loader 0 of the
 * news fragment so its cursor is reloaded, and count, SOS-cancel and message events are ignored.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.MessagesReceiver;

final class NewsDataListener extends MessagesReceiver {
  final NewsListFragment fragment;

  NewsDataListener(NewsListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCountsChanged(int messages, int news) {
  }

  @Override
  public final void onSosCancel(ApiCommon.ApiMessage message) {
  }

  @Override
  public final void onRefresh() {
    // Skips the restart when the fragment has no activity, because its loader manager is then
    // unusable.
    if (fragment.getActivity() != null) {
      fragment.getLoaderManager().restartLoader(0, null, fragment);
    }
  }

  @Override
  public final void onMessage(ApiCommon.ApiMessage message) {
  }
}
