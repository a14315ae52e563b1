/*
 * ListView that measures itself to the full height of all its rows and writes that height into its
 * layout params, so the list itself never needs to scroll.
 */
package com.alrotix.photovideo.withmusic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NonScrollListView extends ListView {
    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure with the largest possible height so every row is laid out
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The shift keeps the size inside MeasureSpec's size bits, whose top two bits hold the
        // mode. AT_MOST lets the list report the total height of its rows.
        super.onMeasure(widthMeasureSpec, heightSpec);

        // This relies on layout params already being present, which they are once the view sits in
        // a parent.
        getLayoutParams().height = getMeasuredHeight();
    }
}
