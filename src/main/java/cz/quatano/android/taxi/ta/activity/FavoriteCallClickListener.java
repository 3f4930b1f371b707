/*
 * Starts a phone call to the favorite taxi whose list position is stored as the tag of the clicked
 * view.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.lib.util.IntentUtils;
import cz.quatano.android.taxi.ta.api.ApiCommon;

final class FavoriteCallClickListener implements View.OnClickListener {

    final FavoriteTaxiAdapter adapter;

    FavoriteCallClickListener(FavoriteTaxiAdapter iAdapter) {
        adapter = iAdapter;
    }

    @Override
    public final void onClick(View view) {
        int position;
        // The tag is the row position that FavoriteTaxiAdapter.getView writes on each bind, so a
        // recycled row dials the number it currently shows.
        position = (Integer) view.getTag();
        ApiCommon.ApiFavoriteTaxi taxi;
        taxi = adapter.getTaxi(position);
        adapter.hostActivity.startActivity(IntentUtils.createCallIntent(taxi.phoneNumber));
    }

}
