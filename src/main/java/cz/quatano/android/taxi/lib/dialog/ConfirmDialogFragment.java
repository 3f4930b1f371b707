/*
 * Builds a confirm dialog whose whole setup lives in the fragment's argument Bundle, so the dialog
 * can be rebuilt from it. newInstance writes the keys and onCreate applies the cancelable flag.
 * onCreateDialog reads the title, message and button texts. Button clicks and Back both go through
 * notifyTarget, which reports the dialog id and whether it was cancelled, but only when the
 * callback flag is set.
 */
package cz.quatano.android.taxi.lib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;

import cz.quatano.android.taxi.lib.StringIds;

/**
 * Dialog with a message and an OK button, or Yes and No buttons. With a callback, the answer goes
 * to {@link ConfirmCallbacks} of the target fragment, or else of the activity.
 */
public final class ConfirmDialogFragment extends SherlockDialogFragment implements DialogInterface.OnClickListener {

	/**
	 * A message with an OK button and no callback.
	 */
	public static ConfirmDialogFragment newInstance(int id, String title, String message) {
		// Defaults: a single OK button, closable with Back, and no answer reported.
		return newInstance(id, title, message, false, true, false);
	}

	/**
	 * @param yesNo Yes and No buttons instead of OK
	 * @param cancelable can the user close the dialog with Back?
	 * @param callback is the answer reported to ConfirmCallbacks?
	 */
	public static ConfirmDialogFragment newInstance(int id, String title, String message, boolean yesNo, boolean cancelable, boolean callback) {
		return newInstance(id, title, message, yesNo, cancelable, callback, null, null);
	}

	/**
	 * @param positiveText text of the OK or Yes button, null for the default
	 * @param negativeText text of the No button, null for the default
	 */
	public static ConfirmDialogFragment newInstance(int id, String title, String message, boolean yesNo, boolean cancelable, boolean callback,
			String positiveText, String negativeText) {
		// Everything goes into the arguments rather than fields, since the arguments come back
		// when the fragment is recreated; null button texts are stored as they are and mean the
		// default texts.
		Bundle args = new Bundle();
		args.putInt("ConfirmDialog.id", id);
		args.putString("ConfirmDialog.title", title);
		args.putString("ConfirmDialog.message", message);
		args.putBoolean("ConfirmDialog.yesNo", yesNo);
		args.putBoolean("ConfirmDialog.cancelable", cancelable);
		args.putBoolean("ConfirmDialog.callback", callback);
		args.putString("ConfirmDialog.positive", positiveText);
		args.putString("ConfirmDialog.negative", negativeText);

		ConfirmDialogFragment f = new ConfirmDialogFragment();
		f.setArguments(args);
		return f;
	}

	private void notifyTarget(boolean cancelled) {
		// With the callback flag set, the target fragment, or the activity when there is no
		// target, must implement ConfirmCallbacks, or the cast throws ClassCastException.
		if (getArguments().getBoolean("ConfirmDialog.callback")) {
			((ConfirmCallbacks) (getTargetFragment() != null ? getTargetFragment() : getActivity()))
					.onConfirm(getArguments().getInt("ConfirmDialog.id"), cancelled);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the dialog is made, so Back follows the caller's choice.
		setCancelable(getArguments().getBoolean("ConfirmDialog.cancelable"));
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Back counts as an answer too, reported as cancelled.
		notifyTarget(true);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only the OK or Yes button confirms.
		notifyTarget(which != DialogInterface.BUTTON_POSITIVE);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final boolean yesNo = args.getBoolean("ConfirmDialog.yesNo");
		final String positive = args.getString("ConfirmDialog.positive");
		final String negative = args.getString("ConfirmDialog.negative");

		AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
				.setTitle(args.getString("ConfirmDialog.title"))
				.setMessage(args.getString("ConfirmDialog.message"))
				.setPositiveButton(positive != null ? positive : getString(yesNo ? StringIds.yes : android.R.string.ok), this);
		if (yesNo) {
			b.setNegativeButton(negative != null ? negative : getString(StringIds.no), this);
		}
		return b.create();
	}
}
