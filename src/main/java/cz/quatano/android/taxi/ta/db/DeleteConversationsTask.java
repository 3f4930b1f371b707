/*
 * Deletes conversations together with their messages on a background thread, then reloads the
 * unread and unseen counts and the latest messages for the login so the main thread can refresh
 * the notification, shortcut and listeners. doInBackground does all database work in one
 * transaction while holding the MessageDatabase class lock, which the other database tasks also
 * take, so their work never interleaves. Results reach onPostExecute through the private fields.
 * unreadCount stays at -1 when nothing was deleted, which tells onPostExecute to skip the
 * notification and count updates.
 */
package cz.quatano.android.taxi.ta.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import cz.quatano.android.taxi.ta.api.ApiCommon.ApiMessage;
import cz.quatano.android.taxi.ta.api.OpponentType;

/**
 * An {@link AsyncTask} which deletes conversations or a conversation.
 *
 */
final class DeleteConversationsTask extends AsyncTask<Void, Void, Void> {

    final MessageDatabase owner;
    /**
     * Explicit ids to delete; when null, the single conversation is found from login, oppositeId
     * and oppositeType instead.
     */
    final long[] conversationIds;
    final String login;
    final int oppositeId;
    final OpponentType oppositeType;
    /**
     * -1 is a sentinel meaning the counts were not reloaded.
     */
    private int unreadCount = -1;
    private int unseenNews;
    private ApiMessage unreadMessage;
    private ApiMessage lastMessage;

    DeleteConversationsTask(MessageDatabase messageDatabase, long[] someConversationIds,
                            String aLogin, int anOppositeId, OpponentType opponentType) {
        super();
        this.owner = messageDatabase;
        conversationIds = someConversationIds;
        login = aLogin;
        oppositeId = anOppositeId;
        oppositeType = opponentType;
    }

    @Override
    protected final Void doInBackground(Void... ignored) {
        synchronized (MessageDatabase.class) {
            final SQLiteDatabase db = owner.getWritableDatabase();
            db.beginTransaction();
            try {
                // construct a list of conversations
                StringBuilder conversations = new StringBuilder();
                // Explicit ids are joined with commas, e.g. {3, 7, 12} becomes "3,7,12". With null
                // ids, the single conversation for login, opposite id and type is looked up instead. If
                // none exists, the list stays empty.
                if (conversationIds != null) {
                    for (long conversationId : conversationIds) {
                        if (conversations.length() > 0) {
                            conversations.append(",");
                        }
                        conversations.append(conversationId);
                    }
                } else {
                    Long conversationId = owner.findConversationId(login,
                            oppositeId, oppositeType);
                    if (conversationId != null) {
                        conversations.append(conversationId);
                    }
                }
                // With an empty list no delete runs, the counts stay unloaded and the transaction
                // commits with no changes.
                if (conversations.length() > 0) {
                    // remove messages of the conversations
                    int deletedMessages = db.delete("messages",
                            "conversation_id IN (" + conversations.toString() + ")",
                            null);

                    // remove the conversations
                    int deletedConversations = db.delete("conversations",
                            "_id IN (" + conversations.toString() + ")",
                            null);
                    // Counts are reloaded only if at least one row was removed; ids that match no
                    // rows leave the sentinel at -1. The reads run inside the transaction, so they
                    // already see the deletions.
                    if (deletedConversations > 0 || deletedMessages > 0) {
                        unreadCount = owner.getUnreadMessagesCount(login);
                        unseenNews = owner.getUnseenNewsCount(login);
                        if (unreadCount > 0) {
                            unreadMessage = owner.getTaOrPsgLastUnreadMessage(login);
                        }
                        lastMessage = owner.getTaOrPsgLastMessage(login);
                    }
                }
                // Reached only without an exception, so endTransaction commits; any failure rolls
                // back both deletes and is rethrown wrapped in a RuntimeException.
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
        // onPostExecute runs on the main thread. The driver may have changed since the task
        // started, so results are applied only while the task's login still matches the current
        // one.
        final String currentLogin = owner.app.driverLoginState.getDriverIdOr(null);
        if (unreadCount != -1 && login.equals(currentLogin)) {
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

        // Sent even when nothing was deleted or the login changed, so listeners reload their data
        // in every case.
        owner.broadcastDataChanged(); // notify to refresh UI
    }

}
