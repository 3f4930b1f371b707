/*
 * List fragment showing news items from the message database. onActivityCreated takes the database
 * from the app object and installs an empty NewsListAdapter; onStart restarts loader 0, whose
 * NewsListLoader queries that database, and registers a receiver that restarts the loader on
 * refresh events until onStop unregisters it. Finished cursors are swapped into the adapter, and
 * tapping a row whose message_text is non-empty opens the news detail screen with the row id and
 * that text.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.map.fragment.RunWhenResumedListFragment;
import cz.quatano.android.taxi.ta.activity.NewDetailActivity;
import cz.quatano.android.taxi.ta.db.MessageDatabase;
import cz.quatano.android.taxi.ta.db.MessagesReceiver;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public final class NewsListFragment extends RunWhenResumedListFragment
    implements LoaderManager.LoaderCallbacks {
  public static NewsListFragment newInstance() {
    return new NewsListFragment();
  }

  /**
   * Created once with the fragment but registered only between onStart and onStop.
   */
  private final MessagesReceiver changeListener = new NewsDataListener(this);

  private CursorAdapter adapter;

  /**
   * Package-visible so NewsListLoader can query it; it is set in onActivityCreated, which runs
   * before onStart starts the loader.
   */
  MessageDatabase database;

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    database = TaxiTAapp.from(this).messageDb;
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    // The activity serves both as the adapter's context and as the activity used for text
    // appearances.
    adapter = new NewsListAdapter(this, getActivity(), inflater, getActivity());
    setListAdapter(adapter);
  }

  @Override
  public final Loader onCreateLoader(int id, Bundle args) {
    return new NewsListLoader(this, getActivity());
  }

  @Override
  public final void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);

    // For a cursor adapter, getItem returns the cursor moved to that position, so the columns
    // below belong to the tapped row.
    Cursor c = (Cursor) adapter.getItem(position);
    long messageId = c.getLong(c.getColumnIndexOrThrow("_id"));
    // The message_text column is passed to the detail screen as its URI argument.
    String uri = c.getString(c.getColumnIndexOrThrow("message_text"));

    // Rows with null or empty text are not opened.
    if (!TextUtils.isEmpty(uri)) {
      startActivity(NewDetailActivity.createIntent(getActivity(), messageId, uri));
    }
  }

  @Override
  public final void onLoadFinished(Loader l, Object data) {
    Cursor cursor = (Cursor) data;
    Logger.log("NewsListFragment", "onLoadFinished");
    // swapCursor, unlike changeCursor, does not close the previous cursor.
    adapter.swapCursor(cursor);
  }

  @Override
  public final void onLoaderReset(Loader l) {
    Logger.log("NewsListFragment", "onLoaderReset");
    // Dropping the cursor here stops the adapter from reading data the loader is about to release.
    adapter.swapCursor(null);
  }

  @Override
  public final void onStart() {
    super.onStart();
    // restartLoader rather than initLoader, so every start discards the old load and queries
    // again.
    getLoaderManager().restartLoader(0, null, this);
    changeListener.register(getActivity());
  }

  @Override
  public final void onStop() {
    super.onStop();
    // Unregisters from the same activity used at registration in onStart.
    changeListener.unregister(getActivity());
  }
}
