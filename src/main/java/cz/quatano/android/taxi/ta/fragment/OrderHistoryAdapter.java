/*
 * Load-more adapter for order history rows: getItemView reuses a recycled row with its
 * OrderViewHolder tag or inflates a new one, then fills it from the order tooltip at that
 * position. The start time falls back to the "now" string when absent, the cancelled label shows
 * only for the two cancelled ride states, and the exit address line is hidden when empty.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cz.quatano.android.taxi.lib.adapter.LoadMoreListAdapter;
import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;

final class OrderHistoryAdapter extends LoadMoreListAdapter {
  final OrderHistoryFragment fragment;

  public OrderHistoryAdapter(OrderHistoryFragment fragment, Context context) {
    super(context);
    this.fragment = fragment;
  }

  @Override
  public final View getItemView(int position, View convertView, ViewGroup parent) {
    View rootView;
    OrderViewHolder holder;

    // A null convertView means there is no row to recycle, so views are inflated and looked up
    // once here.
    if (convertView == null) {
      rootView = inflater.inflate(R.layout.list_item_order, parent, false);

      holder = new OrderViewHolder(this);
      holder.recordIcon = (ImageView) rootView.findViewById(R.id.imgManRecord);
      holder.serviceIcon = (ImageView) rootView.findViewById(R.id.imgService);
      holder.startTimeView = (TextView) rootView.findViewById(R.id.textStartTime);
      holder.canceledView = (TextView) rootView.findViewById(R.id.textCanceled);
      holder.startAddressView = (TextView) rootView.findViewById(R.id.textStartAddress);
      holder.exitAddressView = (TextView) rootView.findViewById(R.id.textExitAddress);

      // The holder is kept as the tag so a recycled row can skip findViewById.
      rootView.setTag(holder);
    } else {
      rootView = convertView;
      // Reused rows must come from this method, or this cast fails.
      holder = (OrderViewHolder) convertView.getTag();
    }

    // The cast requires the adapter's items to be order tooltips, which is what the fragment adds
    // from history results.
    ApiCommon.ApiOrderTAToolTip orderTAToolTip = (ApiCommon.ApiOrderTAToolTip) getItem(position);

    // The record icon is hidden for every row here.
    holder.recordIcon.setVisibility(View.GONE);

    // The icon comes from the order's service, whose resource id is stored on the service object.
    holder.serviceIcon.setImageResource(orderTAToolTip.service.iconResId);

    // A null start time shows the localized "now" string; any other value is formatted with the
    // adapter's context.
    String startTimeString = (orderTAToolTip.startTime == null)
        ? fragment.getString(R.string.now)
        : TimeUtils.formatDateTime(context, orderTAToolTip.startTime);

    holder.startTimeView.setText(startTimeString);
    // Visible for passenger or taxi cancellation and gone for all other states, set on every bind
    // since rows are recycled.
    holder.canceledView.setVisibility((orderTAToolTip.state == cz.quatano.android.taxi.lib.api.RideState.CANCELED_BY_PASSENGER
        || orderTAToolTip.state == cz.quatano.android.taxi.lib.api.RideState.CANCELED_BY_TAXI) ? View.VISIBLE : View.GONE);

    holder.startAddressView.setText(orderTAToolTip.startAddress);

    // isEmpty covers both null and "", hiding the exit line in either case.
    if (TextUtils.isEmpty(orderTAToolTip.exitAddress)) {
      holder.exitAddressView.setVisibility(View.GONE);
    } else {
      holder.exitAddressView.setVisibility(View.VISIBLE);
      holder.exitAddressView.setText(orderTAToolTip.exitAddress);
    }

    return rootView;
  }
}
