/*
 * Copies the animal-in-cage checkbox state into the owning LuggageDialogFragment's animalInCage
 * flag and shows or hides the activity's animalInCageView to match, so the choice outlasts the
 * dialog.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class AnimalInCageCheckListener implements View.OnClickListener {
	final LuggageDialogFragment owner;

	AnimalInCageCheckListener(LuggageDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (this.owner.animalInCageCheck.isChecked()) {
			this.owner.animalInCage = true;
         	ProfileSettingsRevActivity.animalInCageView.setVisibility(View.VISIBLE);
      	}
      	else {
			this.owner.animalInCage = false;
          	ProfileSettingsRevActivity.animalInCageView.setVisibility(View.GONE);
      	}
	}
}
