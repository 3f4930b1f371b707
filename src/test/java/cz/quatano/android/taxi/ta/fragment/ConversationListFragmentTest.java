/*
 * Tests messaging end to end against the test backend while the notification poll runs. The
 * backend is reset, the driver is set free and logged in, the conversation list is opened, and the
 * ApiService is started so that it polls. Each test then posts messages through a backend action
 * and repeatedly settles the app until the poll has delivered them. It then works the UI: the
 * incoming dialog, the message thread, the send button and the delete action mode. Sent messages
 * are checked by asking the backend what the login has sent.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.ConversationListActivity;
import cz.quatano.android.taxi.ta.activity.MessageListActivity;
import cz.quatano.android.taxi.ta.api.ApiService;
import cz.quatano.android.taxi.ta.api.DriverStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Messages from the dispatch side reach the driver by the notification poll.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {

    /**
     * One AppRun per test instance; tearDown closes it after every test.
     */
    private final AppRun app = new AppRun();

    @After
    public void tearDown() {
        app.close();
    }

    /** The driver novak, free, logged in, on the conversation list, with the poll running. */
    @Before
    public void setUp() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        // Clears backend state so that message counts and lists start from nothing in each test.
        AppRun.backend("{\"action\":\"reset\"}");
        AppRun.backend("{\"action\":\"setStatus\",\"login\":\"novak\",\"status\":" + DriverStatus.FREE.code + "}");
        app.logInNovak();
        app.launch(ConversationListActivity.createIntent(ctx));
        // Creating the service and sending it a start command begins the notification poll, which
        // brings the backend's messages into the app.
        Robolectric.buildService(ApiService.class).create().startCommand(0, 1);
    }

    /**
     * Settles the app up to 30 times until the condition holds, then asserts it. A condition that
     * never becomes true therefore fails the test here rather than later.
     */
    private void settleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 30 && !condition.call(); i++) {
            app.settle();
        }
        assertTrue(condition.call());
    }

    /**
     * Looks the fragment up again on each call, because the top activity may change between steps.
     */
    private ConversationListFragment fragment() {
        return (ConversationListFragment) ((ConversationListActivity) app.top()).getSupportFragmentManager()
                .findFragmentById(R.id.conversation_list_fragment);
    }

    /**
     * Asks the backend for the messages kept for the login and returns the "messages" array.
     */
    private static JSONArray sentBy(String login) throws Exception {
        return AppRun.backend("{\"action\":\"messages\",\"login\":\"" + login + "\"}").getJSONArray("messages");
    }

    /** A message shows in its dialog and in the list; the answer opens the thread and is sent. */
    @Test
    public void messageArrivesAndIsAnswered() throws Exception {
        AppRun.backend("{\"action\":\"message\",\"login\":\"novak\",\"text\":\"Come to the office\"}");
        // An incoming message opens a dialog, so waiting for the dialog means the poll has
        // delivered it.
        settleUntil(() -> AppRun.dialog() != null);
        assertTrue(app.text(), app.text().contains("\"Come to the office\""));
        final ListView list = fragment().listView;
        assertEquals(1, list.getCount());
        // The row's name shows the sender followed by the count in brackets, here 1 for one
        // message.
        assertEquals("Dispatch (1)", ((TextView) list.getChildAt(0).findViewById(R.id.opposite_name)).getText().toString());

        // button1 is the dialog's positive button. Tapping it leaves the list for the message
        // thread.
        app.tap("button1");
        assertEquals(MessageListActivity.class, app.top().getClass());
        assertTrue(app.text(), app.text().contains("\"Come to the office\""));
        app.type("new_message_text", "On my way");
        app.tap("new_message_send_btn");
        // The answer is checked as the last message the backend holds for the login, so earlier
        // entries do not matter.
        final JSONArray messages = sentBy("novak");
        assertEquals("On my way", messages.getJSONObject(messages.length() - 1).getString("text"));
        assertTrue(app.text(), app.text().contains("\"On my way\""));
        // After sending, the input shows "Message" again, meaning the typed text was removed from
        // the field.
        assertTrue(app.text(), app.text().contains("new_message_text \"Message\""));
    }

    /** An empty text leaves the send button disabled and sends nothing even when clicked. */
    @Test
    public void emptyTextIsNotSent() throws Exception {
        AppRun.backend("{\"action\":\"message\",\"login\":\"novak\",\"text\":\"Where are you?\"}");
        settleUntil(() -> AppRun.dialog() != null);
        app.tap("button1");
        // Typing one character enables the button. Clearing the field must disable it again.
        app.type("new_message_text", "x");
        assertTrue(app.view("new_message_send_btn").isEnabled());
        app.type("new_message_text", "");
        assertFalse(app.view("new_message_send_btn").isEnabled());
        // The click is forced on the disabled button, so the test proves that the send path itself
        // rejects empty text.
        app.view("new_message_send_btn").performClick();
        app.settle();
        // The backend still lists one message for the login, so the forced click added none.
        assertEquals(1, sentBy("novak").length());
        assertEquals(MessageListActivity.class, app.top().getClass());
    }

    /** A system message opens its thread without the input row: the system cannot be written to. */
    @Test
    public void systemMessageCannotBeAnswered() throws Exception {
        AppRun.backend("{\"action\":\"message\",\"login\":\"novak\",\"type\":6,\"text\":\"Shift ends at 18:00\"}");
        settleUntil(() -> AppRun.dialog() != null);
        app.tap("button1");
        assertEquals(MessageListActivity.class, app.top().getClass());
        assertTrue(app.text(), app.text().contains("\"Shift ends at 18:00\""));
        // A thread that cannot be answered has no input field at all, not just a disabled one.
        assertNull(app.view("new_message_text"));
    }

    /** Conversations selected in the action mode are deleted after the confirmation. */
    @Test
    public void conversationsDeleted() throws Exception {
        AppRun.backend("{\"action\":\"message\",\"login\":\"novak\",\"text\":\"First\"}");
        // The two messages use different types, so they open two separate conversations.
        AppRun.backend("{\"action\":\"message\",\"login\":\"novak\",\"type\":6,\"text\":\"Second\"}");
        settleUntil(() -> AppRun.dialog() != null);
        // Back closes the incoming-message dialog and shows the list underneath.
        app.back();
        settleUntil(() -> fragment().listView.getCount() == 2);

        // Tapping a row's check box starts the list's action mode.
        app.tap("chckBox");
        // The callback is built directly for the fragment and given menu items by id. This drives
        // select-all and delete without a real action bar.
        final ConversationActionCallback actions = new ConversationActionCallback(fragment());
        actions.onActionItemClicked(null, new MenuItemWrapper(new RoboMenuItem(R.id.select_all)));
        // Select-all must check both rows, so the delete that follows covers every conversation.
        assertEquals(2, fragment().listView.getCheckedItemCount());
        actions.onActionItemClicked(null, new MenuItemWrapper(new RoboMenuItem(R.id.delete)));
        app.settle();
        // Delete does not act at once; it shows a confirmation dialog, which the positive button
        // then accepts.
        assertNotNull(AppRun.dialog());
        app.tap("button1");
        settleUntil(() -> fragment().listView.getCount() == 0);
        // An empty list shows the "No conversations" text.
        assertTrue(app.text(), app.text().contains("\"No conversations\""));
    }
}
