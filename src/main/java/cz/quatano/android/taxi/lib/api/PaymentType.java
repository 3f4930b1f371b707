/*
 * Enumerates ways to pay for a ride, cash or a card brand, each with a numeric code, a label
 * string resource and three drawable resources for a button, its selected state and an icon.
 * getLabel turns the label resource into text through a Context, and LOOKUP maps a code back to
 * its constant.
 */
package cz.quatano.android.taxi.lib.api;

import android.content.Context;

import cz.quatano.android.taxi.lib.DrawableIds;
import cz.quatano.android.taxi.lib.StringIds;

/**
 * Způsob úhrady jízdy (hotovost nebo typ karty).
 */
public enum PaymentType implements PayableOption {
	/**
	 * Codes run 1 to 7 in declaration order, and these are the codes findByCode on LOOKUP accepts.
	 */
	CASH (1, StringIds.prop_payment_cash, DrawableIds.btn_platba_cash, DrawableIds.btn_platba_cash_on_normal, DrawableIds.ic_platba_cash),
	VISA (2, StringIds.prop_payment_visa, DrawableIds.btn_platba_visa, DrawableIds.btn_platba_visa_on_normal, DrawableIds.ic_platba_visa),
	MASTERCARD (3, StringIds.prop_payment_mastercard, DrawableIds.btn_platba_mastercard, DrawableIds.btn_platba_mastercard_on_normal, DrawableIds.ic_platba_mastercard),
	MAESTRO (4, StringIds.prop_payment_maestro, DrawableIds.btn_platba_maestro, DrawableIds.btn_platba_maestro_on_normal, DrawableIds.ic_platba_maestro),
	DISCOVERY (5, StringIds.prop_payment_discovery, DrawableIds.btn_platba_discovery, DrawableIds.btn_platba_discovery_on_normal, DrawableIds.ic_platba_discovery),
	DINERS_CLUB (6, StringIds.prop_payment_diners_club, DrawableIds.btn_platba_diners_club, DrawableIds.btn_platba_diners_club_on_normal, DrawableIds.ic_platba_diners_club),
	AMERICAN_EXPRESS (7, StringIds.prop_payment_american_express, DrawableIds.btn_platba_american_express, DrawableIds.btn_platba_american_express_on_normal, DrawableIds.ic_platba_american_express);

	/**
	 * Created after all seven constants, so LOOKUP sees every code from 1 for CASH to 7 for
	 * AMERICAN_EXPRESS.
	 */
	public static final EnumLookupTable LOOKUP = new EnumLookupTable(PaymentType.class);

	/**
	 * Arguments follow the order of each constant's list: code, label, button, selected button,
	 * icon.
	 */
	private PaymentType(int id, int labelId, int buttonId, int selectedButtonId, int iconId) {
		this.id = id;
		this.labelId = labelId;
		this.buttonId = buttonId;
		this.selectedButtonId = selectedButtonId;
		this.iconId = iconId;
	}

	private final int id;

	@Override
	public final int getId() {
		return id;
	}

	private final int labelId;

	/**
	 * Resource ID obrázku tlačítka.
	 */
	private final int buttonId;

	@Override
	public final String getLabel(Context ctx) {
		return ctx.getString(labelId);
	}

	/**
	 * Resource ID obrázku tlačítka ve stavu "on_normal".
	 */
	public final int selectedButtonId;

	/**
	 * Resource ID ikony platby.
	 */
	private final int iconId;
}
