/*
 * Orders ApiFavoriteTaxi objects by ascending position, treating equal positions as equal.
 */
package cz.quatano.android.taxi.ta.db;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiFavoriteTaxi;

import java.util.Comparator;

/**
 * Class FavoriteTaxiComparator compare two taxis
 */
public final class FavoriteTaxiComparator implements Comparator {

    public FavoriteTaxiComparator(FavoriteTaxiDb favoriteTaxiDb) {
        this.favoriteDb = favoriteTaxiDb;
    }

    final FavoriteTaxiDb favoriteDb;

    @Override
    public final int compare(Object t1, Object taxi2) {
        // Both arguments must be ApiFavoriteTaxi or the casts throw ClassCastException.
        ApiFavoriteTaxi o1 = (ApiFavoriteTaxi) t1;
        ApiFavoriteTaxi o2 = (ApiFavoriteTaxi) taxi2;

        // For example, positions 2 and 5 give -1, 5 and 2 give 1.
        if (o1.position == o2.position) {
            return 0;
        } else {
            return (o1.position < o2.position ? -1 : 1);
        }
    }
}
