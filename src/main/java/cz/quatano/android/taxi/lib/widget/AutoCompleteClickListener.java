/*
 * Click handler installed by InstantAutoComplete that filters its current text again on every
 * click, going through InstantAutoComplete.filter to reach the protected filtering call.
 */
package cz.quatano.android.taxi.lib.widget;

import android.view.View;

final class AutoCompleteClickListener implements View.OnClickListener {

	final InstantAutoComplete autoComplete;

	AutoCompleteClickListener(InstantAutoComplete autoComplete) {
		this.autoComplete = autoComplete;
	}

	@Override
	public final void onClick(View v) {
		InstantAutoComplete.filter(autoComplete, autoComplete.getText());
	}

}
