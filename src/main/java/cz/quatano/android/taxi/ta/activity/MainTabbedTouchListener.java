/*
 * Consumes touches while brightness is overridden, using them to toggle the brightness lock.
 */
package cz.quatano.android.taxi.ta.activity;

import android.view.MotionEvent;
import android.view.View;

final class MainTabbedTouchListener implements android.view.View.OnTouchListener
{
    final MainTabbedActivity.MainTabbedActivityInner inner;

    MainTabbedTouchListener(final MainTabbedActivity.MainTabbedActivityInner f)
    {
        inner = f;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (inner.brightnessOverridden) {
            inner.toggleBrightnessLock();
            // Returning true stops this touch from reaching the view's normal handling. Without an
            // override, false lets the touch through.
            return true;
        }
        return false;
    }

}
