/*
 * Robolectric tests of the SOS feature, each starting from a reset backend with driver novak free,
 * logged in and on the conversation list. Two tests attach a SosButtonFragment by hand, press its
 * button and check both the button and the sos flag the backend stores for novak. The third starts
 * ApiService so its poll brings in svoboda's SOS and shows an IncomingSosDialog. Replies and
 * timers arrive asynchronously, so settleUntil lets the app run in steps until the expected state
 * holds.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.activity.ConversationListActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiService;
import cz.quatano.android.taxi.ta.api.DriverStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SOS: the driver's own button, and another driver's SOS coming in by the poll.
 */
@RunWith(RobolectricTestRunner.class)
public class SosButtonFragmentTest {

    /**
     * A fresh AppRun per test; tearDown closes it after every test, including failing ones.
     */
    private final AppRun app = new AppRun();

    @After
    public void tearDown() {
        app.close();
    }

    /** The driver novak, free and logged in, on a screen of the app. */
    @Before
    public void setUp() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        // Reset first so a status or SOS flag left by an earlier test cannot change what sosOf
        // reports.
        AppRun.backend("{\"action\":\"reset\"}");
        AppRun.backend("{\"action\":\"setStatus\",\"login\":\"novak\",\"status\":" + DriverStatus.FREE.code + "}");
        app.logInNovak();
        app.launch(ConversationListActivity.createIntent(ctx));
    }

    /**
     * Checks the condition before each of at most 30 settle rounds and stops once it holds, then
     * asserts it again, so a condition never met within 30 rounds fails the test instead of
     * passing silently.
     */
    private void settleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 30 && !condition.call(); i++) {
            app.settle();
        }
        assertTrue(condition.call());
    }

    private static boolean sosOf(String login) throws Exception {
        // Reads the flag as the backend keeps it, not as the button shows it.
        return AppRun.backend("{\"action\":\"driver\",\"login\":\"" + login + "\"}").getBoolean("sos");
    }

    /** The button counts down five seconds, then sends the SOS; pressing it again cancels it. */
    @Test
    public void sosSentCountedDownAndCancelled() throws Exception {
        final ConversationListActivity activity = (ConversationListActivity) app.top();
        final SosButtonFragment fragment = new SosButtonFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "sos").commit();
        // Runs the committed add now, so the fragment is attached before its button is clicked.
        activity.getSupportFragmentManager().executePendingTransactions();

        fragment.sosButton.performClick();
        // Right after the click the countdown reads 5 s and the backend still has no SOS, so the
        // send waits for the countdown.
        assertEquals("5 s", fragment.sosButton.getText().toString());
        assertFalse(sosOf("novak"));
        settleUntil(() -> sosOf("novak"));
        // One more round before the button is checked, since the backend flag can be set before
        // the app has handled the answer.
        app.settle();
        assertTrue(fragment.sosButton.isChecked());
        assertEquals("SOS", fragment.sosButton.getText().toString());

        fragment.sosButton.performClick();
        settleUntil(() -> !sosOf("novak"));
        app.settle();
        assertFalse(fragment.sosButton.isChecked());
    }

    /** Pressing the button again during the countdown sends nothing. */
    @Test
    public void sosCancelledInItsCountdown() throws Exception {
        final ConversationListActivity activity = (ConversationListActivity) app.top();
        final SosButtonFragment fragment = new SosButtonFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "sos").commit();
        activity.getSupportFragmentManager().executePendingTransactions();

        fragment.sosButton.performClick();
        fragment.sosButton.performClick();
        assertEquals("SOS", fragment.sosButton.getText().toString());
        final long end = System.currentTimeMillis() + 6000;
        // Waits six seconds of real time, one past the countdown, so a send that was not cancelled
        // would have reached the backend.
        settleUntil(() -> System.currentTimeMillis() > end);
        assertFalse(sosOf("novak"));
        assertFalse(fragment.sosButton.isChecked());
    }

    /**
     * Another driver's SOS shows him and his place; Call does nothing while he is still loading
     * and the dialog stays; his cancel closes the dialog.
     */
    @Test
    public void anotherDriversSosShown() throws Exception {
        Robolectric.buildService(ApiService.class).create().startCommand(0, 1);
        AppRun.backend("{\"action\":\"sos\",\"login\":\"svoboda\"}");
        // The dialog alone is not enough: the wait lasts until its text also holds txtAddress, the
        // driver's place.
        settleUntil(() -> AppRun.dialog() != null && app.text().contains("txtAddress"));
        assertTrue(app.text(), app.text().contains("txtDriverName \"Petr Svoboda\""));
        assertTrue(app.text(), app.text().contains("txtDriverPhone \"+420 777 654 321\""));
        final IncomingSosDialog sos = (IncomingSosDialog) ((FragmentActivity) app.top()).getSupportFragmentManager()
                .findFragmentByTag(MessageDialogHostFragment.DIALOG_TAG);
        final ApiCommon.ApiDriverTA driver = sos.driver;
        // With driver cleared the dialog acts as if he is still loading, so the neutral Call
        // button must leave it open; the driver is put back before the cancel.
        sos.driver = null;
        final AlertDialog shown = (AlertDialog) AppRun.dialog();
        shown.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isShowing());
        sos.driver = driver;

        Thread.sleep(1100);
        AppRun.backend("{\"action\":\"cancelSos\",\"login\":\"svoboda\"}");
        settleUntil(() -> AppRun.dialog() == null);
        assertNull(AppRun.dialog());
    }
}
