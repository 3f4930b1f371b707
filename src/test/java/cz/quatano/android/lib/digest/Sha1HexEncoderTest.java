/*
 * Checks Sha1HexEncoder.sha1Hex against two known SHA-1 digests. Each is 40 lowercase hex
 * characters, two for each of the 20 digest bytes.
 */
package cz.quatano.android.lib.digest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Sha1HexEncoderTest {

	@Test
	public void encodesUtf8BytesAsLowercaseHex() throws Exception {
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Sha1HexEncoder.sha1Hex("abc"));
		assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", Sha1HexEncoder.sha1Hex(""));
	}
}
