/*
 * Shows a titled list dialog of the driver's cars. The car result is stored as a parcelable
 * argument, so it survives fragment recreation. Each time the dialog is built, onCreateDialog
 * rebuilds the adapter from those arguments. The same adapter instance goes to both the list and
 * the click listener, so a clicked position always resolves against the rows shown.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.adapter.CarAdapter;
import cz.quatano.android.taxi.ta.api.ApiResults;

public class CarChooserDialogFragment extends DialogFragment {
    public static final String TAG = CarChooserDialogFragment.class.getSimpleName();

    public CarChooserDialogFragment() {
        // empty
    }

    /**
     * The instance creation method.
     */
    public static CarChooserDialogFragment newInstance(final ApiResults.ApiGetMyCarResult baseResult) {
        final CarChooserDialogFragment ret = new CarChooserDialogFragment();
        
        final Bundle args = new Bundle();
        // The result's own tag is the bundle key, and onCreateDialog reads it back with that same
        // key.
        args.putParcelable(ApiResults.ApiGetMyCarResult.tag, baseResult);
        ret.setArguments(args);
        return ret;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        
        final ApiResults.ApiGetMyCarResult baseResult = getArguments().getParcelable(ApiResults.ApiGetMyCarResult.tag);
        // The adapter is rebuilt from the argument copy, never from a field, so it also works
        // after a configuration change.
        final CarAdapter carAdapter = new CarAdapter(this.getActivity(), baseResult.cars);
        
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity()).setTitle(R.string.chooseCar)
                        .setAdapter(carAdapter, new CarChooserClickListener(this, carAdapter));
        
        return builder.create();        
    }

}
