/*
 * Picks big luggage: sets the owner's type to 4, and setType then checks only the big radio
 * button.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

final class LuggageBigClickListener implements View.OnClickListener {
	final LuggageDialogFragment owner;

	LuggageBigClickListener(LuggageDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.type = 4;
		this.owner.setType();
	}
}
