package cz.quatano.android.taxi.ta.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cz.quatano.android.taxi.lib.activity.map.MapTabActivity;

@SuppressLint("NewApi")
public class OrderDetailActivity extends MapTabActivity {

    /**
     * Both extras are read by the inner map activity under these same keys.
     */
    public static Intent createIntent(Context context, int orderId, boolean showRemainingTime) {
        Intent result = new Intent(context, OrderDetailActivity.class);
        result.putExtra(BUNDLE_ORDER_ID_EXTRA, orderId);
        result.putExtra(BUNDLE_SHOW_REMAINING_TIME_EXTRA, showRemainingTime);
        return result;
    }

    static final String BUNDLE_ORDER_ID_EXTRA = OrderDetailActivity.class.getName() + ".BUNDLE_ORDER_ID";
    static final String BUNDLE_SHOW_REMAINING_TIME_EXTRA = OrderDetailActivity.class.getName() + ".BUNDLE_SHOW_REMAINIG_TIME";

    @Override
    protected final Class getMapActivityClass() {
        // The map tab hosts this inner class, which holds all order detail logic.
        return OrderDetailActivity$OrderDetailActivityInner.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // set Keep screen On this Activity
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        // The action bar belongs to the host activity, not to this tab activity.
        super.getHostActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        super.getHostActivity().getActionBar().setHomeButtonEnabled(true);
    }
}
