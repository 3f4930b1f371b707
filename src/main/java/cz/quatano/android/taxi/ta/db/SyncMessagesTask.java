/*
 * Runs in the background after a notification poll. Holding the MessageDatabase.class lock and one
 * transaction, it stores each polled message not already stored, then reads the unread counts and
 * the newest messages; once the transaction ends, it saves the newest send time. On the UI thread,
 * onPostExecute broadcasts each new message and then the data change. It shows the notification,
 * updates the shortcut and broadcasts the counts only while the same driver is logged in. The
 * fields carry results from doInBackground to onPostExecute.
 */
package cz.quatano.android.taxi.ta.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiMessage;
import cz.quatano.android.taxi.ta.api.OpponentType;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link AsyncTask} which stores the messages of a notification poll, remembers the newest send
 * time under the driver id and tells the listeners about each new message.
 */
public final class SyncMessagesTask extends AsyncTask<Void, Void, Void> {

    final MessageDatabase owner;
    final ImmutableList<ApiMessage> messages;
    final String login;
    /**
     * Messages not stored before; SOS cancels are only passed on.
     */
    private final List<ApiMessage> newMessages = new ArrayList<ApiMessage>();
    /**
     * Stays -1 if doInBackground does not get as far as computing the count.
     */
    private int unreadCount = -1;
    private int unseenNews;
    private ApiMessage unreadMessage;
    private ApiMessage lastMessage;

    public SyncMessagesTask(MessageDatabase messageDatabase, ImmutableList messages, String login) {
        this.owner = messageDatabase;
        this.messages = messages;
        this.login = login;
    }

    @Override
    protected final Void doInBackground(Void... ignored) {
        synchronized (MessageDatabase.class) {
            final SQLiteDatabase db = owner.getWritableDatabase();
            // A driver with no saved time starts from 0.
            long lastSendTime = owner.prefs.getLong(login, 0L);
            db.beginTransaction();
            try {
                for (ApiMessage message : messages) {
                    // The maximum is taken before the SOS skip and the duplicate check, so every
                    // polled message advances the time. Example: a saved 1000 and messages at 900
                    // and 1500 give 1500.
                    lastSendTime = Math.max(lastSendTime, message.sendTime.getMillis());
                    if (message.type == OpponentType.SOS_CANCEL) {
                        newMessages.add(message);
                        continue;
                    }
                    final long conversationId = owner.getConversationId(db, login, message.senderId, message.type,
                            message.senderPhone, message.senderName);
                    // A message the server sends again is stored once.
                    final Cursor cursor = db.rawQuery("SELECT _id FROM messages WHERE conversation_id = ? AND message_id = ? AND from_me = 0",
                            new String[]{String.valueOf(conversationId), String.valueOf(message.messageId)});
                    // The cursor is closed at once, because the loop opens one cursor per message.
                    final boolean known = cursor.moveToFirst();
                    cursor.close();
                    if (!known) {
                        owner.insertMessage(db, conversationId, message.messageId, message.orderId, false, message.sendTime,
                                message.text, message.title, message.date);
                        newMessages.add(message);
                    }
                }
                unreadCount = owner.getUnreadMessagesCount(login);
                unseenNews = owner.getUnseenNewsCount(login);
                // The lookup is skipped when nothing is unread, so unreadMessage stays null and no
                // notification is shown.
                if (unreadCount > 0) {
                    unreadMessage = owner.getTaOrPsgLastUnreadMessage(login);
                }
                lastMessage = owner.getTaOrPsgLastMessage(login);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // The next poll asks only for messages newer than this.
            owner.prefs.edit().putLong(login, lastSendTime).commit();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void voids) {
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(owner.app);
        for (ApiMessage message : newMessages) {
            broadcastManager.sendBroadcast(message.type == OpponentType.SOS_CANCEL
                    ? MessagesReceiver.newSosCancelIntent(message)
                    : MessagesReceiver.newMessageIntent(message));
        }
        // Notification, shortcut and counts only while the same driver is logged in.
        if (login.equals(owner.app.driverLoginState.getDriverIdOr(null))) {
            if (unreadMessage != null) {
                // Silent when the poll brought nothing new: the shown notification is refreshed
                // without sound.
                owner.showMessageNotification(unreadMessage, unreadCount, newMessages.isEmpty());
            }
            if (lastMessage != null) {
                // Replaces any earlier shortcut with one for the newest received message.
                owner.updateShortcut(lastMessage, true);
            }
            owner.broadcastUnreadCount(unreadCount, unseenNews);
        }
        // Sent even if another driver is now logged in, so open lists reload.
        owner.broadcastDataChanged();
    }

}
