/*
 * Checks that the answer to a ConfirmDialogFragment reaches the hosting activity's onConfirm
 * together with its call id. Host records each callback as a string. answer shows a dialog, clicks
 * one of its buttons and idles the main looper so the callback runs.
 */
package cz.quatano.android.taxi.lib.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogFragmentTest {

	public static class Host extends SherlockFragmentActivity implements ConfirmCallbacks {
		final List<String> answers = new ArrayList<String>();

		@Override
		public void onConfirm(int callId, boolean cancelled) {
			answers.add(callId + (cancelled ? " cancelled" : " confirmed"));
		}
	}

	private static void answer(Host host, int id, int button) {
		ConfirmDialogFragment.newInstance(id, "Warning", "Delete the conversation?", true, true, true)
				.show(host.getSupportFragmentManager(), "confirm" + id);
		// The fragment transaction is committed later, so the looper runs before the dialog is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void answerReachesTheHost() {
		// setup runs the host to resumed before any dialog is shown.
		Host host = Robolectric.buildActivity(Host.class).setup().get();

		answer(host, 7, DialogInterface.BUTTON_POSITIVE);
		answer(host, 8, DialogInterface.BUTTON_NEGATIVE);

		// The positive button reports confirmed and the negative one cancelled, each with the id
		// its dialog was created with.
		assertEquals(Arrays.asList("7 confirmed", "8 cancelled"), host.answers);
	}
}
