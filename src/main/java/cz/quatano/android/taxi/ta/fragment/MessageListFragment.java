/*
 * Shows the messages exchanged with one recipient, loaded by a cursor loader into an adapter and
 * kept at the bottom of the list. onActivityCreated reads the recipient, sets up the list and
 * marks the conversation read. onStart restarts the loader and registers the database receiver,
 * and onStop unregisters it. Tapping a message that carries an order id opens that order's detail.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.map.fragment.RunWhenResumedListFragment;
import cz.quatano.android.taxi.ta.activity.OrderDetailActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiRecipient;
import cz.quatano.android.taxi.ta.db.MessageDatabase;
import cz.quatano.android.taxi.ta.db.MessagesReceiver;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Fragment showing the messages of one conversation.
 *
 */
public class MessageListFragment extends RunWhenResumedListFragment implements
        LoaderManager.LoaderCallbacks {

    MessageDatabase messageDb;
    private CursorAdapter adapter;
    /**
     * Set in onActivityCreated from the "ApiRecipient" parcelable; its user id and recipient type
     * identify the counterpart.
     */
    ApiRecipient recipient;
    final View.OnClickListener clickListener = new OrderClickListener(this);
    private final MessagesReceiver receiver =
            new MessageListDataListener(MessageListFragment.this);

    public MessageListFragment() {
        // default empty constructor
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageDb = TaxiTAapp.from(MessageListFragment.this).messageDb;
        // Fragment arguments take precedence; the activity's intent extras are used only when the
        // fragment has no arguments.
        Bundle args = getArguments() != null ? getArguments() : getActivity().getIntent().getExtras();
        recipient = args.getParcelable("ApiRecipient");

        // Normal transcript mode scrolls to new rows only when the last row is already visible,
        // and stacking from the bottom keeps the newest message at the bottom.
        getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        getListView().setStackFromBottom(true);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        adapter = new MessageListAdapter(MessageListFragment.this, getActivity(), inflater);
        setListAdapter(adapter);

        // Runs once per onActivityCreated, when the list is opened, and not on each data reload.
        messageDb.markConversationRead(recipient.userId, recipient.recipientType);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new MessageListLoader(MessageListFragment.this, getActivity());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long long_id) {
        super.onListItemClick(l, v, position, long_id);

        // CursorAdapter.getItem returns the adapter's cursor moved to the tapped position.
        final Cursor cursor = (Cursor) adapter.getItem(position);
        // getColumnIndexOrThrow throws IllegalArgumentException if the query has no order_id
        // column. A NULL value means the message has no order, and the tap then does nothing.
        final int orderIdColumn = cursor.getColumnIndexOrThrow("order_id");
        if (!cursor.isNull(orderIdColumn)) {// open order detail
            int orderId = cursor.getInt(orderIdColumn);
            startActivity(OrderDetailActivity.createIntent(getActivity(), orderId, false));
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        Logger.debug("MessageListFragment", "onLoadFinished");
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        Logger.debug("MessageListFragment", "onLoaderReset");
        adapter.swapCursor(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the messages on every start, so messages that arrived while the fragment was
        // stopped are shown.
        getLoaderManager().restartLoader(0, null, this); // restart
        receiver.register(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        receiver.unregister(getActivity());
    }
}
