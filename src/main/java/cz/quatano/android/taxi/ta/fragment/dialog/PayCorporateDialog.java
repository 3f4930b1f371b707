/*
 * Drives one step of a corporate payment: payState picks the message and buttons, and button
 * presses report to a PayCorporateCallback. The callback is the target fragment when one is set,
 * otherwise the hosting activity, and either must implement the interface. In states 0 and 1 the
 * user types a password, which is copied into a new ApiSaveRecordRideParam and handed back. States
 * 2 and 4 offer only Cancel, and state 3 offers only OK.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiParams;

public class PayCorporateDialog extends DialogFragment implements DialogInterface.OnClickListener
{
    public static final String TAG = PayCorporateDialog.class.getSimpleName();

    private TextView messageView;
    private EditText passwordField;
    /**
     * Expected range is 0 to 4, matching the cases in onCreateDialog.
     */
    private int payState;
    private ApiParams.ApiSaveRecordRideParam param;

    public static PayCorporateDialog newInstance(int payState, ApiParams.ApiSaveRecordRideParam param)
    {
        PayCorporateDialog dialog = new PayCorporateDialog();
        Bundle args = new Bundle();
        args.putInt("payState", payState);
        args.putParcelable(ApiParams.ApiSaveRecordRideParam.PARAM_KEY, param);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Same as the two-argument factory with payState 0, the first verification prompt.
     */
    public static PayCorporateDialog newInstance(ApiParams.ApiSaveRecordRideParam param)
    {
        PayCorporateDialog dialog = new PayCorporateDialog();
        Bundle args = new Bundle();
        args.putInt("payState", 0);
        args.putParcelable(ApiParams.ApiSaveRecordRideParam.PARAM_KEY, param);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Runs on a back press or outside tap. Button presses dismiss rather than cancel, so Cancel
     * reports through onClick and not here, giving one onPayCancelled per action.
     */
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        PayCorporateCallback callback;
        if (getTargetFragment() != null)
            callback = (PayCorporateCallback)getTargetFragment();
        else
            callback = (PayCorporateCallback)getActivity();
        callback.onPayCancelled();
    }

    public void onClick(DialogInterface dialog, int which)
    {
        PayCorporateCallback callback;
        if (getTargetFragment() != null)
            callback = (PayCorporateCallback)getTargetFragment();
        else
            callback = (PayCorporateCallback)getActivity();
        // Any other button, which here can only be Cancel, reports onPayCancelled.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            // In state 3 the OK button falls past this check, so no callback is made.
            if ((this.payState == 0) || (this.payState == 1))
            {
                String str = this.passwordField.getText().toString();
                // Without a parameter object the callback gets null and the typed password is
                // dropped.
                if (this.param == null)
                {
                    callback.onPayParamEntered(null);
                    return;
                }
                ApiParams.ApiSaveRecordRideParam oldParam = this.param;
                // Every value is copied except the fifth constructor argument, which takes the
                // typed text. The new object replaces this.param.
                this.param = new ApiParams.ApiSaveRecordRideParam(oldParam.accessToken, oldParam.orderId, oldParam.rating, oldParam.taximeter, str, oldParam.useBonusCredit);
                callback.onPayParamEntered(this.param);
            }
        }
        else
            callback.onPayCancelled();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.payState = getArguments().getInt("payState");
        this.param = ((ApiParams.ApiSaveRecordRideParam)getArguments().getParcelable(ApiParams.ApiSaveRecordRideParam.PARAM_KEY));
    }

	public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = ((LayoutInflater)getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_pay_corporate, null);

        this.messageView = ((TextView)view.findViewById(R.id.textPayDialog));
        this.passwordField = ((EditText)view.findViewById(R.id.editPasswordPayDialog));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.payCorporateTitle);
        // State 1 repeats state 0 with a PIN error message. A payState outside 0 to 4 adds no
        // buttons and keeps the layout's own text and field visibility.
        switch (this.payState)
        {
        case 0:
            this.passwordField.setVisibility(View.VISIBLE);
            this.messageView.setText(R.string.payCorporateVerify);
            builder.setNegativeButton(R.string.cancel, this).setPositiveButton(R.string.ok, this);
            break;
        case 1:
            this.passwordField.setVisibility(View.VISIBLE);
            this.messageView.setText(R.string.payCorporatePINError);
            builder.setNegativeButton(R.string.cancel, this).setPositiveButton(R.string.ok, this);
            break;
        case 2:
            this.passwordField.setVisibility(View.GONE);
            this.messageView.setText(R.string.payCorporateNoMoney);
            builder.setNegativeButton(R.string.cancel, this);
            break;
        case 3:
            this.messageView.setText(R.string.payCorporateOK);
            this.passwordField.setVisibility(View.GONE);
            builder.setPositiveButton(R.string.ok, this);
            break;
        case 4:
            this.passwordField.setVisibility(View.GONE);
            this.messageView.setText(R.string.payCorporateInvalidOrderState);
            builder.setNegativeButton(R.string.cancel, this);
        }

        // Every button was given this fragment as its listener, so onClick above handles them all.
        return builder.setView(view).create();
    }
}
