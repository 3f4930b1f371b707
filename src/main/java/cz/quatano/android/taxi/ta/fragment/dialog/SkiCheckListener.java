/*
 * Keeps the ski flag and the activity's skiView in step with the ski checkbox: checked sets the
 * flag and shows the view, unchecked clears it and hides the view.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class SkiCheckListener implements View.OnClickListener {
	final LuggageDialogFragment owner;
	SkiCheckListener(LuggageDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (this.owner.skiCheck.isChecked()) {
		 	this.owner.ski = true;
           	ProfileSettingsRevActivity.skiView.setVisibility(View.VISIBLE);
        } else {
        	this.owner.ski = false;
            ProfileSettingsRevActivity.skiView.setVisibility(View.GONE);
       	}
	}
}
