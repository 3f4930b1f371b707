/*
 * Picks no luggage: sets type 1, and setType then checks only the none radio button and clears the
 * others.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

final class LuggageNoneClickListener implements View.OnClickListener {
	final LuggageDialogFragment owner;

	LuggageNoneClickListener(LuggageDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.type = 1;
		this.owner.setType();
	}
}
