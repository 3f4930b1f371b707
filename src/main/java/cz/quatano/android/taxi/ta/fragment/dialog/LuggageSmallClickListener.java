/*
 * Picks small luggage: type 2, after which setType checks the small radio button and unchecks none
 * and big.
 */
package cz.quatano.android.taxi.ta.fragment.dialog;

import android.view.View;

final class LuggageSmallClickListener implements View.OnClickListener {
	final LuggageDialogFragment owner;

	LuggageSmallClickListener(LuggageDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.type = 2;
		this.owner.setType();
	}
}
