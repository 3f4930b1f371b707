/*
 * Message event receiver for a conversation screen: a refresh restarts loader 0 of the fragment so
 * the message cursor is queried again, and a message from the recipient currently shown marks that
 * whole conversation read in the message database. Count and SOS-cancel events are ignored.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.MessagesReceiver;

final class MessageListDataListener extends MessagesReceiver {
  final MessageListFragment fragment;

  MessageListDataListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCountsChanged(int messages, int sos) {
  }

  @Override
  public final void onSosCancel(ApiCommon.ApiMessage message) {
  }

  @Override
  public final void onRefresh() {
    // A detached fragment has no activity and its loader manager must not be used, so refreshes
    // are dropped then.
    if (fragment.getActivity() != null) {
      fragment.getLoaderManager().restartLoader(0, null, fragment);
    }
  }

  @Override
  public final void onMessage(ApiCommon.ApiMessage message) {
    // if new message is from current conversation, mark messages as read
    if (message.senderId == fragment.recipient.userId && message.type == fragment.recipient.recipientType) {
      fragment.messageDb.markConversationRead(fragment.recipient.userId, fragment.recipient.recipientType);
    }
  }
}
