/*
 * Keeps the events fragment's message view in step with the driver's ban: it is hidden when there
 * is no ban and otherwise shows the start time, the reason and either a blocked text or the end
 * time.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import org.joda.time.DateTime;

import cz.quatano.android.taxi.lib.common.TimeUtils;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.db.BanReceiver;

final class BanListener extends BanReceiver {

	final EventsFragment eventsFragment;

	BanListener(EventsFragment f) {
		eventsFragment = f;
	}

	@Override
	public final void onBanChanged(ApiCommon.ApiBan newBan, DateTime clientTime, DateTime serverTime) {
		// The callback can arrive while the fragment is detached, and then getString would have no
		// context.
		if(eventsFragment.getActivity()==null) {
			return;
		}
		if (newBan == null) {
			eventsFragment.messageView.setVisibility(View.GONE);
		}
		else {
			eventsFragment.messageView.setVisibility(View.VISIBLE);
			eventsFragment.getActivity();
			// Example: a ban from 10:00 with an end time gives "10:00 - reason " followed by the
			// until text and the end time.
			String msg = TimeUtils.formatTime(newBan.startTime) + " - " + newBan.reason + " ";
			// a zero end time means the ban has no end
			if (newBan.endTime.getMillis() == 0L) {
				msg += eventsFragment.getString(R.string.eventsTabBlocked);
			}
			else {
				String blockedUntil = eventsFragment.getString(R.string.eventsTabBlockedUntil);
				eventsFragment.getActivity();
				msg += blockedUntil + " " + TimeUtils.formatTime(newBan.endTime);
			}
			eventsFragment.messageView.setText(msg);
		}
	}
}
