/*
 * Alert dialog that shows one incoming message. newInstance stores the message as a parcelable
 * argument, and onCreateDialog reads it back to build a custom title with sender and icon plus a
 * body with the text. The two buttons hand off to OpenMessagesClickListener and
 * CloseClickListener. On dismissal the sender's conversation is marked read and the target
 * fragment's currentDialog is cleared, so the dialog must be shown with a
 * MessageDialogHostFragment as its target.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.OpponentType;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;
import cz.quatano.android.taxi.ta.utility.TariffUtils;

public final class IncomingMessageDialogFragment extends DialogFragment
{
    private TaxiTAapp taxiApp;

    ApiCommon.ApiMessage message;

    /**
     * The message travels in the arguments rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static IncomingMessageDialogFragment newInstance(ApiCommon.ApiMessage msg)
    {
        IncomingMessageDialogFragment instance = new IncomingMessageDialogFragment();
        Bundle bnd = new Bundle();
        bnd.putParcelable("ApiMessage", msg);
        instance.setArguments(bnd);
        return instance;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // taxiApp is set here and used again in onDismiss, so onDismiss relies on onCreateDialog
        // having run first.
        taxiApp = TaxiTAapp.from(this);
        message = (ApiCommon.ApiMessage) getArguments().getParcelable("ApiMessage");

        AlertDialog ad = new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.answer, new OpenMessagesClickListener(this))
                .setNegativeButton(R.string.close, new CloseClickListener(this)).create();

        /** Custom title */
        View title = ad.getLayoutInflater().inflate(R.layout.dialog_incoming_msg_title, null);

        /** Subtitle (sender) */
        TextView tv = (TextView) title.findViewById(R.id.sender);

        // A passenger whose phone is anything other than the literal "0" is shown by phone. Every
        // other case, including every other sender type, shows the sender name.
        if (message.type == OpponentType.PASSENGER && !message.senderPhone.equals("0"))
        {
            tv.setText(message.senderPhone);
        }
        else
        {
            tv.setText(message.senderName);
        }

        /** Content */
        View content = ad.getLayoutInflater().inflate(R.layout.dialog_incoming_msg_content, null);

        if (message.type.equals(OpponentType.PASSENGER))
        {
            ((ImageView) title.findViewById(R.id.icon)).setImageResource(TariffUtils.iconForSource(1));
        }
        else if (message.type.equals(OpponentType.TAXI))
        {
            ((ImageView) title.findViewById(R.id.icon)).setImageResource(TariffUtils.iconForSource(3));
        }
        else if (message.type.equals(OpponentType.DISPATCHING))
        {
            ((ImageView) title.findViewById(R.id.icon)).setImageResource(TariffUtils.iconForSource(2));
        }
        else
        {
            ((ImageView) title.findViewById(R.id.icon)).setVisibility(View.GONE);
        }

        /** No order info */
        content.findViewById(R.id.orderLayout).setVisibility(View.GONE);

        /** Message text */
        tv = (TextView) content.findViewById(R.id.text);
        tv.setText(message.text);

        /** Host views */
        ad.setCustomTitle(title);
        ad.setView(content);

        return ad;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        // Mark messages of this sender as shown
        taxiApp.messageDb.markConversationRead(message.senderId, message.type);

        // The read mark comes before super.onDismiss. The next line casts the target fragment to
        // MessageDialogHostFragment, which fails if no such target is set, and clears its
        // currentDialog so the host will accept the next message.
        super.onDismiss(dialog);

        // Reset cached reference to current dialog
        ((MessageDialogHostFragment) this.getTargetFragment()).currentDialog = null;
    }

}
