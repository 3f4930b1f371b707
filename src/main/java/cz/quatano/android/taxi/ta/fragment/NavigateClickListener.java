/*
 * Opens turn-by-turn navigation in an external app towards the active place of the current order,
 * using a google.navigation URI.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;

final class NavigateClickListener implements View.OnClickListener {

	final CurrentOrderFragment fragment;

	NavigateClickListener(CurrentOrderFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		// Both the order and its active place must exist, because the coordinates come from that
		// place.
		if (fragment.order == null || fragment.order.getActivePlace() == null) {
			return;
		}
		ApiBaseCommon.ApiGeoPoint destination = fragment.order.getActivePlace().point;
		// Example: latitude 50.08 and longitude 14.42 give "google.navigation:q=50.08,14.42".
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + destination.getLatitude() + "," + destination.getLongitude())));
	}
}
