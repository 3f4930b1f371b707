package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class ToggleSecondOptionListener implements View.OnClickListener {
	final EquipDialog owner;

	ToggleSecondOptionListener(EquipDialog owner) {
		this.owner = owner;
	}

	/**
	 * Keeps touristGuideChecked and the activity's tourist-guide view in step with the checkbox. The
	 * view's visibility records the choice outside the dialog.
	 */
	@Override
	public final void onClick(View view) {
		if (this.owner.touristGuideCheckBox.isChecked()) {
			 	this.owner.touristGuideChecked = true;
	           	ProfileSettingsRevActivity.touristGuideView.setVisibility(View.VISIBLE);
	        } else {
			 	this.owner.touristGuideChecked = false;
	            ProfileSettingsRevActivity.touristGuideView.setVisibility(View.GONE);
	        }
	}
}
