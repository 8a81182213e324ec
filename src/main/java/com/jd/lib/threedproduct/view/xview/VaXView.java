/*
 * XView subclass whose UI binder is a VaXUiBinder, created on the first getWebUiBinder call and
 * returned again on every later call.
 */
package com.jd.lib.threedproduct.view.xview;

import android.content.Context;
import android.util.AttributeSet;

import com.jingdong.common.XView.XView;
import com.jingdong.common.web.uibinder.IWebUiBinder;

public class VaXView extends XView {
    private IWebUiBinder webUiBinder;

    public VaXView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VaXView(Context context) {
        super(context);
    }

    @Override
    public IWebUiBinder getWebUiBinder() {
        // Lazy creation keeps a single binder per view, whichever constructor was used.
        if (webUiBinder == null) {
            webUiBinder = new VaXUiBinder();
        }
        return webUiBinder;
    }
}
