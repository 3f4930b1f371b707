/*
 * Composite search field that inflates a layout holding an autocomplete text field, a separate
 * hint label and an image button, then attaches the four listener classes to them. Those listeners
 * read the package-private views and listener field directly and report through notifyListener.
 * notifyListener forwards typed or chosen text to the registered SearchViewListener. As a
 * StringCallback, the view also accepts text from outside through onResult.
 */
package cz.quatano.android.taxi.ta.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import cz.quatano.android.taxi.lib.common.StringCallback;
import cz.quatano.android.taxi.lib.widget.InstantAutoComplete;
import cz.quatano.android.taxi.ta.R;

/**
 * Improved search view with 'clear' button
 */
public class SearchView extends FrameLayout implements StringCallback {

    @SuppressWarnings ("unused")
    private static final String TAG = SearchView.class.getSimpleName();

    public final InstantAutoComplete autoCompleteView;

    public SearchView(final Context context) {
        this(context, null);
    }

    public SearchView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, since the lookups below find the views inside the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.search_view, this);
        autoCompleteView = (InstantAutoComplete) findViewById(R.id.autocomplete_tv);
        hintView = (TextView) findViewById(R.id.hint);
        clearButton = (ImageButton) findViewById(R.id.button);
        // Gives the separate hint label the field's default hint color.
        hintView.setTextColor(autoCompleteView.getHintTextColors().getDefaultColor());
        autoCompleteView.setDropDownBackgroundResource(R.drawable.menu_dropdown_panel_holo_light);

        autoCompleteView.setOnItemClickListener(new ItemClickListener(this));

        autoCompleteView.setOnEditorActionListener(new EditorActionListener(this));

        autoCompleteView.addTextChangedListener(new SearchTextWatcher(this));

        clearButton.setOnClickListener(new ClearClickListener(this));
    }

    public CharSequence getHint() {
        return hintView.getText();
    }


    public CharSequence getText() {
        return autoCompleteView.getText();
    }

    public void setAdapter(final ListAdapter adapter) {
        // The cast requires the adapter to also implement Filterable.
        autoCompleteView.setAdapter((ListAdapter & Filterable) adapter);
    }

    public void setHint(final CharSequence text) {
        hintView.setText(text);
    }

    public void setSearchViewListener(final SearchViewListener listener) {
        this.listener = listener;
    }

    public void setText(final CharSequence text) {
        autoCompleteView.setText(text);
    }

    @Override
    public final void onResult(final String result) {
        // Setting the text first lets the text watcher update the hint and button before the
        // listener is told.
        setText(result);
        notifyListener(result);
    }

    /**
     * Shared exit for text submitted by the editor action, item click and onResult paths; does
     * nothing while no listener is set.
     */
    protected final void notifyListener(final String address) {
        if (listener != null) listener.onSearch(address);
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the view.
     */
    public final Handler handler = new Handler();

    final TextView hintView;
    final ImageButton clearButton;
    SearchViewListener listener;
}
