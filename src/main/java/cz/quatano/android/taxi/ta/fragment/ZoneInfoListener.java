/*
 * Updates StateButtonsFragment's account display when zone info changes: the flipper shows child 0
 * with no info, child 1 for a zero zone price, and child 2 otherwise, where the account value and
 * zone price appear with the credit abbreviation. It ends by letting the fragment update account
 * visibility.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.ZoneInfoReceiver;

final class ZoneInfoListener extends ZoneInfoReceiver {

	final StateButtonsFragment fragment;

	ZoneInfoListener(StateButtonsFragment stateButtonsFragment) {
		super();
		this.fragment = stateButtonsFragment;
	}

	@Override
	public final void onZoneInfoChanged(ApiCommon.ApiZoneInfo zoneInfo) {
		if (zoneInfo == null) {
			fragment.accountFlipper.setDisplayedChild(0);
		} else if (zoneInfo.zonePrice == 0) {
			fragment.accountFlipper.setDisplayedChild(1);
		} else {
			fragment.accountFlipper.setDisplayedChild(2);
			// Strings and colors come from the fragment's resources, so the text is set only while
			// the fragment is added; the flipper child changes either way.
			if (fragment.isAdded()) {
				fragment.accountValueView.setText(zoneInfo.accountValue + " "
						+ fragment.getString(R.string.accountCreditAbbrev));
				fragment.accountValueView.setTextColor(fragment.getResources()
						.getColor(
								zoneInfo.isPayable() ? android.R.color.primary_text_light
										: R.color.red));
				fragment.zonePriceView.setText(zoneInfo.zonePrice + " "
						+ fragment.getString(R.string.accountCreditAbbrev));
			}
		}
		fragment.updateAccountVisibility();
	}
}
