/*
 * Abstract map activity that turns on the map view's traffic layer once the parent post-create
 * step has run.
 */
package cz.quatano.android.taxi.ta.activity.base;

import android.os.Bundle;

public abstract class TrafficActivity extends TaxiBaseActivity
{
    /** {@inheritDoc} */
    @Override
    public final void onMapPostCreate(Bundle savedInstanceState)
    {
        super.onMapPostCreate(savedInstanceState);

        // The method is final, so subclasses cannot drop this step.
        getMapView().setTraffic(true);
    }
}
