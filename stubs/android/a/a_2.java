package android.a;

import android.util.Base64;

/**
 * Stand-in for the obfuscated Base64 helper android.a.a_2 that the app uses for photos in JSON;
 * hands on to android.util.Base64.
 */
public final class a_2 {

	/**
	 * Decodes Base64 text to bytes.
	 */
	public static byte[] a(final String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}

	/**
	 * Encodes bytes as Base64 text on one line.
	 */
	public static String a(final byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

}
