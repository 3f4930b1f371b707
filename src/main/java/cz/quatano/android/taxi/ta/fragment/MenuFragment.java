/*
 * Menu screen fragment: onCreateView inflates the menu layout and gives each of its five buttons
 * its own listener object holding this fragment. The messages, history, account and favourite
 * listeners start activities through the fragment when clicked. For the app callback it reports
 * ready and not available, whatever app object is passed.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.quatano.android.taxi.lib.map.fragment.RunWhenResumedFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.TaxiAppCallback;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * UI fragment with the menu items.
 */
public class MenuFragment
        extends RunWhenResumedFragment
        implements TaxiAppCallback {
    /**
     * Simple class name, usable as the tag when this fragment is added.
     */
    public static final String TAG = MenuFragment.class.getSimpleName();

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    /**
     * Readiness ignores the argument and holds in every app state.
     */
    @Override
    public final boolean isReadyFor(TaxiTAapp taxiApp) {
        return true; // always ready
    }

    /**
     * Returns false for every app instance; the argument is never consulted.
     */
    @Override
    public final boolean isAvailableFor(TaxiTAapp taxiApp) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);

        // UI listeners
        View buttonMessages = rootView.findViewById(R.id.btnMessages);
        View buttonHistory = rootView.findViewById(R.id.btnHistory);
        View buttonAccount = rootView.findViewById(R.id.btnAccount);
        View buttonFavourite = rootView.findViewById(R.id.btnFavouriteTaxi);

        // Listeners keep the fragment rather than its activity, so getActivity is read at click
        // time and reflects the current host.
        buttonMessages.setOnClickListener(new MessagesClickListener(MenuFragment.this));
        buttonHistory.setOnClickListener(new HistoryClickListener(MenuFragment.this));
        buttonAccount.setOnClickListener(new AccountClickListener(MenuFragment.this));
        buttonFavourite.setOnClickListener(new FavoriteTaxiClickListener(MenuFragment.this));
        // The settings button is looked up and wired in one step; it needs no local variable.
        rootView.findViewById(R.id.btnSettings).setOnClickListener(new SettingsClickListener(MenuFragment.this));

        return rootView;
    }

}
