/*
 * Enumerates four driver states with explicit codes 0 to 3, each pairing the code that getId
 * returns with a string resource that getLabel resolves against the given Context; registry wraps
 * the enum in an EnumLookupTable.
 */
package cz.quatano.android.taxi.ta.api;

import android.content.Context;

import cz.quatano.android.taxi.lib.api.EcoClass;
import cz.quatano.android.taxi.lib.api.EnumLookupTable;
import cz.quatano.android.taxi.lib.api.LabeledCodedValue;
import cz.quatano.android.taxi.ta.R;

public enum DriverStatus implements LabeledCodedValue {
	NOT_IN_SHIFT(0, R.string.not_in_shift),
	FREE        (1, R.string.free),
	OCCUPIED    (2, R.string.occupied),
	PAUSE       (3, R.string.pause),
	;

	public static final String interfaceName = EcoClass.class.getName();
	public static final EnumLookupTable registry = new EnumLookupTable(DriverStatus.class);

	/**
	 * Designates FREE, code 1, as the default status rather than NOT_IN_SHIFT.
	 */
	public static final DriverStatus defaultStatus = FREE;

	/**
	 * Public, so callers can read the same value getId returns directly.
	 */
	public final int code;
	private final int labelRes;

	private DriverStatus(int code, int labelRes) {
		this.code = code;
		this.labelRes = labelRes;
	}

	@Override
	public final int getId() {
		return this.code;
	}

	@Override
	public final String getLabel(Context appContext) {
		return appContext.getString(this.labelRes);
	}
}
