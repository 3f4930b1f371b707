/*
 * Shows ban information for the driver in a single text view. onStart registers a ban listener and
 * a zone-info listener with the app, and onStop unregisters both and hides the text again. The
 * view therefore stays hidden until the ban listener fills it while the fragment is started.
 * isReadyFor always answers true and isAvailableFor always answers false.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.quatano.android.taxi.lib.map.fragment.RunWhenResumedFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.TaxiAppCallback;
import cz.quatano.android.taxi.ta.db.BanReceiver;
import cz.quatano.android.taxi.ta.db.CurrentOrderDb;
import cz.quatano.android.taxi.ta.db.ZoneInfoReceiver;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

public class EventsFragment extends RunWhenResumedFragment implements TaxiAppCallback {

	public static final String TAG = EventsFragment.class.getSimpleName();

	public static EventsFragment newInstance() {
		return new EventsFragment();
	}

	/**
	 * Package-private so that BanListener can set its text and visibility.
	 */
	TextView messageView;

	private final BanReceiver banListener = new BanListener(this);
	private final ZoneInfoReceiver zoneInfoListener = new EmptyZoneInfoListener(this);

	private CurrentOrderDb orderDb;

	@Override
	public final boolean isReadyFor(TaxiTAapp taxiApp) {
		return true;
	}

	@Override
	public final boolean isAvailableFor(TaxiTAapp taxiApp) {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		orderDb = TaxiTAapp.from(this).currentOrderDb;
		View v = inflater.inflate(R.layout.fragment_events, container, false);
		messageView = (TextView)v.findViewById(R.id.text);
		// Hidden until a ban is reported.
		messageView.setVisibility(View.GONE);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		banListener.register(TaxiTAapp.from(this));
		zoneInfoListener.register(TaxiTAapp.from(this), true);
	}

	@Override
	public void onStop() {
		super.onStop();
		banListener.unregister(getActivity());
		zoneInfoListener.unregister(getActivity());
		// Hidden on stop so that after a restart only a fresh ban report makes it visible again.
		messageView.setVisibility(View.GONE);
	}

}
