/*
 * Enumerates order types, each with a numeric code and a string resource for its label; LOOKUP
 * resolves a code back to its constant.
 */
package cz.quatano.android.taxi.lib.api;

import android.content.Context;

import cz.quatano.android.taxi.lib.StringIds;

public enum OrderType implements LabeledCodedValue {
	ORDER (1, StringIds.order_type_order),
	LIMIT_PRICE (2, StringIds.order_type_limit_price),
	GUARANTEED_PRICE (3, StringIds.order_type_guaranteed_price),
	CARPOOL (4, StringIds.order_type_carpool),
	UNORDERED_ORDER (5, StringIds.order_type_unordered_order);
	;

	public static final EnumLookupTable LOOKUP = new EnumLookupTable(OrderType.class);

	private OrderType(int code, int nameId) {
		this.id = code;
		this.labelId = nameId;
	}

	/**
	 * Public, and getId returns the same code.
	 */
	public final int id;

	@Override
	public final int getId() {
		return id;
	}

	private final int labelId;

	@Override
	public final String getLabel(Context ctx) {
		return ctx.getString(labelId);
	}
}
