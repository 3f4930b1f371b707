/*
 * Marks one message as read in a background transaction and reloads the counts and latest messages
 * for the login. On the main thread it then updates the notification, shortcut and count
 * listeners. The database work runs under the MessageDatabase class lock shared with the other
 * database tasks. Unlike deletion, the counts are reloaded on every run that gets past the update,
 * even if the update matched no row.
 */
package cz.quatano.android.taxi.ta.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiMessage;

/**
 * An {@link AsyncTask} which marks a message as read.
 *
 */
public final class MarkMessageReadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Stays -1 until doInBackground has loaded the counts; in that case onPostExecute skips the
     * notification update.
     */
    private int unreadCount = -1;
    private int unseenNews;
    private ApiMessage unreadMessage;
    private ApiMessage lastMessage;
    final MessageDatabase owner;
    final long messageId;
    final String aLogin;

    public MarkMessageReadTask(MessageDatabase messageDatabase, long messageId, String login) {
        super();
        this.owner = messageDatabase;
        this.messageId = messageId;
        aLogin = login;
    }

    @Override
    protected final Void doInBackground(Void... ignored) {
        synchronized (MessageDatabase.class) {
            SQLiteDatabase db = owner.getWritableDatabase();
            db.beginTransaction();
            try {
                // set was read flag
                ContentValues value = new ContentValues();
                value.put("was_read", true);
                // The message is selected by its numeric _id placed directly in the where clause;
                // an unknown id updates nothing.
                db.update("messages", value,
                        "_id = " + messageId, null);

                // load data
                unreadCount = owner.getUnreadMessagesCount(aLogin);
                unseenNews = owner.getUnseenNewsCount(aLogin);
                if (unreadCount > 0) {
                    unreadMessage = owner.getTaOrPsgLastUnreadMessage(aLogin);
                }
                lastMessage = owner.getTaOrPsgLastMessage(aLogin);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                db.endTransaction();
            }
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Void voids) {
        final String login = owner.app.driverLoginState.getDriverIdOr(null);
        // Applied only when the login this task ran for is still the current driver; a null
        // current login never matches.
        if (unreadCount != -1 && aLogin.equals(login)) {
            // update notification
            if (unreadCount > 0) {
                owner.showMessageNotification(unreadMessage, unreadCount, true);
            } else {
                owner.cancelMessageNotification();
            }

            // update shortcut
            if (lastMessage != null) {
                owner.updateShortcut(lastMessage, true);
            } else {
                owner.removeShortcut();
            }

            owner.broadcastUnreadCount(unreadCount, unseenNews);
        }

        owner.broadcastDataChanged(); // notify to refresh UI
    }

}
