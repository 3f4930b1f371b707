/*
 * Stand-in for the page indicator library (com.viewpagerindicator), which can't be had:
 * shows the title of the pager's current page in the middle, its neighbours' at the sides, and
 * follows the pager; a tap on a side title turns to that page. The pager's adapter gives the
 * titles through TitleProvider.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class TitlePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // No adapter check here: the library's setViewPager throws IllegalStateException for a
        // pager without one, while this stub takes it and draws nothing while pageCount is 0.
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    private String title(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        // Without a TitleProvider adapter the title is the 1-based page number, "3" at position 2,
        // where the library's indicator demands a TitleProvider adapter.
        return adapter instanceof TitleProvider ? ((TitleProvider) adapter).getTitle(position) : String.valueOf(position + 1);
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 2.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        int current = Math.min(viewPager.getCurrentItem(), count - 1);
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        paint.setFakeBoldText(true);
        paint.setColor(Color.BLACK);
        canvas.drawText(title(current), getWidth() / 2f, y, paint);
        paint.setFakeBoldText(false);
        paint.setColor(Color.GRAY);
        if (current > 0) {
            canvas.drawText(title(current - 1), getWidth() / 6f, y, paint);
        }
        if (current < count - 1) {
            canvas.drawText(title(current + 1), getWidth() * 5f / 6f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageCount() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int current = viewPager.getCurrentItem();
            if (event.getX() < getWidth() / 3f && current > 0) {
                viewPager.setCurrentItem(current - 1);
            } else if (event.getX() > getWidth() * 2f / 3f && current < pageCount() - 1) {
                viewPager.setCurrentItem(current + 1);
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
