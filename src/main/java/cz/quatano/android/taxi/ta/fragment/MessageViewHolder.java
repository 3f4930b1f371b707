/*
 * Caches the four views of one message row; the adapter's newView fills it and bindView reads it
 * back from the row's tag.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class MessageViewHolder {
  final MessageListAdapter adapter;

  Button openOrderButton;

  TextView sendTimeView;

  TextView textView;

  ImageView iconView;

  MessageViewHolder(MessageListAdapter adapter) {
    this.adapter = adapter;
  }
}
