/*
 * Factory that builds a VaXView, instead of a plain XView, and configures it into the given parent
 * with the entity and callback.
 */
package com.jd.lib.threedproduct.view.xview;

import android.app.Activity;
import android.view.ViewGroup;

import com.jingdong.common.BaseActivity;
import com.jingdong.common.XView.XView;
import com.jingdong.common.XView.XViewCallBack;
import com.jingdong.common.XView.XViewEntity;
import com.jingdong.common.XView.XViewHelper;

public final class VaXViewHelper extends XViewHelper {
    /**
     * Holds the simple name of the XViewHelper base class, not of this subclass.
     */
    static final String CLASS_NAME = XViewHelper.class.getSimpleName();


    public static XView create(Activity activity, ViewGroup parent, XViewEntity entity, XViewCallBack webViewCallback) {
        XView result = null;
        // Returns null, creating nothing, when the parent is null or the activity is not a
        // BaseActivity.
        if (parent != null && activity instanceof BaseActivity) {
            result = new VaXView(activity);
            result.configXView(parent, entity, webViewCallback);
        }
        return result;
    }
}
