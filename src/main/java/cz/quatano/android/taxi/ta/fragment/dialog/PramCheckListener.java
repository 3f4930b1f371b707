/*
 * Mirrors the pram checkbox of a LuggageDialogFragment into its pram flag, used when luggage is
 * saved, and into pramView's visibility, used to pre-check the box when the dialog is next built.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

import cz.quatano.android.taxi.ta.activity.ProfileSettingsRevActivity;

final class PramCheckListener implements View.OnClickListener {
	final LuggageDialogFragment owner;

	PramCheckListener(LuggageDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (this.owner.pramCheck.isChecked()) {
			this.owner.pram = true;
         	ProfileSettingsRevActivity.pramView.setVisibility(View.VISIBLE);
      	}
      	else {
			this.owner.pram = false;
          	ProfileSettingsRevActivity.pramView.setVisibility(View.GONE);
      	}
	}
}
