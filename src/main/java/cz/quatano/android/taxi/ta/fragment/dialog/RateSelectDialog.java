/*
 * Lists either ride rates or start rates from the login state stored in the application, keeping
 * only those whose corporate flag matches the requested one, and reports the user's pick to the
 * owner. newInstance packs the type and the flag into the arguments; onCreate gathers the matching
 * rates from every tariff; onCreateDialog builds the list with the adapter for that type. A row
 * tap reports that rate and a tap on Cancel reports null, both through selectRideRate or
 * selectStartRate, which call the target fragment when one is set and otherwise the host activity.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.adapter.SelectedRateAdapter;
import cz.quatano.android.taxi.ta.adapter.StartRateAdapter;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Dialog fragment for selecting start or ride rate.
 */
public class RateSelectDialog extends DialogFragment {

    private static final String TAG = RateSelectDialog.class.getSimpleName();
    private TaxiTAapp app;
    /**
     * Raw lists filled only in onCreate; rates from different tariffs are appended in tariff order
     * with no duplicate check.
     */
    private List startRates = new ArrayList<ApiCommon.ApiStartRate>();
    private List rideRates = new ArrayList<ApiBaseCommon.ApiRideRate>();
    private boolean corporate;
    /**
     * 1 selects the ride-rate list; every other value selects start rates. Package-private so
     * NoRateClickListener can branch on it.
     */
    int selectedType = 0;

    public static Context context;

    /**
     * Creates instance of dialog fragment with provided parameters.
     * @param context dialog context
     * @param selectedType ride rate or start rate
     * @param onlyCorporate if rate should be corporate
     * @return dialog fragment instance
     */
    public static RateSelectDialog newInstance(Context context, int selectedType, boolean onlyCorporate) {
        RateSelectDialog.context = context;
        RateSelectDialog fragment = new RateSelectDialog();
        Bundle args = new Bundle();
        args.putInt("selectedType", selectedType);
        args.putBoolean("corporate", onlyCorporate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filters start rates by the corporate flag.
     * @param startRates start rates collection
     * @return filtered list
     */
    private Collection filterStartRates(Collection startRates) {
        // The flag must match exactly: with corporate false only non-corporate rates are kept, not
        // all rates, and an empty input yields an empty list.
        List filteredStartRates = new ArrayList<ApiCommon.ApiStartRate>();
        Iterator it = startRates.iterator();
        while (it.hasNext()) {
            ApiCommon.ApiStartRate next = (ApiCommon.ApiStartRate) it.next();
            if (corporate == next.corporate) {
                filteredStartRates.add(next);
            }
        }
        return filteredStartRates;
    }

    /**
     * Filters ride rates by the corporate flag.
     * @param rideRates ride rates collection
     * @return filtered list
     */
    private Collection filterRideRates(Collection rideRates) {
        List filteredRideRates = new ArrayList<ApiBaseCommon.ApiRideRate>();
        Iterator it = rideRates.iterator();
        while (it.hasNext()) {
            ApiBaseCommon.ApiRideRate next = (ApiBaseCommon.ApiRideRate) it.next();
            if (corporate == next.corporate) {
                filteredRideRates.add(next);
            }
        }
        return filteredRideRates;
    }

    /**
     * Passes the provided ride rate to the dialog callback.
     * @param rideRate ApiRideRate to select
     */
    public final void selectRideRate(ApiBaseCommon.ApiRideRate rideRate) {
        // The owner is the target fragment when one is set, otherwise the activity; the cast
        // throws ClassCastException if the owner does not implement RateSelectCallback. rideRate
        // may be null.
        RateSelectCallback list = (getTargetFragment() != null) //
                ? (RateSelectCallback) getTargetFragment() //
                : (RateSelectCallback) getActivity();

        list.onRideRateSelected(rideRate);
    }

    /**
     * Passes the provided start rate to the dialog callback.
     * @param startRate ApiStartRate to select
     */
    public final void selectStartRate(ApiCommon.ApiStartRate startRate) {
        // Same owner lookup as selectRideRate; a null startRate is passed on as is.
        RateSelectCallback list = (getTargetFragment() != null) //
                ? (RateSelectCallback) getTargetFragment() //
                : (RateSelectCallback) getActivity();

        list.onStartRateSelected(startRate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedType = getArguments().getInt("selectedType");
        corporate = getArguments().getBoolean("corporate");
        // Reads the tariff results kept in the application's login state; the chosen result and
        // its tariffs must be present, because they are iterated directly.
        app = (TaxiTAapp) getActivity().getApplication();
        // Collect rates matching the corporate flag from all tariffs
        if (selectedType == 1) {
            Iterator it = app.driverLoginState.rideTariffResult.tariffs.iterator();
            while (it.hasNext()) {
                ApiCommon.ApiRideTariff next = (ApiCommon.ApiRideTariff) it.next();
                Logger.log(TAG, "t.getAllRideRate().size() = " + next.rates.size());
                rideRates.addAll(filterRideRates(next.rates));
            }
        } else {
            Iterator it = app.driverLoginState.startTariffResult.tariffs.iterator();
            while (it.hasNext()) {
                ApiCommon.ApiStartTariff next = (ApiCommon.ApiStartTariff) it.next();
                Logger.log(TAG, "t.getAllStartRate().size() = " + next.rates.size());
                startRates.addAll(filterStartRates(next.rates));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_select_rate, null);
        ListView theList = (ListView) view.findViewById(R.id.rateList);

        if (selectedType == 1) {
            // Each adapter receives the filtered list and the flag; the item listener maps a
            // tapped position back to a rate through the same adapter.
            SelectedRateAdapter adapter = new SelectedRateAdapter(getActivity(), rideRates, corporate);
            theList.setAdapter(adapter);
            theList.setOnItemClickListener(new RideRateItemClickListener(this, adapter));

        } else {
            StartRateAdapter adapter = new StartRateAdapter(getActivity(), startRates, corporate);
            theList.setAdapter(adapter);
            theList.setOnItemClickListener(new StartRateItemClickListener(this, adapter));
        }

        // Non-cancelable, so the back key and outside touches cannot close it; both remaining ways
        // out, a row tap or Cancel, report to the owner.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(selectedType == 1 ? R.string.ride_rate : R.string.start_rate)
                .setView(view)
                .setNeutralButton(R.string.cancel, new NoRateClickListener(this))
                .setView(view)
                .setCancelable(false)
                .create();
    }


}
