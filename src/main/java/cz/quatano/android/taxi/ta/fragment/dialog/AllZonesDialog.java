/*
 * Shows a chooser of three zone entries. Tapping one dismisses it and opens AllZonesDialogFragment
 * with the same zones result, target id and application context, plus a number that differs per
 * entry. The zones result and target id travel in the arguments bundle, so they survive
 * re-creation, while the context is held in a static field.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiResults;

public final class AllZonesDialog extends DialogFragment
{
	/**
	 * Static, so every instance shares it, and only newInstance sets it; it is not restored from
	 * the arguments bundle.
	 */
	public static Context appContext;
	ApiResults.ApiGetAllZonesResult zonesResult;
	int targetId;
	
	public static AllZonesDialog newInstance(Context appCxt, ApiResults.ApiGetAllZonesResult result, int targetId)
	{
		appContext = appCxt;
		AllZonesDialog dialog = new AllZonesDialog();
		Bundle args = new Bundle();
		args.putParcelable("getAllZones", result);
		args.putInt("resIDTarget", targetId);
		dialog.setArguments(args);
		return dialog;
	}
	
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read back under the same keys newInstance wrote. The three zone listeners read these
		// package-private fields directly.
		this.zonesResult = ((ApiResults.ApiGetAllZonesResult)getArguments().getParcelable("getAllZones"));
		this.targetId = getArguments().getInt("resIDTarget");
	}
	
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View view = ((LayoutInflater)getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_all_zones_zone_type, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.all_zones_zone_chooser_title).setView(view);
        ((TextView)view.findViewById(R.id.allZonesZone1)).setOnClickListener(new ZoneOneClickListener(this));
        ((TextView)view.findViewById(R.id.allZonesZone2)).setOnClickListener(new ZoneTwoClickListener(this));
        ((TextView)view.findViewById(R.id.allZonesZone3)).setOnClickListener(new ZoneThreeClickListener(this));
        return builder.create();
	}
}
