/*
 * Starts logging in to a shift: it resets the free toggle to the stored status, shows a progress
 * dialog waiting for GPS, and starts the login-to-shift task through the fragment's progress
 * notifier under the fragment's tag.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.view.View;

import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.api.DriverStatus;

final class ShiftLoginClickListener implements View.OnClickListener {

	final StateButtonsFragment fragment;

	ShiftLoginClickListener(StateButtonsFragment stateButtonsFragment) {
		super();
		this.fragment = stateButtonsFragment;
	}

	public final void onClick(View view) {
		fragment.freeButton.setChecked(fragment.orderStateHolder.getStatus() == DriverStatus.FREE);
		// The dialog is kept on the fragment, and the same id 45876 is passed to dialogTag so the
		// shown dialog's tag matches the id it was built with.
		fragment.loginToShiftDialog = ProgressDialogFragment.newInstance(
				45876, fragment.getString(R.string.waiting_for_gps),
				true, true);
		fragment.loginToShiftDialog.show(fragment.getFragmentManager(), FragmentUtils.dialogTag(45876));
		fragment.progressNotifier.startTask(fragment.getActivity(), "LOC_ID_LOGIN_TO_SHIFT", null,
				FragmentUtils.requireTag(fragment));
	}
}
