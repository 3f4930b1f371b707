/*
 * Builds a warning dialog with decline and accept buttons for an incoming order, plus a countdown
 * label set from the host's remaining time. onCreateDialog inflates the layout and wires
 * DeclineButtonListener and AcceptButtonListener. Each acts on the host OrderIncomingActivity,
 * then dismisses this dialog.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.ta.R;

public class DeclineOrderDialog extends DialogFragment
{
    private Context               appContext;
    /**
     * Set in onCreateDialog and null before then. It is package-visible, so code in this package
     * can reach the label.
     */
    TextView counterView;

    /**
     * Create instances with newInstance. The host must be an OrderIncomingActivity, or the cast
     * in onCreateDialog fails.
     */
    public DeclineOrderDialog() {
    }

    public static DeclineOrderDialog newInstance() {
        return new DeclineOrderDialog();
    }

    public Dialog onCreateDialog(Bundle bundle) {
        // Throws ClassCastException if the host is any other activity.
        OrderIncomingActivity activity = ((OrderIncomingActivity) getActivity());
        appContext = activity.getApplicationContext();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_decline_incoming_order, null);
        Button declineButton = (Button) view.findViewById(R.id.btnDecline);
        Button acceptButton = (Button) view.findViewById(R.id.btnAccept);
        counterView = (TextView) view.findViewById(R.id.textCounter);
        // Shows the remaining time once, at creation. Nothing in this class updates the text
        // afterwards.
        counterView.setText(TimeUtils.formatTimeMillis(activity.getRemainingMillis()));
        declineButton.setOnClickListener(new DeclineButtonListener(this));
        acceptButton.setOnClickListener(new AcceptButtonListener(this));
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.warning).setView(view).create();
    }
}
