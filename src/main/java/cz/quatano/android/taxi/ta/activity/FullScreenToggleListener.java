/*
 * Toggles full-screen mode on the order detail screen by hiding or showing the flipper, both side
 * panels and the divider, then swapping the toggle icon to match.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

import cz.quatano.android.taxi.ta.R;

final class FullScreenToggleListener implements View.OnClickListener
{
    final OrderDetailActivity.OrderDetailActivityInner inner;

    FullScreenToggleListener(OrderDetailActivity.OrderDetailActivityInner inner) {
        this.inner = inner;
    }

    public final void onClick(View v) {
        // Visibility 0 is View.VISIBLE, so the flipper's current visibility decides the direction
        // of the toggle.
        if (this.inner.flipper.getVisibility() == 0) {
            inner.flipper.setVisibility(View.GONE);
            inner.leftPanel.setVisibility(View.GONE);
            inner.rightPanel.setVisibility(View.GONE);
            inner.divider.setVisibility(View.GONE);
            inner.fullScreenToggle.setImageResource(R.drawable.ic_full_screen_off);
        } else {
            inner.flipper.setVisibility(View.VISIBLE);
            // The panels and divider come back only when an order is set; otherwise only the
            // flipper reappears.
            if(inner.order != null)
            {
                inner.leftPanel.setVisibility(View.VISIBLE);
                inner.rightPanel.setVisibility(View.VISIBLE);
                inner.divider.setVisibility(View.VISIBLE);
            }
            inner.fullScreenToggle.setImageResource(R.drawable.ic_full_screen_on);
        }
    }
}
