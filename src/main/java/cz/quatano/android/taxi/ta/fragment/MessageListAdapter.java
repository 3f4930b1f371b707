/*
 * Cursor-backed adapter for one conversation's messages: newView inflates a row and stores a
 * MessageViewHolder of its views as the row's tag, and bindView reads the current cursor row by
 * column name into those views. It is built with a null cursor, so the list stays empty until a
 * cursor is swapped in. Rows with an order id show a button wired to the fragment's click
 * listener, and the contact icon follows the fragment's current recipient type.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.OpponentType;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

final class MessageListAdapter extends CursorAdapter {
  final MessageListFragment fragment;

  final LayoutInflater inflater;

  MessageListAdapter(MessageListFragment fragment, Context context, LayoutInflater inflater) {
    // A null cursor with flags 0 means no auto-requery and no content observer; reloads have to
    // come from outside.
    super(context, null, 0);
    this.fragment = fragment;
    this.inflater = inflater;
  }

  @Override
  public final void bindView(View view, Context context, Cursor c) {
    // The holder was attached as the tag in newView, so this cast holds for every row this adapter
    // creates.
    MessageViewHolder holder = (MessageViewHolder) view.getTag();

    // send_time is read as epoch milliseconds and wrapped in a DateTime before formatting for the
    // context's locale.
    DateTime sentTime = new DateTime(c.getLong(c.getColumnIndexOrThrow("send_time")));
    holder.sendTimeView.setText(TimeUtils.formatDateTime(context, sentTime));
    holder.textView.setText(c.getString(c.getColumnIndexOrThrow("message_text")));

    final int orderIdColumn = c.getColumnIndexOrThrow("order_id");
    // A null order id hides the button and clears its listener, so a recycled row cannot keep a
    // previous message's order link.
    if (c.isNull(orderIdColumn)) {
      holder.openOrderButton.setVisibility(View.GONE);
      holder.openOrderButton.setOnClickListener(null);
    } else {
      holder.openOrderButton.setVisibility(View.VISIBLE);
      // The order id is stored as a boxed Integer on the button's tag for the shared click
      // listener to read back.
      holder.openOrderButton.setTag(c.getInt(orderIdColumn));
      holder.openOrderButton.setOnClickListener(fragment.clickListener);
    }

    // from_me is stored as an integer; any non-zero value counts as sent by the user.
    final boolean messageFromMe = c.getInt(c.getColumnIndexOrThrow("from_me")) != 0;

    final int rightLeftAlign;

    // Own messages are aligned right and others left; time and text get the same gravity so they
    // line up.
    if (messageFromMe) {
      rightLeftAlign = Gravity.RIGHT;
    } else {
      rightLeftAlign = Gravity.LEFT;
    }

    holder.sendTimeView.setGravity(rightLeftAlign);
    holder.textView.setGravity(rightLeftAlign);

    // Show contact icon
    if (fragment.recipient.recipientType.equals(OpponentType.PASSENGER)) {
      holder.iconView.setVisibility(View.VISIBLE);
      holder.iconView
          .setImageResource(TariffUtils.iconForSource(1));
    } else if (fragment.recipient.recipientType.equals(OpponentType.TAXI)) {
      holder.iconView.setVisibility(View.VISIBLE);
      holder.iconView
          .setImageResource(TariffUtils.iconForSource(3));
    } else if (fragment.recipient.recipientType.equals(OpponentType.DISPATCHING)) {
      holder.iconView.setVisibility(View.VISIBLE);
      holder.iconView
          .setImageResource(TariffUtils.iconForSource(2));
    } else {
      // Unknown recipient types hide the icon; visibility is set in every branch because rows are
      // reused.
      holder.iconView.setVisibility(View.GONE);
    }
  }

  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent) {
    // Not attached here; the list view adds the row itself.
    View rootView = inflater.inflate(R.layout.message_list_item, parent, false);

    MessageViewHolder holder = new MessageViewHolder(this);
    holder.openOrderButton = (Button) rootView.findViewById(R.id.open_order_btn);
    holder.sendTimeView = (TextView) rootView.findViewById(R.id.send_time);
    holder.textView = (TextView) rootView.findViewById(R.id.text);
    holder.iconView = (ImageView) rootView.findViewById(R.id.icon);

    // Storing the holder as the tag lets bindView skip findViewById on each bind.
    rootView.setTag(holder);

    return rootView;
  }
}
