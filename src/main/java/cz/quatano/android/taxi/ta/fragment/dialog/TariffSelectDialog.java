/*
 * Lets the user pick either a start tariff or a ride tariff for a service tariff, depending on the
 * selectStartTariff flag. Both tariff lists come from the login state kept in the application and
 * are read in onCreate. A tap stores the choice on serviceTariff and refreshes the host activity;
 * choosing a start tariff, or the button for none, then opens a second instance for the ride
 * tariff, so the two picks run in sequence. A long press opens the tariff's detail activity
 * instead.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.adapter.AllRideTariffAdapter;
import cz.quatano.android.taxi.ta.adapter.StartTariffAdapter;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Dialog fragment for selecting a tariff.
 */
public class TariffSelectDialog extends DialogFragment {
    static final String TAG = TariffSelectDialog.class.getSimpleName();
    /**
     * Copied from the application's login state in onCreate; the result for the chosen mode must
     * be non-null, because onCreateDialog reads its tariffs directly.
     */
    ApiResults.ApiGetAllStartTariffResult startTariffResult;
    ApiResults.ApiGetAllRideTariffResult rideTariffResult;
    /**
     * Unpacked from the arguments and changed in place by the item and button listeners.
     */
    ApiCommon.ApiServiceTariff serviceTariff;
    boolean selectStartTariff;

    TaxiTAapp app;

    /**
     * Creates instance of dialog fragment with provided parameters.
     * @param serviceTariff service tariff being edited
     * @param selStartTariff determines if start or ride tariff should be chosen from dialog
     * @return dialog fragment instance
     */
    public static TariffSelectDialog newInstance(ApiCommon.ApiServiceTariff serviceTariff, boolean selStartTariff) {
        TariffSelectDialog fragment = new TariffSelectDialog();
        Bundle data = new Bundle();
        data.putParcelable("serviceTariff", serviceTariff);
        data.putBoolean("selectStartTariff", selStartTariff);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceTariff = getArguments().getParcelable("serviceTariff");
        selectStartTariff = getArguments().getBoolean("selectStartTariff");

        app = (TaxiTAapp) getActivity().getApplication();
        startTariffResult = app.driverLoginState.startTariffResult;
        rideTariffResult = app.driverLoginState.rideTariffResult;
        // Only logs whether the ride result is present; nothing else reacts to a null here.
        if (rideTariffResult == null) {
            Log.d(TAG, "this.allRideTariffResult == null");
        } else {
            Log.d(TAG, "this.allRideTariffResult != null");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_start_tariff, null);
        ListView theList = (ListView) view.findViewById(R.id.startTariffList);
        AlertDialog dialog;

        if (selectStartTariff) {
            // The adapter serves both as the list source and, in the listeners, as the map from a
            // tapped position back to a tariff.
            StartTariffAdapter adapter = new StartTariffAdapter(getActivity(), startTariffResult.tariffs);
            theList.setAdapter(adapter);
            theList.setOnItemClickListener(new StartTariffItemClickListener(this, adapter));
            theList.setOnItemLongClickListener(new StartTariffItemLongClickListener(this, adapter));
        } else {
            AllRideTariffAdapter adapter = new AllRideTariffAdapter(getActivity(), rideTariffResult.tariffs);
            theList.setAdapter(adapter);
            theList.setOnItemClickListener(new RideTariffItemClickListener(this, adapter));
            theList.setOnItemLongClickListener(new RideTariffItemLongClickListener(this, adapter));
        }
        // Only the start mode gets the negative button for going on without a start tariff.
        if (selectStartTariff) {
            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.start_tariff_title)
                    .setView(view)
                    .setNegativeButton(R.string.start_tariff_without, new NoStartTariffListener(this))
                    .setCancelable(true)
                    .create();
        } else {
            ((TextView) view.findViewById(R.id.textProSetPassangerCountComment)).setVisibility(View.GONE);
            // Ride mode hides the passenger count comment view and has no buttons, so it closes
            // only by a tap, a long press or cancelling.
            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.ride_tariff_title)
                    .setView(view)
                    .setCancelable(true)
                    .create();
        }
        return dialog;
    }
}
