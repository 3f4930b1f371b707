/*
 * Offers two tariff kinds, start and ride. Each entry opens an empty TariffNameDialog with its own
 * tag and closes this chooser. The tag is the only thing that tells the two paths apart later,
 * since the name dialog receives the same empty argument either way.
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

public final class TariffChooserDialog extends DialogFragment
{
	public static TariffChooserDialog newInstance()
	{
		TariffChooserDialog dialog = new TariffChooserDialog();
		Bundle args = new Bundle();
		// The bundle is empty because the chooser needs no input.
		dialog.setArguments(args);
		return dialog;
	}
	
	public final void onCreate(Bundle savedInstanceState)
	{
		// Adds nothing beyond the superclass; the dialog keeps no state of its own.
		super.onCreate(savedInstanceState);
	}
    
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View view = ((LayoutInflater)super.getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_type_of_tariff_chooser, null);
        ((TextView)view.findViewById(R.id.type_of_tariff_chooser_start)).setOnClickListener(new StartTariffClickListener(this));
        ((TextView)view.findViewById(R.id.type_of_tariff_chooser_ride)).setOnClickListener(new RideTariffClickListener(this));
        return new AlertDialog.Builder(super.getActivity()).setTitle(R.string.type_of_tariff_chooser_title).setView(view).create();
	}
}
