/*
 * Caches a news row's date and title views for NewsListAdapter.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.widget.TextView;

final class NewsViewHolder {
  final NewsListAdapter owner;

  TextView dateView;

  TextView titleView;

  NewsViewHolder(NewsListAdapter owner) {
    this.owner = owner;
  }
}
