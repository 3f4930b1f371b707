/*
 * Cursor loader whose load step asks the message database for the fragment's conversation, reading
 * the recipient's user id and type at load time, so a restarted loader uses the current recipient.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.Context;
import android.database.Cursor;

import cz.quatano.android.taxi.lib.common.CursorLoader;

final class MessageListLoader extends CursorLoader {
  final MessageListFragment fragment;

  MessageListLoader(MessageListFragment fragment, Context context) {
    super(context);
    this.fragment = fragment;
  }

  @Override
  public final Cursor loadCursor() {
    return fragment.messageDb.getConversationMessages(fragment.recipient.userId, fragment.recipient.recipientType);
  }
}
