/*
 * Lists five ride evidence options, each with a fixed numeric code from 1 to 5 returned by getId
 * and a string resource that getLabel resolves against the given Context; registry wraps the enum
 * in an EnumLookupTable.
 */
package cz.quatano.android.taxi.ta.api;

import android.content.Context;

import cz.quatano.android.taxi.lib.api.EnumLookupTable;
import cz.quatano.android.taxi.lib.api.LabeledCodedValue;
import cz.quatano.android.taxi.ta.R;

public enum RideEvidenceOption implements LabeledCodedValue {
	NORMAL             (1, R.string.rideEvidenceEnter),
	LIMIT_PRICE        (2, R.string.rideEvidenceLimitPriceSumInfo),
	GUARANTEED_PRICE   (3, R.string.rideEvidenceGuaranteedPriceSumInfo),
	CORPORATE          (4, R.string.rideEvidenceCorporatePay),
	BONUS_CREDIT       (5, R.string.rideEvidenceCreditPay),
	;

	public static final EnumLookupTable registry = new EnumLookupTable(RideEvidenceOption.class);

	/**
	 * Set explicitly per constant, so unlike an ordinal-based code it stays the same if the
	 * constants are reordered.
	 */
	private final int code;
	private final int labelRes;

	private RideEvidenceOption(int code, int labelRes) {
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
