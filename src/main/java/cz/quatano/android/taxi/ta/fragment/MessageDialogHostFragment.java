/*
 * Headless retained fragment that owns the one dialog shown for incoming messages and SOS.
 * findOrCreate adds a single instance by tag. onCreate pulls the login state, the current order
 * store and the notifier, which a MessageListener and an OrderCanceledListener then read through
 * this fragment. Those two listeners are registered in onStart and unregistered in onStop.
 * currentDialog is shared state: MessageListener sets it, and IncomingMessageDialogFragment clears
 * it on dismiss.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cz.quatano.android.taxi.lib.map.fragment.RetainedRunFragment;
import cz.quatano.android.taxi.ta.db.CurrentOrderChangedReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb;
import cz.quatano.android.taxi.ta.db.DriverLoginState;
import cz.quatano.android.taxi.ta.db.MessagesReceiver;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Host/retained fragment for displaying incoming messages and SOS.
 */
public class MessageDialogHostFragment extends RetainedRunFragment
{
    private static final String TAG = MessageDialogHostFragment.class.getName();
    /**
     * Every dialog is shown under this tag, and onActivityCreated uses the same tag to find it
     * again.
     */
    static final String DIALOG_TAG = MessageDialogHostFragment.class.getName() + ".dialog";

    DriverLoginState stateHolder;
    CurrentOrderDb orderDb;
    HeadlessFragment notifier;

    /**
     * Content of dialog
     */
    DialogFragment currentDialog;

    private final MessagesReceiver messageListener = new MessageListener(this);

    private final CurrentOrderChangedReceiver orderListener = new OrderCanceledListener(this);

    /**
     * Looks the fragment up by TAG and adds a new one only when none is registered. The
     * transaction is committed, which runs it later, not immediately.
     */
    public static MessageDialogHostFragment findOrCreate(FragmentActivity activity)
    {
        FragmentManager fm = activity.getSupportFragmentManager();
        MessageDialogHostFragment me = (MessageDialogHostFragment) fm.findFragmentByTag(TAG);

        if (me == null)
        {
            FragmentTransaction tx = fm.beginTransaction();
            me = new MessageDialogHostFragment();
            tx.add(me, TAG);
            tx.commit();
        }
        return me;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Re-reads the dialog from the fragment manager so that currentDialog matches whatever is
        // registered under DIALOG_TAG, or null when nothing is.
        currentDialog = (DialogFragment) getFragmentManager().findFragmentByTag(DIALOG_TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        stateHolder = TaxiTAapp.from(this).driverLoginState;
        orderDb = TaxiTAapp.from(this).currentOrderDb;
        // The hosting activity must implement FragmentProvider, or this cast throws.
        notifier = ((FragmentProvider) getActivity()).getFragment();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The listeners are active only between onStart and onStop, so this host shows no messages
        // that arrive while it is stopped.
        messageListener.register(getActivity());
        orderListener.register(TaxiTAapp.from(this));
    }

    @Override
    public void onStop()
    {
        super.onStop();
        messageListener.unregister(getActivity());
        orderListener.unregister(getActivity());
    }

}
