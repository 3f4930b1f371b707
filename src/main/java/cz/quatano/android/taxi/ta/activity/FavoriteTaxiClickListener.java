/*
 * Opens the message list for a favourite taxi. The clicked view's tag must hold the row position
 * as an Integer. getTaxi maps that position to the taxi, which is wrapped as the recipient.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.api.ApiCommon;

final class FavoriteTaxiClickListener implements View.OnClickListener
{
    final FavoriteTaxiAdapter adapter;

    FavoriteTaxiClickListener(FavoriteTaxiAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        int position = (Integer) v.getTag();
        cz.quatano.android.taxi.ta.api.ApiCommon.ApiFavoriteTaxi taxi = this.adapter.getTaxi(position);
        this.adapter.hostActivity.startActivity(MessageListActivity.createIntent(this.adapter.hostActivity, new ApiCommon.ApiRecipient(taxi)));
    }
}
