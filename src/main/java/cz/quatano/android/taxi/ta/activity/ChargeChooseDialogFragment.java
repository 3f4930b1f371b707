/*
 * Builds an alert dialog around an inflated custom layout that offers two ways to charge the
 * account, with each button handing off to its own listener built around this fragment.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import cz.quatano.android.taxi.ta.R;

/**
 * Fragment dialog offering various means of account charging
 *
 */
public final class ChargeChooseDialogFragment extends DialogFragment {

    /**
     * Factory method
     *
     * @return the new dialog instance
     */
    public static ChargeChooseDialogFragment newInstance() {
        return new ChargeChooseDialogFragment();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() is used for both the inflater and the builder, so the fragment must be
        // attached when the dialog is built.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because setView on the builder places the view inside the
        // dialog.
        View view = layoutInflater.inflate(R.layout.dialog_charge_choose, null);
        // The negative and positive buttons each get a separate listener, and both receive this
        // fragment rather than the activity.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setNegativeButton(R.string.chargeChooseDialogVoucherBtn, new AccountActivityClickListener(this))
                .setPositiveButton(R.string.chargeChooseDialogEshopBtn, new ChargeAccountEshopClickListener(this))
                .setView(view)
                .create();
        return dialog;
    }

}
