/*
 * Builds an intent that places a phone call directly. Starting ACTION_CALL needs the CALL_PHONE
 * permission.
 */
package cz.quatano.android.lib.util;

import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {

	/**
	 * Returns an intent that calls phoneNumber at once (ACTION_CALL on a tel: uri).
	 */
	public static Intent createCallIntent(final String phoneNumber) {
		// The number goes in as the scheme-specific part of a tel: uri and is encoded by
		// Uri.fromParts.
		return new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null));
	}
}
