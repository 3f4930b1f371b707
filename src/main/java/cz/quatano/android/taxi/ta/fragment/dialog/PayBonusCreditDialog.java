/*
 * Displays the ride price, the bonus credit applied to it and the remaining amount, using an
 * ApiSaveRecordRideResult passed through the arguments bundle. Its single exit button only
 * dismisses it, so it reports nothing back to the host.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.quatano.android.taxi.lib.common.TaxiUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiResults;

public class PayBonusCreditDialog extends DialogFragment
{
    public static final String TAG = PayBonusCreditDialog.class.getSimpleName();

    private TextView bonusCreditView;
    private TextView orderPriceCompleteView;
    private TextView orderPriceView;
    /**
     * Restored in onCreate, so it is set before onCreateDialog reads it.
     */
    private ApiResults.ApiSaveRecordRideResult bonusResult;

    public static PayBonusCreditDialog newInstance(ApiResults.ApiSaveRecordRideResult bonusCredit)
    {
        PayBonusCreditDialog dialog = new PayBonusCreditDialog();
        Bundle args = new Bundle();
        args.putParcelable(ApiResults.ApiSaveRecordRideResult.tag, bonusCredit);
        dialog.setArguments(args);
        return dialog;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.bonusResult = ((ApiResults.ApiSaveRecordRideResult)getArguments().getParcelable(ApiResults.ApiSaveRecordRideResult.tag));
    }

    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = ((LayoutInflater)getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_pay_bonus_credit, null);

        this.orderPriceView = ((TextView)view.findViewById(R.id.textOrderPrice));
        this.bonusCreditView = ((TextView)view.findViewById(R.id.textBonusCredit));
        this.orderPriceCompleteView = ((TextView)view.findViewById(R.id.textOrderPriceComplete));

        // Each amount is formatted by TaxiUtils.formatPrice before it is displayed.
        this.orderPriceView.setText(TaxiUtils.formatPrice(this.bonusResult.price));
        this.bonusCreditView.setText(TaxiUtils.formatPrice(this.bonusResult.bonusPrice));
        // The remainder is price minus bonus: a price of 250 with a bonus of 100 shows 150.
        // Nothing clamps it, so a bonus above the price shows a negative amount.
        this.orderPriceCompleteView.setText(TaxiUtils.formatPrice(this.bonusResult.price - this.bonusResult.bonusPrice));

        return new AlertDialog.Builder(getActivity()).setTitle(R.string.payCorporateTitle)
                .setPositiveButton(R.string.exit, new PayBonusCreditExitListener(this)).setView(view).create();
    }
}
