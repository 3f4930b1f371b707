/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and returns the 20-byte digest as 40 lowercase hex
 * digits.
 */
package cz.quatano.android.lib.digest;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha1HexEncoder {

	public static String sha1Hex(final String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-1");
        final byte[] bytes = s.getBytes("utf-8");
        digest.update(bytes, 0, bytes.length);
        final byte[] sha1hash = digest.digest();
        
        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < sha1hash.length; i++) {
            // The mask is needed because the byte is sign-extended before shifting: 0xAB is -85,
            // -85 >>> 4 keeps high one bits, and & 0x0F leaves 10, written 'a'.
            int halfbyte = (sha1hash[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((halfbyte >= 0) && (halfbyte <= 9)) {
                    buf.append((char) ('0' + halfbyte));
                } else {
                    buf.append((char) ('a' + (halfbyte - 10)));
                }

                halfbyte = sha1hash[i] & 0x0F;
            } while (two_halfs++ < 1);
        }

        return buf.toString();
    }
}
