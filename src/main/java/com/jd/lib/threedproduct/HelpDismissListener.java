/*
 * When the AR help dialog is dismissed, this listener makes the fragment's UI visible again.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.view.ArcoreHelpDialog;

/**
 * 帮助对话框关闭后恢复界面
 */
class HelpDismissListener implements ArcoreHelpDialog.ArcoreHelpListener {

    final ProductArCoreFragment fragment;

    HelpDismissListener(ProductArCoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismissed() {
        fragment.setUiVisible(true);
    }
}
