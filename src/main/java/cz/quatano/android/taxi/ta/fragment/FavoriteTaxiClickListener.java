/*
 * Starts the offline favourite-taxi list activity on click, building its intent from whatever
 * activity hosts the held menu fragment at click time.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.OfflineFavoriteTaxiListActivity;

final class FavoriteTaxiClickListener implements View.OnClickListener {
    final MenuFragment fragment;

    FavoriteTaxiClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startActivity(
                OfflineFavoriteTaxiListActivity.createIntent(fragment.getActivity()));
    }
}
