/*
 * Draws a row of lines, one per page of the attached ViewPager, sized from the view's height and
 * centred horizontally. It redraws when the selected page changes.
 */
package com.alrotix.photovideo.withmusic.pagerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One short line per page of a ViewPager, the current page's line drawn brighter.
 */
public class LinePageIndicator extends View {
    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setViewPager is called with a pager that has an adapter.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float lineWidth = getHeight() * 2;
        // Each slot is 1.5 line widths: a line plus a gap of half a line. With height 10, width
        // 200 and 3 pages, the line is 20, each slot is 30 and the total is 90, so lines start at
        // 55, 85 and 115.
        float left = (getWidth() - count * lineWidth * 1.5f) / 2;
        paint.setStrokeWidth(getHeight() / 3f);
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            float x = left + i * lineWidth * 1.5f;
            canvas.drawLine(x, getHeight() / 2f, x + lineWidth, getHeight() / 2f, paint);
        }
    }
}
