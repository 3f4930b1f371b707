/*
 * Closes the parent of the place-entry activity without setting a result, so the caller gets the
 * default canceled outcome.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.View;

final class InnerFinishClickListener implements android.view.View.OnClickListener
{

    final EnterPlaceActivity.EnterPlaceActivityInner inner;

    InnerFinishClickListener(EnterPlaceActivity.EnterPlaceActivityInner enterPlaceActivityInner)
    {
        inner = enterPlaceActivityInner;
    }

    @Override
    public final void onClick(View view)
    {
        inner.getParent().finish();
    }
}
