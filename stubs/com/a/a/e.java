/*
 * Stand-in for an obfuscated balloon item overlay library (com.a.a), which can't be had: the
 * balloon view a_2 opens over a tapped item. By default it shows the item's title and snippet;
 * subclasses build their own content in a(Context, ViewGroup) and fill it in
 * setBalloonData$e1ee0c8.
 */
package com.a.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;

public class e extends FrameLayout {

    private TextView title;
    private TextView snippet;
    private a_2 owner;
    private int index;
    private OverlayItem item;

    /**
     * @param balloonBottomOffset pixels kept free below the balloon, over the item's marker
     */
    public e(Context context, int balloonBottomOffset) {
        super(context);
        setPadding(0, 0, 0, balloonBottomOffset);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(2, Color.GRAY);
        background.setCornerRadius(8f);
        content.setBackgroundDrawable(background);
        content.setPadding(16, 8, 16, 8);
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        a(context, content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (owner != null && !owner.a(index, item) && owner.g) {
                    owner.b();
                }
            }
        });
    }

    /** Builds the balloon's content into parent. */
    protected void a(Context context, ViewGroup parent) {
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        snippet = new TextView(context);
        snippet.setTextColor(Color.DKGRAY);
        parent.addView(title);
        parent.addView(snippet);
    }

    /** Fills the content with the item. */
    protected void setBalloonData$e1ee0c8(OverlayItem item) {
        title.setText(item.getTitle());
        title.setVisibility(TextUtils.isEmpty(item.getTitle()) ? GONE : VISIBLE);
        snippet.setText(item.getSnippet());
        snippet.setVisibility(TextUtils.isEmpty(item.getSnippet()) ? GONE : VISIBLE);
    }

    void show(a_2 owner, int index, OverlayItem item) {
        this.owner = owner;
        this.index = index;
        this.item = item;
        setBalloonData$e1ee0c8(item);
    }
}
