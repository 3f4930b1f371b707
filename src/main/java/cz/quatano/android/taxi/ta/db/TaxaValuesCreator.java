/*
 * Creates TaxaDB.TaxaValues objects from a DataReader, and typed arrays of them, for use wherever
 * a ResultCreator is expected.
 */
package cz.quatano.android.taxi.ta.db;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;

/**
 * A creator for {@link TaxaDB.TaxaValues}.
 *
 */
final class TaxaValuesCreator extends ResultCreator {

    @Override
    public final Object createFromReader(final DataReader reader) {
        return new TaxaDB.TaxaValues(reader);
    }

    @Override
    public final Object[] newArray(final int size) {
        // Array elements start as null; only the array type is fixed.
        return new TaxaDB.TaxaValues[size];
    }

}
