package cz.quatano.android.taxi.lib.dialog;

/**
 * Callbacky notifikující o reakci uživatele v potvrzovacím
 * dialogovém boxu.
 */
public interface ConfirmCallbacks {

	/**
	 * Uživatel kliknul buď na "Ne" nebo na "Ano"/"Ok"/apod.; lze zjistit identifikátor
	 * volání, pro nějž byl dialog spuštěn.
	 *
	 * @param callId identifikátor dialogového okna
	 * @param cancelled uživatel akci nepotvrdil (tlačítko "Ne" nebo zrušení dialogu)?
	 */
	void onConfirm(int callId, boolean cancelled);
}
