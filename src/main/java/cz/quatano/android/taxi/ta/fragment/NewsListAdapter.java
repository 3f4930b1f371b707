/*
 * Cursor adapter for news rows: newView inflates a row and tags it with a NewsViewHolder, and
 * bindView fills the date and title from the cursor and picks bold or regular text styles from the
 * read flag. It starts with a null cursor and shows nothing until one is swapped in.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;

final class NewsListAdapter extends CursorAdapter {
  final NewsListFragment fragment;

  final LayoutInflater inflater;

  final Activity activity;

  NewsListAdapter(NewsListFragment fragment, Context context, LayoutInflater inflater, Activity activity) {
    // A null cursor with flags 0 means no automatic requery or content observer; the fragment's
    // loader supplies cursors.
    super(context, null, 0);
    this.fragment = fragment;
    this.inflater = inflater;
    this.activity = activity;
  }

  @Override
  public final void bindView(View view, Context context, Cursor c) {
    NewsViewHolder holder = (NewsViewHolder) view.getTag();

    // The date column is shown as the stored string, with no date parsing or formatting.
    holder.dateView.setText(c.getString(c.getColumnIndexOrThrow("message_date")));
    holder.titleView.setText(c.getString(c.getColumnIndexOrThrow("message_title")));

    // was_read of 0 marks an unread item and gets bold styles; any other value gets regular ones.
    // Both branches set the style because recycled rows keep their previous appearance.
    if (c.getInt(c.getColumnIndexOrThrow("was_read")) == 0) {
      holder.dateView.setTextAppearance(activity, R.style.TextAppereance_Small_Bold);
      holder.titleView.setTextAppearance(activity, R.style.TextAppereance_Medium_Bold);
    } else {
      holder.dateView.setTextAppearance(activity, R.style.TextAppereance_Small);
      holder.titleView.setTextAppearance(activity, R.style.TextAppereance_Medium);
    }
  }

  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.news_list_item, parent, false);

    // The holder keeps the two text views so bindView avoids repeated lookups.
    NewsViewHolder holder = new NewsViewHolder(this);
    holder.dateView = (TextView) rootView.findViewById(R.id.date);
    holder.titleView = (TextView) rootView.findViewById(R.id.title);

    // bindView casts this tag back, so every row must come from this method.
    rootView.setTag(holder);

    return rootView;
  }
}
