/*
 * Shows a titled single-choice list dialog and reports the pick or a cancel through
 * SingleChoiceCallbacks. The callback goes to the target fragment if one is set, otherwise to the
 * host activity. newInstance stores the title, items, a fixed call id and a checked index of -1 in
 * the fragment arguments, and onCreateDialog rebuilds the list from them.
 */
package cz.quatano.android.taxi.lib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;

import cz.quatano.android.taxi.lib.common.BundleUtils;

/**
 * Dialog pro výběr jedné možnosti.
 */
public final class SingleChoiceDialogFragment extends SherlockDialogFragment implements DialogInterface.OnClickListener {

	/**
	 * Every instance sends this same call id, so a receiver cannot tell two of these dialogs apart
	 * by id.
	 */
	private static final int ID = 6544565;

	/**
	 * Vytvoří nový dialog.
	 *
	 * @param caption titulek dialogového okna
	 * @param choices nabízené možnosti
	 * @return instance vytvořeného dialogového okna
	 */
	public static SingleChoiceDialogFragment newInstance(CharSequence caption, CharSequence[] choices) {
		Bundle args = new Bundle();
		args.putInt("SingleChoiceDialog.id", ID);
		args.putCharSequence("SingleChoiceDialog.title", caption);
		BundleUtils.putCharSequences(args, "SingleChoiceDialog.items", choices);
		args.putInt("SingleChoiceDialog.checkedItem", -1);

		SingleChoiceDialogFragment f = new SingleChoiceDialogFragment();
		f.setArguments(args);
		return f;
	}

	private void notifyTarget(int id, boolean cancelled, int item) {
		((SingleChoiceCallbacks) (getTargetFragment() != null ? getTargetFragment() : getActivity())).onSingleChoice(id, cancelled, item);
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A cancel always reports cancelled true with position -1.
		notifyTarget(getArguments().getInt("SingleChoiceDialog.id"), true, -1);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A tap on an item gives an index of 0 or more, so cancelled is false; dismiss is needed
		// because a single-choice click does not close the dialog itself.
		notifyTarget(getArguments().getInt("SingleChoiceDialog.id"), which < 0, which);
		dismiss();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();

		AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getCharSequence("SingleChoiceDialog.title"));
		// Položky se čtou jako pole řetězců
		String[] items = args.getStringArray("SingleChoiceDialog.items");
		// A checked index of -1 leaves no item preselected.
		b.setSingleChoiceItems(items == null ? null : items, args.getInt("SingleChoiceDialog.checkedItem", -1), this);
		return b.create();
	}
}
