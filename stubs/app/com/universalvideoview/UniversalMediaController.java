/*
 * Replacement for com.universalvideoview (UniversalMediaController), which no registry serves: the
 * platform's MediaController, placed in the layout beside its video.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class UniversalMediaController extends MediaController {

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
