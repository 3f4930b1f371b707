/*
 * Keeps each driver's messages in SQLite, with conversations (schema in ConversationSchema) keyed
 * by login, opposite id and opposite type, and messages pointing at a conversation's _id. Writes
 * hold the MessageDatabase.class lock, which SyncMessagesTask also takes, so conversation lookup
 * and creation cannot interleave. Background tasks (SyncMessagesTask, RefreshCountsTask,
 * DeleteConversationsTask) call the package-private helpers and report back through the
 * notification, shortcut and broadcast methods. Screens read through the Cursor queries and reload
 * when MessagesReceiver's local broadcasts arrive.
 */
package cz.quatano.android.taxi.ta.db;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.MessageListActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiMessage;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiRecipient;
import cz.quatano.android.taxi.ta.api.ApiResults.ApiSendMessageTAResult;
import cz.quatano.android.taxi.ta.api.OpponentType;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Messages and news of each driver (messages.db), one conversation per driver and opposite party.
 * News are the messages of the NEW conversation. prefs holds, under each driver id, the send time
 * of the newest message synced for that driver.
 */
public class MessageDatabase extends SQLiteOpenHelper {

    /**
     * onUpgrade drops both tables, so raising this number erases every stored conversation and
     * message.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "messages.db";
    /**
     * A fixed id, so each showMessageNotification replaces the previous notification and
     * cancelMessageNotification removes it.
     */
    private static final int NOTIFICATION_ID = 2;
    /**
     * Both broadcasts are built by createShortcutIntent from the same message, so the uninstall
     * broadcast carries the same name and target as the install did.
     */
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * Columns of a message joined with its conversation, in the order readMessage reads them.
     */
    private static final String MESSAGE_COLUMNS = "m.message_id, m.order_id, c.opposite_id, c.opposite_phone, "
            + "c.opposite_name, c.opposite_type, m.send_time, m.message_text, m.message_title, m.message_date";
    /**
     * Put straight into the SQL text of readMessage's IN clause, so the shortcut and notification
     * only look at taxi and passenger conversations.
     */
    private static final String TA_OR_PSG_TYPES = OpponentType.TAXI.getCode() + ", " + OpponentType.PASSENGER.getCode();

    public final TaxiTAapp app;
    /**
     * Written by SyncMessagesTask with commit while it holds the class lock.
     */
    public final SharedPreferences prefs;
    /**
     * The message the launcher shortcut was made for, null without a shortcut.
     */
    private ApiMessage shortcutMessage;

