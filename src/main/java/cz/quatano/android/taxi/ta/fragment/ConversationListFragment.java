/*
 * Shows the driver's conversations in a list fed by a cursor loader and switches to an empty view
 * when there are none. onCreateView finds the flipper and the list, onActivityCreated reads the
 * arguments and wires the adapter and listeners, and onStart restarts the loader, registers the
 * message receiver and updates the empty state. The adapter must therefore exist before onStart
 * runs. Checked conversations are deleted once a confirmation reports back through onConfirm with
 * request code 1.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ViewFlipper;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.dialog.ConfirmCallbacks;
import cz.quatano.android.taxi.lib.map.fragment.RunWhenResumedFragment;
import cz.quatano.android.taxi.lib.widget.ABSListView;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.db.MessagesReceiver;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Fragment showing a list of conversations.
 *
 */
public class ConversationListFragment extends RunWhenResumedFragment implements
        LoaderManager.LoaderCallbacks, ConfirmCallbacks {

    /**
     * Argument keys are prefixed with the class name to keep them distinct from other keys in the
     * same bundle.
     */
    private static final String ONLY_UNREAD_KEY =
            ConversationListFragment.class.getName() + ".BUNDLE_ONLY_UNREAD_CONVERSATIONS";
    private static final String DISABLE_CAB_KEY =
            ConversationListFragment.class.getName() + ".BUNDLE_DISABLE_CAB";

    private ViewFlipper flipper;
    private final MessagesReceiver messageReceiver =
            new ConversationDataObserver(ConversationListFragment.this);
    /**
     * Set in onCreateView and null before the view is created.
     */
    ABSListView listView;
    CursorAdapter adapter;
    /**
     * Both flags stay false when the fragment has no arguments, as when it is built with the empty
     * constructor.
     */
    boolean onlyUnread;
    boolean disableCab;
    final CompoundButton.OnCheckedChangeListener checkedListener =
            new ConversationCheckListener(ConversationListFragment.this);

    public ConversationListFragment() {
        // default empty constructor
    }

    /**
     * Sets both the only-unread and disable-CAB flags to true; onActivityCreated reads them back.
     */
    public static ConversationListFragment newInstance() {
        Logger.debug("ConversationListFragment", "newInstance");

        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ONLY_UNREAD_KEY, true);
        args.putBoolean(DISABLE_CAB_KEY, true);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public final void onConfirm(final int requestCode, final boolean cancelled) {
        // Only request code 1 is handled and any other code throws, so a new confirmation dialog
        // needs its own case here.
        switch (requestCode) {
            case 1:
                if (!cancelled) {
                    final long[] ids = listView.getCheckedItemIds();
                    listView.finishActionMode();
                    // Nothing is deleted when no item is checked or the id array is null.
                    if (ids != null && ids.length > 0) {
                        TaxiTAapp.from(ConversationListFragment.this).messageDb
                                .deleteConversation(ids, 0, null);
                    }
                }
                break;

            default:
                throw new RuntimeException("Not implemented");
        }
    }

    /**
     * Child 1 is the empty view and child 0 the list. The getActivity check skips the update once
     * the fragment is detached.
     */
    protected final void updateEmptyState() {
        if (getActivity() != null) {
            if (adapter.getCount() == 0) {
                flipper.setDisplayedChild(1);
            } else {
                flipper.setDisplayedChild(0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            onlyUnread = getArguments().getBoolean(ONLY_UNREAD_KEY);
            disableCab = getArguments().getBoolean(DISABLE_CAB_KEY);
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        adapter = new ConversationListAdapter(ConversationListFragment.this, getActivity(), inflater);
        adapter.registerDataSetObserver(new ConversationObserver(ConversationListFragment.this));

        listView.setAdapter(adapter);
        // When disableCab is set, no multi-choice listener is attached; the item click listener
        // below is set in both cases.
        if (!disableCab) {
            listView.setMultiChoiceModeListener(
                    new ConversationActionCallback(ConversationListFragment.this));
        }
        listView.setOnItemClickListener(new ConversationItemClickListener(ConversationListFragment.this));
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; every loader is a ConversationCursorLoader bound to this
        // fragment.
        return new ConversationCursorLoader(ConversationListFragment.this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_conversation_list, container,
                false);
        flipper = (ViewFlipper) fragmentView.findViewById(R.id.flipper);
        listView = (ABSListView) fragmentView.findViewById(android.R.id.list);

        return fragmentView;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // swapCursor hands back the previous cursor without closing it; the loader owns and closes
        // its cursors.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's reference before the loader closes the cursor, so the list never
        // reads a closed cursor.
        adapter.swapCursor(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            // restartLoader discards any previous load and queries afresh on each start, so
            // changes made while the fragment was stopped appear.
            getLoaderManager().restartLoader(0, null, ConversationListFragment.this);
        }
        // Registering in onStart and unregistering in onStop keeps the receiver active only while
        // the fragment is started.
        messageReceiver.register(getActivity());
        // Runs on the adapter's current count, before the restarted load delivers a new cursor.
        updateEmptyState();
    }

    @Override
    public void onStop() {
        super.onStop();
        messageReceiver.unregister(getActivity());
    }
}
