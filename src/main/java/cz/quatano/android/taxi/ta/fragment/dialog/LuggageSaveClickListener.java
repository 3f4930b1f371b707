package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon.ApiCarLuggage;

final class LuggageSaveClickListener implements View.OnClickListener {
	final LuggageDialogFragment owner;

	LuggageSaveClickListener(LuggageDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Built from the fragment's flags, not from the checkboxes. The completeness result is
		// stored in photoChanged, and while it is true, later openings ignore the argument.
		ProfileSettingsRevActivity.luggage = new ApiCarLuggage(
				this.owner.type,
				this.owner.ski,
				this.owner.pram,
				this.owner.animal,
				this.owner.animalInCage);
		ProfileSettingsRevActivity.photoChanged = LuggageDialogFragment
				.isLuggageComplete(this.owner);
		this.owner.dismiss();
	}
}
