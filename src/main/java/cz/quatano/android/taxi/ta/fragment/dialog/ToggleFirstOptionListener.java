package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class ToggleFirstOptionListener implements View.OnClickListener {
	final EquipDialog owner;

	ToggleFirstOptionListener(EquipDialog owner) {
		this.owner = owner;
	}

	/**
	 * Keeps babySeat3 and the activity's baby-seat view in step with the checkbox. The view's
	 * visibility records the choice outside the dialog.
	 */
	@Override
	public final void onClick(View view) {
		if (this.owner.babySeat3Check.isChecked()) {
			 	this.owner.babySeat3 = true;
	           	ProfileSettingsRevActivity.equipmentBabySeat3View.setVisibility(View.VISIBLE);
	        } else {
	        	this.owner.babySeat3 = false;
	            ProfileSettingsRevActivity.equipmentBabySeat3View.setVisibility(View.GONE);
	        }
	}
}
