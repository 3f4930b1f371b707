package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class ToggleFirstOptionListener implements View.OnClickListener {
	final EquipDialog owner;

	ToggleFirstOptionListener(EquipDialog owner) {
		this.owner = owner;
	}

	/**
	 * Keeps babySeat3Checked and the activity's baby-seat view in step with the checkbox. The view's
	 * visibility records the choice outside the dialog.
	 */
	@Override
	public final void onClick(View view) {
		if (this.owner.babySeat3CheckBox.isChecked()) {
			 	this.owner.babySeat3Checked = true;
	           	ProfileSettingsRevActivity.babySeat3View.setVisibility(View.VISIBLE);
	        } else {
	        	this.owner.babySeat3Checked = false;
	            ProfileSettingsRevActivity.babySeat3View.setVisibility(View.GONE);
	        }
	}
}
