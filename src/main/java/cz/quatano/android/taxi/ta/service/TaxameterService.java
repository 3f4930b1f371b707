package cz.quatano.android.taxi.ta.service;

import android.content.Context;
import android.content.Intent;

import cz.quatano.android.taxi.lib.service.TaxameterService2;

/**
 * Background service which run taxiimeter.
 */

public class TaxameterService extends TaxameterService2
{
    /**
     * Method for creating starting Intent.
     *
     * @param context
     *            Context.
     * @return Intent.
     */
    public static Intent getStartIntent(Context context)
    {
        // Explicit intent naming this subclass, so the system starts it rather than
        // TaxameterService2.
        return new Intent(context, TaxameterService.class);
    }
}