    public MessageDatabase(TaxiTAapp app) {
        super(app, DATABASE_NAME, null, DATABASE_VERSION);
        this.app = app;
        this.prefs = app.getSharedPreferences("MessageDatabase", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The conversations table is created first; messages.conversation_id holds its _id, with
        // no foreign key declared.
        ConversationSchema.createTable(db);
        // from_me and was_read hold booleans as 1 or 0, and send_time holds epoch milliseconds.
        // The queries group, sort and filter on these columns.
        db.execSQL("create table messages("
                + "_id integer primary key autoincrement, "
                + "conversation_id integer not null, "
                + "message_id integer not null, "
                + "order_id integer, "
                + "from_me integer not null, "
                + "was_read integer not null, "
                + "send_time integer not null, "
                + "message_text text not null, "
                + "message_title text not null, "
                + "message_date text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all data: messages is dropped, conversations is recreated
        // through ConversationSchema, and then onCreate builds the messages table again.
        db.execSQL("DROP TABLE IF EXISTS messages");
        ConversationSchema.recreateTable(db);
        onCreate(db);
    }

    private String currentLogin() {
        // Returns an empty login when no driver is logged in, and the queries then filter by that
        // empty value.
        return app.driverLoginState.getDriverIdOr("");
    }

    /**
     * @return id of the conversation of login with the opposite party, or null without one
     */
    final Long findConversationId(String login, int oppositeId, OpponentType type) {
        final Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT _id FROM conversations WHERE my_login = ? AND opposite_id = ? AND opposite_type = ?",
                new String[]{login, String.valueOf(oppositeId), String.valueOf(type.getCode())});
        try {
            // Only the first row is used. getConversationId inserts only after a miss, under the
            // class lock, so one row per login, id and type is expected.
            return cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return id of the conversation, created when missing
     */
    final long getConversationId(SQLiteDatabase db, String login, int oppositeId, OpponentType type, String phone, String name) {
        // Find-then-insert is not atomic on its own. Both callers hold the MessageDatabase.class
        // lock, which keeps two threads from inserting the same conversation twice.
        final Long conversationId = findConversationId(login, oppositeId, type);
        if (conversationId != null) {
            return conversationId;
        }
        final ContentValues values = new ContentValues();
        values.put("my_login", login);
        values.put("opposite_id", oppositeId);
        values.put("opposite_type", type.getCode());
        // Phone and name are written only when the conversation is created; later messages with a
        // different name or phone leave them unchanged.
        values.put("opposite_phone", phone != null ? phone : "");
        values.put("opposite_name", name != null ? name : "");
        // Returns the new row id. insertOrThrow throws SQLException on failure, which skips the
        // caller's setTransactionSuccessful, so the transaction rolls back.
        return db.insertOrThrow("conversations", null, values);
    }

    /**
     * Inserts one message into its conversation.
     */
    final void insertMessage(SQLiteDatabase db, long conversationId, int messageId, int orderId, boolean fromMe,
            DateTime sendTime, String text, String title, String date) {
        final ContentValues values = new ContentValues();
        values.put("conversation_id", conversationId);
        values.put("message_id", messageId);
        // no order (0) stays NULL, which the message list reads as "no order button"
        if (orderId != 0) {
            values.put("order_id", orderId);
        }
        // The Boolean is stored as 1 or 0, which matches the from_me = 0 filters in readMessage
        // and SyncMessagesTask.
        values.put("from_me", fromMe);
        // own messages are read
        values.put("was_read", fromMe);
        // sendTime must be non-null; it is stored as milliseconds for ordering.
        values.put("send_time", sendTime.getMillis());
        values.put("message_text", text != null ? text : "");
        values.put("message_title", title != null ? title : "");
        values.put("message_date", date != null ? date : "");
        db.insertOrThrow("messages", null, values);
    }

    /**
     * Stores a message the driver sent.
     */
    public final void addSentMessage(String login, String phone, String nickname, ApiSendMessageTAResult result) {
        synchronized (MessageDatabase.class) {
            final SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                // The recipient id and message type pick the conversation. Phone and nickname
                // matter only if the conversation is new.
                final long conversationId = getConversationId(db, login, result.params.recipientId, result.params.messageType, phone, nickname);
                insertMessage(db, conversationId, result.messageId, result.params.orderId, true, result.sentAt,
                        result.params.text, null, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        // Broadcast after the lock is released and the transaction is ended, so receivers that
        // query again see the committed row.
        broadcastDataChanged();
    }

    /**
     * Conversations of the logged-in driver with the visible parties, newest first, with their
     * message count, newest message and read state (read when no message is unread).
     */
    public final Cursor queryConversations(boolean onlyUnread) {
        // The caller must close the cursor. The inner join drops conversations that have no
        // messages. Example: was_read values 1, 0, 1 give MIN 0, so the conversation counts as
        // unread and onlyUnread keeps it. The ORDER BY uses the MAX(send_time) alias.
        return getReadableDatabase().rawQuery("SELECT c._id, c.opposite_id, c.opposite_type, c.opposite_phone, c.opposite_name, "
                + "COUNT(m._id) AS messagesCount, MAX(m.send_time) AS send_time, "
                + "(SELECT message_text FROM messages WHERE conversation_id = c._id ORDER BY send_time DESC, _id DESC LIMIT 1) AS message_text, "
                + "MIN(m.was_read) AS was_read "
                + "FROM conversations c JOIN messages m ON m.conversation_id = c._id "
                + "WHERE c.my_login = ? AND c.opposite_type IN (" + ConversationSchema.PARTICIPANT_TYPES + ") "
                + "GROUP BY c._id " + (onlyUnread ? "HAVING MIN(m.was_read) = 0 " : "")
                + "ORDER BY send_time DESC", new String[]{currentLogin()});
    }

    /**
     * Messages of the logged-in driver's conversation with one party, oldest first.
     */
    public final Cursor getConversationMessages(int oppositeId, OpponentType type) {
        // The caller must close the cursor. Ties on send_time fall back to _id, which keeps
        // insertion order for messages sent in the same millisecond.
        return getReadableDatabase().rawQuery("SELECT m._id, m.send_time, m.message_text, m.order_id, m.from_me "
                + "FROM messages m JOIN conversations c ON m.conversation_id = c._id "
                + "WHERE c.my_login = ? AND c.opposite_id = ? AND c.opposite_type = ? ORDER BY m.send_time, m._id",
                new String[]{currentLogin(), String.valueOf(oppositeId), String.valueOf(type.getCode())});
    }

    /**
     * News of the logged-in driver, newest first. message_text holds the news page's URL.
     */
    public final Cursor getNewMessages() {
        // The caller must close the cursor. Only conversations of type NEW are read, with the same
        // newest-first tie-break as readMessage.
        return getReadableDatabase().rawQuery("SELECT m._id, m.message_date, m.message_title, m.message_text, m.was_read "
                + "FROM messages m JOIN conversations c ON m.conversation_id = c._id "
                + "WHERE c.my_login = ? AND c.opposite_type = ? ORDER BY m.send_time DESC, m._id DESC",
                new String[]{currentLogin(), String.valueOf(OpponentType.NEW.getCode())});
    }

    /**
     * Counts unread messages in conversations whose types are in
     * ConversationSchema.SECONDARY_PARTICIPANT_TYPES, not the PARTICIPANT_TYPES that
     * queryConversations lists. The count is narrowed to int.
     */
    final int getUnreadMessagesCount(String login) {
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) "
                + "FROM messages m JOIN conversations c ON m.conversation_id = c._id "
                + "WHERE c.my_login = ? AND c.opposite_type IN (" + ConversationSchema.SECONDARY_PARTICIPANT_TYPES + ") AND m.was_read = 0",
                new String[]{login});
    }

    /**
     * Counts unread rows in the NEW conversation; SyncMessagesTask and the counts broadcast report
     * it separately from unread messages.
     */
    final int getUnseenNewsCount(String login) {
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) "
                + "FROM messages m JOIN conversations c ON m.conversation_id = c._id "
                + "WHERE c.my_login = ? AND c.opposite_type = ? AND m.was_read = 0",
                new String[]{login, String.valueOf(OpponentType.NEW.getCode())});
    }

    /**
     * @return the newest unread message from a taxi or passenger, or null
     */
    final ApiMessage getTaOrPsgLastUnreadMessage(String login) {
        // The condition is pasted into the SQL as text, so it must start with AND and end with a
        // space.
        return readMessage("AND m.was_read = 0 ", login);
    }

    /**
     * @return the newest message received from a taxi or passenger, or null
     */
    final ApiMessage getTaOrPsgLastMessage(String login) {
        return readMessage("", login);
    }

    /**
     * Reads only received messages (from_me = 0) from taxi or passenger conversations, newest
     * first, with at most one row. The getX indexes below follow MESSAGE_COLUMNS position by
     * position, so a change to either one must be matched in the other.
     */
    private ApiMessage readMessage(String condition, String login) {
        final Cursor c = getReadableDatabase().rawQuery("SELECT " + MESSAGE_COLUMNS
                + " FROM messages m JOIN conversations c ON m.conversation_id = c._id "
                + "WHERE c.my_login = ? AND c.opposite_type IN (" + TA_OR_PSG_TYPES + ") AND m.from_me = 0 " + condition
                + "ORDER BY m.send_time DESC, m._id DESC LIMIT 1", new String[]{login});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return new ApiMessage(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4),
                    OpponentType.fromCode(c.getInt(5)), new DateTime(c.getLong(6)), c.getString(7), c.getString(8), c.getString(9));
        } finally {
            c.close();
        }
    }

    /**
     * Marks the messages of the given conversations read, or with null ids those of the logged-in
     * driver's conversation with one party.
     */
    public final void markMessagesRead(long[] conversationIds, int oppositeId, OpponentType type) {
        // The login is read before the lock; the conversation lookup below uses this value.
        final String login = currentLogin();
        synchronized (MessageDatabase.class) {
            final ContentValues values = new ContentValues();
            values.put("was_read", true);
            if (conversationIds != null) {
                // Each id gets its own update outside any transaction, so each one is committed on
                // its own.
                for (long conversationId : conversationIds) {
                    getWritableDatabase().update("messages", values, "conversation_id = ?", new String[]{String.valueOf(conversationId)});
                }
            } else {
                final Long conversationId = findConversationId(login, oppositeId, type);
                if (conversationId != null) {
                    getWritableDatabase().update("messages", values, "conversation_id = ?", new String[]{String.valueOf(conversationId)});
                }
            }
        }
        // Unread counts are recomputed in the background, and listeners reload data at once.
        refresh();
        broadcastDataChanged();
    }

    public final void markConversationRead(int oppositeId, OpponentType type) {
        markMessagesRead(null, oppositeId, type);
    }

    /**
     * Deletes the given conversations, or with null ids the logged-in driver's conversation with
     * one party, in the background.
     */
    public final void deleteConversation(long[] conversationIds, int oppositeId, OpponentType type) {
        // The login is captured now, so the task deletes under the driver logged in when this is
        // called, even if that driver has logged out by the time it runs.
        new DeleteConversationsTask(this, conversationIds, currentLogin(), oppositeId, type).execute();
    }

    /**
     * Reloads the unread counts of the logged-in driver in the background and broadcasts them.
     */
    public final void refresh() {
        // Passes null rather than the empty login, so nothing runs while no driver is logged in.
        final String login = app.driverLoginState.getDriverIdOr(null);
        if (login != null) {
            new RefreshCountsTask(this, login).execute();
        }
    }

    /**
     * Shows the unread message notification, opening the conversation of message. A silent one
     * only updates the shown text.
     */
    final void showMessageNotification(ApiMessage message, int unreadCount, boolean silent) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so tapping always opens the conversation of the latest message shown.
        final PendingIntent intent = PendingIntent.getActivity(app, 0,
                MessageListActivity.createIntent(app, new ApiRecipient(message)),
                PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification notification = new Notification(R.drawable.marker_taxi_white, message.text, System.currentTimeMillis());
        notification.setLatestEventInfo(app, message.senderName, message.text, intent);
        // The unread count is shown on the notification.
        notification.number = unreadCount;
        // Tapping the notification also dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A silent call keeps the text current without sound or vibration.
        if (!silent) {
            notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }

    final void cancelMessageNotification() {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /**
     * Points the launcher shortcut at the conversation of message; replace removes the previous
     * shortcut first.
     */
    final void updateShortcut(ApiMessage message, boolean replace) {
        // replace removes the old shortcut first, so the launcher does not keep one shortcut for
        // each sender.
        if (replace) {
            removeShortcut();
        }
        shortcutMessage = message;
        app.sendBroadcast(createShortcutIntent(ACTION_INSTALL_SHORTCUT, message));
    }

    final void removeShortcut() {
        // Without a remembered message there is no shortcut to remove, so no broadcast is sent.
        if (shortcutMessage != null) {
            app.sendBroadcast(createShortcutIntent(ACTION_UNINSTALL_SHORTCUT, shortcutMessage));
            shortcutMessage = null;
        }
    }

    private Intent createShortcutIntent(String action, ApiMessage message) {
        final Intent intent = new Intent(action);
        // The shortcut opens the same conversation screen as the notification.
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, MessageListActivity.createIntent(app, new ApiRecipient(message)));
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, message.senderName);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(app, R.drawable.marker_taxi_white));
        return intent;
    }

    /**
     * Local broadcasts stay inside the app process.
     */
    final void broadcastUnreadCount(int unreadCount, int unseenNews) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(MessagesReceiver.newCountsIntent(unreadCount, unseenNews));
    }

    final void broadcastDataChanged() {
        LocalBroadcastManager.getInstance(app).sendBroadcast(MessagesReceiver.newIntent());
    }
}
