package cz.quatano.android.taxi.lib.dialog;

/**
 * Callbacky notifikující o výběru položky v dialogu pro výběr
 * jedné možnosti.
 */
public interface SingleChoiceCallbacks {

	/**
	 * Uživatel vybral položku nebo dialog zrušil; lze zjistit identifikátor
	 * volání, pro nějž byl dialog spuštěn.
	 *
	 * @param callId identifikátor dialogového okna z {@link SingleChoiceDialogFragment#newInstance}
	 * @param cancel byl dialog zrušen?
	 * @param position index vybrané položky (-1 při zrušení)
	 */
	void onSingleChoice(int callId, boolean cancel, int position);
}
