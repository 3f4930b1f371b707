/*
 * Map-screen counterpart of DeclineOrderDialog. It builds the same warning layout but requires the
 * host to be OrderIncomingMapActivityInner. It wires MapDeclineButtonListener and
 * MapAcceptButtonListener, which act on that host and dismiss the dialog. The countdown label
 * shows the host's remaining time at creation.
 */
package cz.quatano.android.taxi.ta.activity;

import android.annotation.SuppressLint;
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

/**
 * Suppresses the ValidFragment lint check for this fragment.
 */
@SuppressLint("ValidFragment")
public class MapDeclineOrderDialog extends DialogFragment
{
    private Context               appContext;
    /**
     * Null until onCreateDialog runs. It is package-visible, so code in this package can reach the
     * label.
     */
    TextView counterView;

    public MapDeclineOrderDialog() {
    }

    public static MapDeclineOrderDialog newInstance() {
        return new MapDeclineOrderDialog();
    }

    public Dialog onCreateDialog(Bundle bundle) {
        // Throws ClassCastException if the host is any other activity.
        OrderIncomingMapActivity.OrderIncomingMapActivityInner activity = ((OrderIncomingMapActivity.OrderIncomingMapActivityInner) getActivity());
        appContext = activity.getApplicationContext();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_decline_incoming_order, null);
        Button declineButton = (Button) view.findViewById(R.id.btnDecline);
        Button acceptButton = (Button) view.findViewById(R.id.btnAccept);
        counterView = (TextView) view.findViewById(R.id.textCounter);
        // Set once here, and nothing in this class refreshes it.
        counterView.setText(TimeUtils.formatTimeMillis(activity.getRemainingMillis()));
        declineButton.setOnClickListener(new MapDeclineButtonListener(this));
        acceptButton.setOnClickListener(new MapAcceptButtonListener(this));
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.warning).setView(view).create();
    }
}
