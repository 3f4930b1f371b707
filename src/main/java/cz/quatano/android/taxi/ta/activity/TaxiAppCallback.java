/*
 * Two checks an implementation answers against the running application: whether it applies to that
 * application, and whether it is ready.
 */
package cz.quatano.android.taxi.ta.activity;

import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Common Callback interface of a Taxi Application
 */
public interface TaxiAppCallback
{
    
    public boolean isAvailableFor(TaxiTAapp taxiTAapp);
    public boolean isReadyFor(TaxiTAapp taxiTAapp);

}
