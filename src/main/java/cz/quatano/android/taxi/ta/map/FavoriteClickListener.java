/*
 * Toggles whether the taxi in the owning tooltip is a favorite by editing the database's per-login
 * map of driver ID to favorite in place, then redrawing the tooltip. Removal needs only the
 * location's driver ID, while adding needs loaded driver details and a new ID from nextTaxiId.
 * Saving and broadcasting happen only when a login key exists and the map really changed.
 */
package cz.quatano.android.taxi.ta.map;

import android.view.View;

import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.FavoriteTaxiDb;

import java.util.HashMap;
import java.util.Map;

/**
 * Tap to add the selected taxi to favorites or remove it from them.
 */
final class FavoriteClickListener implements View.OnClickListener {

    final TaxiTooltip owner;

    FavoriteClickListener(TaxiTooltip owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // Toggle favorite
        if (owner.database.hasFavoriteTaxi(owner.taxiData.location.driverId)) {
            final FavoriteTaxiDb database = owner.database;
            final int driverId = owner.taxiData.location.driverId;
            // Favorites are kept per login key
            final String login = database.loginState.getDriverIdOr(null);
            // A non-null result from remove means this driver was in the map, so a save only
            // follows a real removal; with no login key nothing is touched.
            if (login != null && database.favoriteTaxis.containsKey(login) && ((Map) database.favoriteTaxis.get(login)).remove(Integer.valueOf(driverId)) != null) {
                database.saveAndBroadcast();
            }
            // Runs even when nothing was removed, so the button icon always matches
            // hasFavoriteTaxi again.
            owner.refreshView();
        } else {
            // The favorite is built from driver details, so without them the tap does nothing.
            if (owner.taxiData.driver != null) {
                final FavoriteTaxiDb database = owner.database;
                final ApiCommon.ApiFavoriteTaxi favorite = new ApiCommon.ApiFavoriteTaxi(owner.taxiData.driver, owner.database.nextTaxiId());
                final String login = database.loginState.getDriverIdOr(null);
                if (login != null) {
                    // The login's map is created on its first favorite; putting by driverId
                    // replaces an earlier entry for the same driver.
                    if (!database.favoriteTaxis.containsKey(login)) {
                        database.favoriteTaxis.put(login, new HashMap<>());
                    }
                    ((Map) database.favoriteTaxis.get(login)).put(favorite.driverId, favorite);
                    database.saveAndBroadcast();
                }
                owner.refreshView();
            }
        }
    }
}
