/*
 * Lists the stored favorite taxis, with multi-select actions on the list. A FavoriteTaxiReceiver
 * is registered only while the activity is started and reacts to changes in the favorite-taxi
 * store. A data-set observer on the adapter reacts to each change of the adapter's contents.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ViewFlipper;

import cz.quatano.android.taxi.lib.widget.ABSListView;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;
import cz.quatano.android.taxi.ta.db.FavoriteTaxiDb;
import cz.quatano.android.taxi.ta.db.FavoriteTaxiReceiver;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public class OfflineFavoriteTaxiListActivity extends TaxiSherlockActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, OfflineFavoriteTaxiListActivity.class);
    }

    private final FavoriteTaxiReceiver dbObserver = new FavoriteTaxiReloader(this);

    ViewFlipper flipper;
    ABSListView listView;

    FavoriteTaxiDb favoriteStore;
    FavoriteTaxiAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_favorite_taxi_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        flipper = (ViewFlipper) findViewById(R.id.flipper);

        listView = (ABSListView) findViewById(android.R.id.list);

        favoriteStore = TaxiTAapp.from(this).favoriteTaxiDb;

        adapter = new FavoriteTaxiAdapter(this, this);
        adapter.registerDataSetObserver(new OfflineFavoriteDataObserver(this));
        listView.setAdapter(adapter);

        listView.setMultiChoiceModeListener(new OfflineFavoriteActionModeCallback(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Changes made while the activity was stopped were not observed, so after registering, the
        // handler is invoked once by hand to catch up with the current store contents.
        dbObserver.register(this);
        dbObserver.onFavoriteTaxiChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onStart, so no callbacks reach a
        // stopped activity.
        dbObserver.unregister(this);
    }

}
