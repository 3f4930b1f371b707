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
    private int payState;
    private ApiParams.ApiSaveRecordRideParam param;

    public static PayCorporateDialog newInstance(int paramInt, ApiParams.ApiSaveRecordRideParam paramApiSaveRecordRideParam)
    {
        PayCorporateDialog localPayCorporateDialog = new PayCorporateDialog();
        Bundle localBundle = new Bundle();
        localBundle.putInt("payState", paramInt);
        localBundle.putParcelable(ApiParams.ApiSaveRecordRideParam.PARAM_KEY, paramApiSaveRecordRideParam);
        localPayCorporateDialog.setArguments(localBundle);
        return localPayCorporateDialog;
    }

    public static PayCorporateDialog newInstance(ApiParams.ApiSaveRecordRideParam paramApiSaveRecordRideParam)
    {
        PayCorporateDialog localPayCorporateDialog = new PayCorporateDialog();
        Bundle localBundle = new Bundle();
        localBundle.putInt("payState", 0);
        localBundle.putParcelable(ApiParams.ApiSaveRecordRideParam.PARAM_KEY, paramApiSaveRecordRideParam);
        localPayCorporateDialog.setArguments(localBundle);
        return localPayCorporateDialog;
    }

    public void onCancel(DialogInterface paramDialogInterface)
    {
        super.onCancel(paramDialogInterface);
        PayCorporateCallback localPayCorporateCallback;
        if (getTargetFragment() != null)
            localPayCorporateCallback = (PayCorporateCallback)getTargetFragment();
        else
            localPayCorporateCallback = (PayCorporateCallback)getActivity();
        localPayCorporateCallback.onPayCancelled();
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        PayCorporateCallback localPayCorporateCallback;
        if (getTargetFragment() != null)
            localPayCorporateCallback = (PayCorporateCallback)getTargetFragment();
        else
            localPayCorporateCallback = (PayCorporateCallback)getActivity();
        if (paramInt == DialogInterface.BUTTON_POSITIVE)
        {
            if ((this.payState == 0) || (this.payState == 1))
            {
                String str = this.passwordField.getText().toString();
                if (this.param == null)
                {
                    localPayCorporateCallback.onPayParamEntered(null);
                    return;
                }
                ApiParams.ApiSaveRecordRideParam localApiSaveRecordRideParam = this.param;
                this.param = new ApiParams.ApiSaveRecordRideParam(localApiSaveRecordRideParam.accessToken, localApiSaveRecordRideParam.orderId, localApiSaveRecordRideParam.rating, localApiSaveRecordRideParam.taximeter, str, localApiSaveRecordRideParam.useBonusCredit);
                localPayCorporateCallback.onPayParamEntered(this.param);
            }
        }
        else
            localPayCorporateCallback.onPayCancelled();
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        this.payState = getArguments().getInt("payState");
        this.param = ((ApiParams.ApiSaveRecordRideParam)getArguments().getParcelable(ApiParams.ApiSaveRecordRideParam.PARAM_KEY));
    }

	public Dialog onCreateDialog(Bundle paramBundle)
    {
        View localView = ((LayoutInflater)getActivity().getSystemService("layout_inflater")).inflate(R.layout.dialog_pay_corporate, null);

        this.messageView = ((TextView)localView.findViewById(R.id.textPayDialog));
        this.passwordField = ((EditText)localView.findViewById(R.id.editPasswordPayDialog));
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity()).setTitle(R.string.payCorporateTitle);
        switch (this.payState)
        {
        case 0:
            this.passwordField.setVisibility(View.VISIBLE);
            this.messageView.setText(R.string.payCorporateVerify);
            localBuilder.setNegativeButton(R.string.cancel, this).setPositiveButton(R.string.ok, this);
            break;
        case 1:
            this.passwordField.setVisibility(View.VISIBLE);
            this.messageView.setText(R.string.payCorporatePINError);
            localBuilder.setNegativeButton(R.string.cancel, this).setPositiveButton(R.string.ok, this);
            break;
        case 2:
            this.passwordField.setVisibility(View.GONE);
            this.messageView.setText(R.string.payCorporateNoMoney);
            localBuilder.setNegativeButton(R.string.cancel, this);
            break;
        case 3:
            this.messageView.setText(R.string.payCorporateOK);
            this.passwordField.setVisibility(View.GONE);
            localBuilder.setPositiveButton(R.string.ok, this);
            break;
        case 4:
            this.passwordField.setVisibility(View.GONE);
            this.messageView.setText(R.string.payCorporateInvalidOrderState);
            localBuilder.setNegativeButton(R.string.cancel, this);
        }

        return localBuilder.setView(localView).create();
    }
}
