/*
 * Subclass of JDProgressBar that adds no behaviour of its own; its three constructors pass their
 * arguments straight to the matching superclass constructors.
 */
package com.jd.lib.threedproduct.utils.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.jingdong.common.ui.JDProgressBar;

public class ThreedProgressBar extends JDProgressBar {

    public ThreedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThreedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreedProgressBar(Context context) {
        super(context);
    }
}
