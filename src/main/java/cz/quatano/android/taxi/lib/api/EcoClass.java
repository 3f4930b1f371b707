/*
 * Enumerates eco classes, each pairing a numeric code with a string resource that getLabel turns
 * into text; LOOKUP maps a code back to its constant.
 */
package cz.quatano.android.taxi.lib.api;

import android.content.Context;

import cz.quatano.android.taxi.lib.StringIds;

public enum EcoClass implements LabeledCodedValue {
	NONE(1, StringIds.prop_eco_no),
	ELECTRO(2, StringIds.prop_eco_electro),
	CLASS_LPG(3, StringIds.prop_eco_lpg),
	CLASS_CNG(4, StringIds.prop_eco_cng),
	CLASS_HUMAN(5, StringIds.prop_eco_human);

	/**
	 * Built after all constants exist, so it sees all five codes.
	 */
	public static final EnumLookupTable LOOKUP = new EnumLookupTable(EcoClass.class);

	EcoClass(int id, int labelId) {
		this.id = id;
		this.labelId = labelId;
	}

	private final int id;
	public final int getId() {
		return id;
	}

	private final int labelId;
	public final String getLabel(Context ctx) {
		return ctx.getString(labelId);
	}
}
