/*
 * Runs under Robolectric because Intent and its Uri need Android classes on a plain JVM. Checks
 * that createCallIntent makes an ACTION_CALL intent whose tel data holds the number exactly as
 * given, with its plus sign and spaces.
 */
package cz.quatano.android.lib.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

	@Test
	public void callIntentDialsTheNumber() {
		final Intent intent = IntentUtils.createCallIntent("+420 777 123 456");
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel", intent.getData().getScheme());
		assertEquals("+420 777 123 456", intent.getData().getSchemeSpecificPart());
	}
}
