/*
 * Supplies the offline favorite taxi list with one row per entry of the replaceable taxis list,
 * reusing row views through a holder kept as the view tag. The call button, the chat button and
 * the checkbox of each row carry their list position in tags. Shared listener instances read those
 * tags back through getTaxi. Item ids are the taxis' driver ids, so ids checked in the list map
 * straight to favorite entries.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cz.quatano.android.taxi.lib.common.Pair;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;

import java.util.ArrayList;
import java.util.List;

final class FavoriteTaxiAdapter extends BaseAdapter {

    final OfflineFavoriteTaxiListActivity activity;
    final Activity hostActivity;
    /**
     * FavoriteTaxiReloader replaces this list as a whole before it calls notifyDataSetChanged, and
     * every getter reads it directly, so a position is valid only against the current list.
     */
    List<ApiCommon.ApiFavoriteTaxi> taxis = new ArrayList<>();

    private final LayoutInflater inflater;
    /**
     * One listener instance serves all rows, and each call finds its row from the view tag.
     */
    private final CompoundButton.OnCheckedChangeListener checkChangeListener
            = new FavoriteCheckedChangeListener(this);
    private final View.OnClickListener callClickListener = new FavoriteCallClickListener(this);
    private final View.OnClickListener chatClickListener = new FavoriteTaxiClickListener(
            this);

    public FavoriteTaxiAdapter(OfflineFavoriteTaxiListActivity iAct,
                               Activity hostAct) {
        super();
        activity = iAct;
        hostActivity = hostAct;
        inflater = LayoutInflater.from(hostAct);
    }

    public final ApiCommon.ApiFavoriteTaxi getTaxi(int position) {
        return taxis.get(position);
    }

    @Override
    public final int getCount() {
        return taxis.size();
    }

    @Override
    public final Object getItem(int position) {
        return getTaxi(position);
    }

    @Override
    public final long getItemId(int position) {
        // The driver id is widened to long here, and the delete action casts it back to int to
        // find the map keys.
        return getTaxi(position).driverId;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        final ItemViewHolder holder;
        // A new row is inflated and its views are looked up once, while a recycled row takes the
        // holder from its tag instead.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_favorite_taxi, viewGroup,
                    false);
            holder = new ItemViewHolder(this);
            holder.checkBox = ((CheckBox) view.findViewById(R.id.chckBox));
            holder.iconView = ((ImageView) view.findViewById(R.id.imgCar));
            holder.arrowView = ((ImageView) view.findViewById(R.id.imgDriver));
            holder.titleView = ((TextView) view.findViewById(R.id.txtName));
            holder.subtitleView = ((TextView) view.findViewById(R.id.txtNick));
            holder.detailView = ((TextView) view.findViewById(R.id.txtPhone));
            // rowView holds the call button and dividerView the chat button; their click listeners
            // are set once per inflated row because only the tags change between positions.
            holder.rowView = view.findViewById(R.id.btnCall);
            holder.dividerView = view.findViewById(R.id.btnChat);
            view.setTag(holder);

            holder.rowView.setOnClickListener(callClickListener);
            holder.dividerView.setOnClickListener(chatClickListener);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        final ApiCommon.ApiFavoriteTaxi taxi = getTaxi(position);
        // The listener is removed before setChecked so that restoring the checked state of a
        // recycled row does not report a change under the previous row's tag.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setTag(new Pair(Integer.valueOf(position), Long.valueOf(getItemId(position))));
        // The parent is assumed to be an AbsListView, and the checkbox follows the list's own
        // checked state for this position.
        holder.checkBox.setChecked(((AbsListView) viewGroup).isItemChecked(position));
        holder.checkBox.setOnCheckedChangeListener(checkChangeListener);
        holder.iconView.setImageBitmap(taxi.carPhoto);
        holder.arrowView.setImageBitmap(taxi.photo);
        holder.titleView.setText(taxi.firstName + " " + taxi.lastName);
        holder.subtitleView.setText(taxi.nick);
        holder.detailView.setText(taxi.phoneNumber);
        // The tags are rewritten on every bind because a recycled row may now show a different
        // position.
        holder.rowView.setTag(position);
        holder.dividerView.setTag(position);
        // The buttons are kept unfocusable so that the row itself still takes the list's item
        // clicks.
        holder.rowView.setFocusable(false);
        holder.dividerView.setFocusable(false);
        return view;
    }

}
