/*
 * Drives the mass-message screen against the backend reached through AppRun.backend. The test
 * resets the backend and adds a second driver. The logged-in sender then picks two recipients,
 * types one text and sends it. Three checks follow: the backend's record of the sender's messages,
 * that the screen is no longer on top, and the app's local message database. A new AppRun is built
 * for each test and closed after it.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiRecipient;
import cz.quatano.android.taxi.ta.api.OpponentType;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class MassMessageActivityTest {

    private final AppRun app = new AppRun();

    @After
    public void tearDown() {
        // The AppRun field is created per test instance, so each test closes the one it used.
        app.close();
    }

    /** One text goes to two taxis in one batch; the screen closes when both got it. */
    @Test
    public void massMessageToTwoRecipients() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        // The backend is reset first, so the exact count of two sent messages below is not raised
        // by earlier tests.
        AppRun.backend("{\"action\":\"reset\"}");
        // The driver svoboda is read back from the backend, while dvorak is created here with his
        // phone and nick; both ids feed the recipients and the checks.
        final int svoboda = AppRun.backend("{\"action\":\"driver\",\"login\":\"svoboda\"}").getInt("driverId");
        final int dvorak = AppRun.backend("{\"action\":\"addDriver\",\"login\":\"dvorak\",\"password\":\"x\","
                + "\"firstName\":\"Karel\",\"lastName\":\"Dvorak\",\"nick\":\"Kaja\",\"phone\":\"+420 777 111 222\"}").getInt("driverId");
        app.logInNovak();

        app.launch(MassMessageActivity.createIntent(ctx, new ApiRecipient[] {
                new ApiRecipient(svoboda, "+420 777 654 321", "Pete", OpponentType.TAXI),
                new ApiRecipient(dvorak, "+420 777 111 222", "Kaja", OpponentType.TAXI) }));
        app.type("new_message_text", "Accident on Wilsonova");
        app.tap("new_message_send_btn");

        final JSONArray sent = AppRun.backend("{\"action\":\"messages\",\"login\":\"novak\"}").getJSONArray("messages");
        assertEquals(2, sent.length());
        for (int i = 0; i < 2; i++) {
            final JSONObject message = sent.getJSONObject(i);
            assertEquals("Accident on Wilsonova", message.getString("text"));
            // The messages come back in the order the recipients were listed in the intent: index
            // 0 goes to svoboda and index 1 to dvorak.
            assertEquals(i == 0 ? svoboda : dvorak, message.getInt("to"));
        }
        assertNotEquals(MassMessageActivity.class, app.top().getClass());
        // both are stored as sent, one conversation each
        final Cursor conversations = ((TaxiTAapp) ctx).messageDb.queryConversations(false);
        assertEquals(2, conversations.getCount());
        // The test owns the cursor it queried and closes it itself.
        conversations.close();
    }
}
