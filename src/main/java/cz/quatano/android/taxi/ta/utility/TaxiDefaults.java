/*
 * Subclass of Defaults that adds only an explicit empty constructor.
 */
package cz.quatano.android.taxi.ta.utility;

import cz.quatano.android.taxi.lib.common.Defaults;

public final class TaxiDefaults extends Defaults {
    public TaxiDefaults() {

    }
}
