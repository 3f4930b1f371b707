/*
 * Four price kinds with getId codes, registered in an EnumLookup.
 */
package cz.quatano.android.taxi.ta.api;

import cz.quatano.android.taxi.lib.api.CodedValue;
import cz.quatano.android.taxi.lib.api.EnumLookup;

public enum PriceType implements CodedValue {
	NORMAL,
	LIMIT_PRICE,
	GUARANTEED_PRICE,
	RIDER,
	;

	public static final EnumLookup registry = new EnumLookup(PriceType.class);

	/**
	 * Follows declaration order: RIDER, ordinal 3, gets code 4, so reordering the constants
	 * changes every code after the move.
	 */
	final int code = 1+ordinal();
	private final int reserved= 0;

	@Override
	public final int getId() {
		return this.code;
	}
}
