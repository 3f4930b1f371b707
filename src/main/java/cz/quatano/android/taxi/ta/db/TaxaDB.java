/*
 * Connects the driver app to the lib's TaxameterDb. It supplies this app's TaxaValues subclass for
 * new and read values, and the start intent of TaxameterService. getValues casts the lib's values
 * field back to TaxaDB.TaxaValues, which holds as long as the values are made by
 * createDefaultValues or readValues here.
 */
package cz.quatano.android.taxi.ta.db;

import android.content.Intent;

import cz.quatano.android.taxi.lib.api.DataReader;
import cz.quatano.android.taxi.lib.api.ResultCreator;
import cz.quatano.android.taxi.lib.db.TaxameterDb;
import cz.quatano.android.taxi.ta.service.TaxameterService;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * The driver app's taxameter. The lib's orderId holds the id of the order the taxameter runs for.
 */
public class TaxaDB extends TaxameterDb {

    public TaxaDB(TaxiTAapp app) {
        super(app);
    }

    @Override
    public final TaxameterDb.TaxaValues createDefaultValues() {
        return new TaxaDB.TaxaValues();
    }

    @Override
    public final Intent getServiceIntent() {
        // context is the field inherited from TaxameterDb.
        return TaxameterService.getStartIntent(context);
    }

    @Override
    public final TaxameterDb.TaxaValues readValues(DataReader reader) {
        return new TaxaDB.TaxaValues(reader);
    }

    @Override
    public final TaxaDB.TaxaValues getValues() {
        // Throws ClassCastException if values holds any other TaxameterDb.TaxaValues subclass.
        return (TaxaDB.TaxaValues) values;
    }

    /**
     * Ride values of the driver app.
     */
    public static class TaxaValues extends TaxameterDb.TaxaValues {

        public static final ResultCreator CREATOR = new TaxaValuesCreator();

        public TaxaValues() {
            super();
        }

        public TaxaValues(DataReader reader) {
            super(reader);
        }
    }
}
