/*
 * A labeled radio button row built by inflating a layout into itself. Its label comes from the
 * text1 attribute of the PropertyLine styleable. Callers read or set the label and check the radio
 * button directly.
 */
package cz.quatano.android.taxi.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.quatano.android.taxi.lib.IdRes;
import cz.quatano.android.taxi.lib.LayoutRes;
import cz.quatano.android.taxi.lib.LibStyleables;

public class PropertyRadioButtonLine extends RelativeLayout {

	private final TextView textView;
	public final RadioButton radioButton;

	public PropertyRadioButtonLine(Context context) {
		this(context, null);
	}

	public PropertyRadioButtonLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so attrs is null when the view is built in code, and
	 * the label then stays as the layout sets it.
	 */
	public PropertyRadioButtonLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = LayoutInflater.from(context);

		inflater.inflate(LayoutRes.property_radiobutton_line, this);

		textView = (TextView) findViewById(IdRes.text);
		radioButton = (RadioButton) findViewById(IdRes.radio_button);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, LibStyleables.PropertyLine, 0, 0);

			String text = a.getString(LibStyleables.PropertyLine_text1);

			textView.setText(text);

			// recycle returns the TypedArray to the shared pool and must come after the last read.
			a.recycle();
		}
	}

	/**
	 * Empty overrides stop the children from saving and restoring their own state, so the checked
	 * state and label must be set again by the owner; several lines whose children share ids thus
	 * do not overwrite one another.
	 */
	@Override
	protected void dispatchSaveInstanceState(SparseArray states) {}
	
	@Override
	protected void dispatchRestoreInstanceState(SparseArray states) {}

	public String getText() {
		return textView.getText().toString();
	}

	public void setChecked(boolean checked) {
		this.radioButton.setChecked(checked);
	}

	public void setText(int resId) {
		textView.setText(resId);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

}
