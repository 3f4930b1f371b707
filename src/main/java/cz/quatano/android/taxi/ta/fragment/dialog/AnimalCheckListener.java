/*
 * Keeps the luggage dialog's animal flag and the activity's animalView visibility in step with the
 * animal checkbox; visible means chosen, and the dialog re-checks the box from that view when it
 * is built again.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class AnimalCheckListener implements View.OnClickListener {
	final LuggageDialogFragment owner;

	AnimalCheckListener(LuggageDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (this.owner.animalCheck.isChecked()) {
			this.owner.animal = true;
         	ProfileSettingsRevActivity.animalView.setVisibility(View.VISIBLE);
      	}
      	else {
			this.owner.animal = false;
          	ProfileSettingsRevActivity.animalView.setVisibility(View.GONE);
      	}
	}
}
