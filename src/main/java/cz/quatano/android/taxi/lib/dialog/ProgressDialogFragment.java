package cz.quatano.android.taxi.lib.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;

/**
 * Generická třída (zobrazující {@link ProgressDialog}) odvozená z {@link SherlockDialogFragment}.
 */
public final class ProgressDialogFragment extends SherlockDialogFragment {

	/**
	 * Bundle, jehož hodnotu lze předat volajícímu při události na
	 * dialogové boxě (cancel).
	 */
	private Bundle progressBundle;

	/**
	 * Instanciuje nový {@link ProgressDialogFragment} s daným ID a zprávou.
	 *
	 * @param progressId ID dialogu
	 * @param text text dialogového okna
	 * @param cancellable je tato operace zrušitelná?
	 * @param callback je potřeba callback?
	 * @return instance dialogového okna
	 */
	public static ProgressDialogFragment newInstance(int progressId, String text, boolean cancellable, boolean callback) {
		// Settings travel in the arguments Bundle so they are restored when the system recreates
		// the fragment.
		Bundle args = new Bundle();
		args.putInt("ProgressDialog.id", progressId);
		args.putString("ProgressDialog.message", text);
		args.putBoolean("ProgressDialog.cancelable", cancellable);
		args.putBoolean("ProgressDialog.callback", callback);

		ProgressDialogFragment dlg = new ProgressDialogFragment();
		dlg.setArguments(args);
		return dlg;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		final int id = getArguments().getInt("ProgressDialog.id");
		// newInstance never sets this key, so bundle is null unless the caller adds it to the
		// arguments.
		final Bundle bundle = getArguments().getBundle("ProgressDialog.bundle");

		// The else belongs to the inner if. The target fragment is notified if it is set,
		// otherwise the activity is notified, and whichever it is must implement ApiCallbacks.
		if (getArguments().getBoolean("ProgressDialog.callback"))
			if (getTargetFragment() != null)
				((ApiCallbacks) getTargetFragment()).onProgressCancelled(id, bundle);
			else
				((ApiCallbacks) getActivity()).onProgressCancelled(id, bundle);
	}

	@Override
	public final void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		progressBundle = getArguments().getBundle("ProgressDialog.bundle");
		setStyle(STYLE_NO_TITLE, 0);

		// When the flag is false, the user cannot cancel the dialog, so onCancel does not run.
		setCancelable(getArguments().getBoolean("ProgressDialog.cancelable"));
	}

	@Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dlg = new ProgressDialog(getActivity());
		dlg.setTitle("");
		dlg.setMessage(getArguments().getString("ProgressDialog.message"));
		dlg.setIndeterminate(false);
		return dlg;
	}
}
