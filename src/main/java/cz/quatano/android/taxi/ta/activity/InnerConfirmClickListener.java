/*
 * Confirm button handler for the place-entry screen. It returns the computed directions to the
 * caller as an OK result and closes the parent activity.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Intent;
import android.view.View;

final class InnerConfirmClickListener implements android.view.View.OnClickListener
{

    final EnterPlaceActivity.EnterPlaceActivityInner inner;

    InnerConfirmClickListener(EnterPlaceActivity.EnterPlaceActivityInner enterPlaceActivityInner)
    {
        inner = enterPlaceActivityInner;
    }

    @Override
    public final void onClick(View view)
    {
        // Clicks do nothing until the place panel has a directions result, so the screen cannot
        // finish without one.
        if(inner.placePanel.directionsResult != null)
        {
            Intent intent = new Intent();
            intent.putExtra("ApiGoogleDistanceDuration.Directions", inner.placePanel.directionsResult);
            // -1 is RESULT_OK. The result goes to the parent activity, because that activity is
            // the one that finishes.
            inner.getParent().setResult(-1, intent);
            inner.getParent().finish();
        }
    }

}
