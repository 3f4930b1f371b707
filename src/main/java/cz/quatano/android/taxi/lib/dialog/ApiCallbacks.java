package cz.quatano.android.taxi.lib.dialog;

import android.os.Bundle;

/**
 * Callbacky směrem k volající aktivitě nebo fragmentu při zrušení
 * dialogu s průběhem.
 */
public interface ApiCallbacks {

	/**
	 * Uživatel zrušil dialogové okno. Je na volajícím, aby s tímto
	 * stavem naložil.
	 *
	 * @param progressId ID zobrazeného dialogu
	 * @param bundle bundle z argumentů dialogu
	 */
	void onProgressCancelled(int progressId, Bundle bundle);
}
