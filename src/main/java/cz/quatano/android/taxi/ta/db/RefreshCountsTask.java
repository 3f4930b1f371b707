/*
 * Reloads the unread message and unseen news counts for a login off the main thread, holding the
 * MessageDatabase class lock shared with the other database tasks, and broadcasts them if that
 * login is still the current driver.
 */
package cz.quatano.android.taxi.ta.db;

import android.os.AsyncTask;

/**
 * An {@link AsyncTask} which reloads the unread message and unseen news counts.
 *
 */
final class RefreshCountsTask extends AsyncTask<Void, Void, Void> {

    final MessageDatabase owner;
    final String login;
    private int unreadCount = -1;
    private int unseenNews;

    RefreshCountsTask(MessageDatabase messageDatabase, String aLogin) {
        owner = messageDatabase;
        login = aLogin;
    }

    @Override
    protected final Void doInBackground(Void... ignored) {
        synchronized (MessageDatabase.class) {
            unreadCount = owner.getUnreadMessagesCount(login);
            unseenNews = owner.getUnseenNewsCount(login);
        }

        return null;
    }


    @Override
    protected final void onPostExecute(Void voids) {
        final String currentLogin = owner.app.driverLoginState.getDriverIdOr(null);
        // Only the counts are broadcast; a login that no longer matches, or a null current login,
        // drops the result.
        if (login.equals(currentLogin)) {
            owner.broadcastUnreadCount(unreadCount, unseenNews);
        }
    }

}
