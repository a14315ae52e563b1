/*
 * A LinearLayout that inflates view_toolbar into itself and exposes its back button, title and
 * next button. The two listener setters return the view so calls can be chained, and each click is
 * passed straight to the given listener.
 */
package com.alrotix.photovideo.withmusic.gallerynew.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrotix.photovideo.withmusic.R;

/**
 * A screen's top bar: a back button, the title and a next button.
 */
public class ToolbarView extends LinearLayout {
    private TextView tvTitle;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.colorPrimary);
        // Inflating with this view as root attaches the children, so the findViewById calls that
        // follow can find them.
        inflate(context, R.layout.view_toolbar, this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }

    public ToolbarView setOnClickBackMenuListener(final OnClickBackListener listener) {
        findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickBack();
            }
        });
        return this;
    }

    public ToolbarView setOnClickTitleListener(final OnClickTitleListener listener) {
        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickTitle();
            }
        });
        return this;
    }

    /**
     * Sets only the text; the title reacts to taps only once setOnClickTitleListener has been
     * called.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void hideNext() {
        // GONE also frees the button's space in the row.
        findViewById(R.id.btnNext).setVisibility(GONE);
    }

    public interface OnClickBackListener {
        void onClickBack();
    }

    public interface OnClickTitleListener {
        void onClickTitle();
    }
}
