package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;

/**
 * Dialog for deleting.
 *
 * @see "Dialog - AlertDialog"
 */
public final class DeleteDialog extends DialogFragment
{

    /** Text that will be displayed in dialog. */
    private String deleteText;
    /** DialogFragment listener. */
    DialogInterface.OnClickListener listener;

    /**
     * Create new DeleteDialog.
     *
     * @param toDeleteName
     *            Name of object to deletion.
     * @return New instance.
     */
    public static DeleteDialog newInstance(final String toDeleteName)
    {
        // The name travels in the arguments bundle under "textToDelete", so it survives the
        // fragment being recreated; onCreate must read the same key.
        DeleteDialog dialog = new DeleteDialog();
        Bundle arg = new Bundle();
        arg.putString("textToDelete", toDeleteName);
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments getArguments returns null and
        // this line throws.
        deleteText = getArguments().getString("textToDelete");
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_delete, null);

        TextView deleteTextView = (TextView) view.findViewById(R.id.textDeleteDialog);
        deleteTextView.setText(deleteText);
        // The hosting activity must implement DialogInterface.OnClickListener or this cast throws.
        // Both buttons share it and are told apart by the button argument.
        listener = (DialogInterface.OnClickListener) getActivity();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        // Add action buttons
        return new AlertDialog.Builder(getActivity()).setNegativeButton(R.string.no, listener)
                .setPositiveButton(R.string.ok, listener).setView(view).create();
    }
}
