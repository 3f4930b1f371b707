/*
 * Shows a tariff name received through the arguments in a layout with its own Cancel and OK
 * buttons. Cancel only dismisses the dialog; OK is handed to NameConfirmClickListener.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;

/**
 * Dialog fragment for tariff name taking.
 */
public final class TariffNameDialog extends DialogFragment {

    String tariffName;

    /**
     * Argument key shared by newInstance and onCreate.
     */
    public static String TARIFF_NAME_KEY = "tariffName";

    public static TariffNameDialog newInstance(String tariffName) {
        TariffNameDialog fragment = new TariffNameDialog();
        Bundle data = new Bundle();
        data.putString(TARIFF_NAME_KEY, tariffName);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so that onCreateDialog, which runs later, can put it into nameView.
        tariffName = getArguments().getString(TARIFF_NAME_KEY);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_start_tariff_create_name, null);

        nameView = (TextView) view.findViewById(R.id.startTariffCreateNameName);

        nameView.setText(tariffName);

        // The buttons belong to the inflated layout; the AlertDialog below is built with a title
        // and a view only.
        Button btnCancel = (Button) view.findViewById(R.id.btnStartTariffCreateNameCancel);
        btnCancel.setOnClickListener(new CancelClickListener(this));

            Button btnOk = (Button) view.findViewById(R.id.btnStartTariffCreateNameOk);
            btnOk.setOnClickListener(new NameConfirmClickListener(this));

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.start_tariff_create_name_title)
                .setView(view)
                .create();
    }

    /**
     * Set in onCreateDialog; package-private, so the listener classes in this package can reach
     * it.
     */
    TextView nameView;


}
