/*
 * Offers four rate types for one tariff: distance, distance in bands, place to place and time.
 * Each opens its creation activity with this tariff id. The id comes from the arguments bundle
 * under rideTariffIdKey, and every listener starts its activity from the host activity with
 * request code 1467, so the host's onActivityResult sees the outcome.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;

public final class TariffTypeDialog extends DialogFragment
{
	/**
	 * Public and not final, so other code can reassign the key; newInstance and onCreate must read
	 * the same value for the id to round-trip.
	 */
	public static String rideTariffIdKey = "rideTariffId";
	int tariffId;
	
	public static TariffTypeDialog newInstance(int rideTariffId)
	{
	    TariffTypeDialog dialog = new TariffTypeDialog();
	    Bundle args = new Bundle();
	    args.putInt(rideTariffIdKey, rideTariffId);
	    dialog.setArguments(args);
	    return dialog;
	}
	
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.tariffId = getArguments().getInt(rideTariffIdKey);
	}
	
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
    	View view = ((LayoutInflater)getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_type_of_rate_chooser, null);
        ((TextView)view.findViewById(R.id.type_of_rate_chooser_distance_tax)).setOnClickListener(new DistanceTariffClickListener(this));
        ((TextView)view.findViewById(R.id.type_of_rate_chooser_distance_tax_in_band)).setOnClickListener(new DistanceBandTariffClickListener(this));
        ((TextView)view.findViewById(R.id.type_of_rate_chooser_from_place_to_place)).setOnClickListener(new PlaceTariffClickListener(this));
        ((TextView)view.findViewById(R.id.type_of_rate_chooser_time_tax)).setOnClickListener(new TimeTariffClickListener(this));
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.type_of_rate_chooser_title).setView(view).create();
	}
}
