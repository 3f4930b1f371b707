/*
 * Checks that a PropertyRadioButtonLine built from an attribute set takes its label from the
 * library's text1 attribute. The set is built by Robolectric and holds that one attribute only.
 */
package cz.quatano.android.taxi.lib.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.lib.R;

@RunWith(RobolectricTestRunner.class)
public class PropertyRadioButtonLineTest {

	@Test
	public void labelComesFromTheText1Attribute() {
		PropertyRadioButtonLine line = new PropertyRadioButtonLine(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().addAttribute(R.attr.text1, "Too far away").build());

		assertEquals("Too far away", line.getText());
	}
}
