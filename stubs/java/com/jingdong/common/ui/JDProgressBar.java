/*
 * Stand-in for the host app SDK's progress bar (com.jingdong.common.ui.JDProgressBar): a plain
 * ProgressBar.
 */
package com.jingdong.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class JDProgressBar extends ProgressBar {
    public JDProgressBar(Context context) {
        super(context);
    }

    public JDProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JDProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
