package cz.quatano.android.taxi.lib.api;

import android.content.Context;

/**
 * Hodnota, která má přidaný popisek.
 */
public interface LabeledCodedValue extends CodedValue {

	/**
	 * Text, jímž je identifikována tato položka.
	 *
	 * @param ctx kontext potřebný k extrakci textového řetězce
	 * @return název položky
	 */
	String getLabel(Context ctx);
}
