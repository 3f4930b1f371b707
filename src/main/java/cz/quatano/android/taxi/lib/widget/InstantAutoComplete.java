/*
 * An AutoCompleteTextView that shows suggestions without any typed characters. enoughToFilter
 * always allows filtering, and clicking or focusing the view filters the current text, even when
 * it is empty. While the suggestion popup is showing, every key that reaches onKeyPreIme also
 * hides the soft keyboard.
 */
package cz.quatano.android.taxi.lib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

public class InstantAutoComplete extends AutoCompleteTextView {

	public InstantAutoComplete(Context context) {
		super(context);
		setupClickListener();
	}

	public InstantAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupClickListener();
	}

	public InstantAutoComplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupClickListener();
	}

	/**
	 * Starts filtering whenever the view is clicked.
	 */
	private void setupClickListener() {
		setOnClickListener(new AutoCompleteClickListener(this));
	}

	/**
	 * A static helper inside the subclass lets AutoCompleteClickListener reach the protected
	 * performFiltering, which another class cannot call directly.
	 */
	static void filter(InstantAutoComplete autoComplete, CharSequence text) {
		autoComplete.performFiltering(text, 0);
	}

	@Override
	public boolean enoughToFilter() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			performFiltering(getText(), 0);
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Hide soft input while the popup is showing
		if (isPopupShowing()) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		return super.onKeyPreIme(keyCode, event);
	}

}
