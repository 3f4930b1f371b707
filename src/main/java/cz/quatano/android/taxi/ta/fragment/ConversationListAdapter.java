/*
 * Cursor adapter that renders one row per conversation. newView inflates a row, caches its child
 * views in an ItemViewHolder tag and records the row padding. bindView then fills those views from
 * cursor columns: read state sets the background, text style and colour, and opposite_type picks
 * the icon. The owning ConversationListFragment decides whether the checkbox shows and supplies
 * its listener. The adapter starts without a cursor, so no rows appear until one is supplied.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.lib.common.Pair;
import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.OpponentType;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

final class ConversationListAdapter extends CursorAdapter
{
    /**
     * My creator (needed for resources)
     */
    final ConversationListFragment fragment;
    /**
     * Cache
     */
    final LayoutInflater inflater;
    /**
     * Padding cache
     */
    int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * Constructor
     * 
     * @param context
     */
    ConversationListAdapter(ConversationListFragment fragment, Context context, LayoutInflater inflater)
    {
        // A null cursor and flags 0 mean no rows and no content observer or automatic requery
        // until a cursor is swapped in.
        super(context, null, 0);
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor)
    {
        final ItemViewHolder holder = (ItemViewHolder) view.getTag();

        // The title joins the name and the count, so opposite_name X with messagesCount 3 gives "X
        // (3)". Each getColumnIndexOrThrow throws if the cursor lacks that column.
        holder.titleView.setText(cursor.getString(cursor.getColumnIndexOrThrow("opposite_name"))
                + " (" + cursor.getInt(cursor.getColumnIndexOrThrow("messagesCount")) + ")");

        holder.subtitleView.setText(TimeUtils.formatDateTime(context, new DateTime(cursor.getLong(cursor.getColumnIndexOrThrow("send_time")))));

        // Despite its name, timeView holds the message text here, while subtitleView holds the
        // formatted send time.
        holder.timeView.setText(cursor.getString(cursor.getColumnIndexOrThrow("message_text")));

        if (fragment.disableCab)
        {
            holder.checkBox.setVisibility(View.GONE);
        }
        else
        {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The tag pairs the row position with the conversation _id, so the shared
            // checkedListener can tell which row changed.
            holder.checkBox.setTag(new Pair(Integer.valueOf(cursor.getPosition()), Long.valueOf(cursor.getLong(cursor
                    .getColumnIndexOrThrow("_id")))));

            holder.checkBox.setOnCheckedChangeListener(fragment.checkedListener);
        }

        // Appearance
        final boolean read = (cursor.getInt(cursor.getColumnIndexOrThrow("was_read")) != 0);
        // Setting a background can replace the row padding with the drawable's padding, so the
        // padding recorded in newView is applied again right after.
        holder.rootView.setBackgroundResource(read ? R.drawable.bg_checkable_list_item_greyed : R.drawable.bg_checkable_list_item);
        holder.rootView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        holder.titleView.setTextAppearance(context, read ? R.style.TextAppereance_Medium : R.style.TextAppereance_Medium_Bold);
        holder.timeView.setTextAppearance(context, read ? R.style.TextAppereance_Small : R.style.TextAppereance_Small_Bold);
        holder.titleView.setTextColor(fragment.getResources().getColor(read ? R.color.greyed_text : android.R.color.primary_text_light));
        holder.subtitleView.setTextColor(fragment.getResources().getColor(read ? R.color.greyed_text : android.R.color.secondary_text_light));
        holder.timeView.setTextColor(fragment.getResources().getColor(read ? R.color.greyed_text : android.R.color.secondary_text_light));

        OpponentType opponentType = OpponentType.fromCode(cursor.getInt(cursor.getColumnIndexOrThrow("opposite_type")));

        // Each of the three known opponent types shows an icon from TariffUtils. Any other type
        // hides the icon, which matters because rows are reused and an earlier binding may have
        // made it visible.
        if (opponentType.equals(OpponentType.PASSENGER))
        {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(TariffUtils.iconForSource(1));
        }
        else if (opponentType.equals(OpponentType.TAXI))
        {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(TariffUtils.iconForSource(3));
        }
        else if (opponentType.equals(OpponentType.DISPATCHING))
        {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(TariffUtils.iconForSource(2));
        }
        else
        {
            holder.iconView.setVisibility(View.GONE);
        }

    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        View root = inflater.inflate(R.layout.conversation_list_item, parent, false);

        // Store padding
        paddingLeft = root.getPaddingLeft();
        paddingTop = root.getPaddingTop();
        paddingRight = root.getPaddingRight();
        paddingBottom = root.getPaddingBottom();

        // Bind views
        ItemViewHolder holder = new ItemViewHolder(this);
        holder.rootView = root.findViewById(R.id.inner_layout);
        holder.checkBox = (CheckBox) root.findViewById(R.id.chckBox);
        holder.titleView = (TextView) root.findViewById(R.id.opposite_name);
        holder.subtitleView = (TextView) root.findViewById(R.id.send_time);
        holder.timeView = (TextView) root.findViewById(R.id.text);
        holder.iconView = (ImageView) root.findViewById(R.id.icon);

        root.setTag(holder);
        return root;
    }
}
