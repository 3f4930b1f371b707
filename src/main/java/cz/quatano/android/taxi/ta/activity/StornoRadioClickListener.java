/*
 * Makes the reason lines on the storno screen act as one radio group, so the tapped line becomes
 * the only checked one. Choosing the other-reason line enables the free-text input and raises the
 * soft keyboard.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cz.quatano.android.taxi.lib.widget.PropertyRadioButtonLine;

/**
 * One of reason radio buttons click listener
 *
 */
final class StornoRadioClickListener implements View.OnClickListener {
    final StornoActivity activity;

    StornoRadioClickListener(StornoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each line is set explicitly, which unchecks all the others, and the other-reason line is
        // matched through its parent view, so a tap on otherReasonParent checks otherReasonLine.
        for (PropertyRadioButtonLine reasonLine : activity.reasonLines) {
            reasonLine.setChecked(view == reasonLine);
        }
        activity.otherReasonLine.setChecked(view == activity.otherReasonParent);

        activity.reasonInput.setEnabled(view == activity.otherReasonParent);

        if (view == activity.otherReasonParent) {
            activity.reasonInput.requestFocus();

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.reasonInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
