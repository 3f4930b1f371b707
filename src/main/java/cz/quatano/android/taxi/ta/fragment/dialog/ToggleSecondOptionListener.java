package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class ToggleSecondOptionListener implements View.OnClickListener {
	final EquipDialog owner;

	ToggleSecondOptionListener(EquipDialog owner) {
		this.owner = owner;
	}

	/**
	 * Keeps touristGuide and the activity's tourist-guide view in step with the checkbox. The
	 * view's visibility records the choice outside the dialog.
	 */
	@Override
	public final void onClick(View view) {
		if (this.owner.touristGuideCheck.isChecked()) {
			 	this.owner.touristGuide = true;
	           	ProfileSettingsRevActivity.equipmentTouristGuideView.setVisibility(View.VISIBLE);
	        } else {
			 	this.owner.touristGuide = false;
	            ProfileSettingsRevActivity.equipmentTouristGuideView.setVisibility(View.GONE);
	        }
	}
}
