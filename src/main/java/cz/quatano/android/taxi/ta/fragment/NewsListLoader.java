/*
 * Cursor loader whose load step returns the news items from the fragment's message database, which
 * must already be set when the load runs.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.Context;
import android.database.Cursor;

import cz.quatano.android.taxi.lib.common.CursorLoader;

final class NewsListLoader extends CursorLoader {
  final NewsListFragment fragment;

  NewsListLoader(NewsListFragment fragment, Context context) {
    super(context);
    this.fragment = fragment;
  }

  @Override
  public final Cursor loadCursor() {
    return fragment.database.getNewMessages();
  }
}
