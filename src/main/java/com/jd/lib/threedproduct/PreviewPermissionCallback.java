/*
 * When the requested permission is granted, lets the base callback run first and then tells the
 * previewer to continue. Other outcomes are left to the base class.
 */
package com.jd.lib.threedproduct;

import com.jingdong.common.permission.PermissionHelper;

/**
 * 权限授予后继续预览
 */
class PreviewPermissionCallback extends PermissionHelper.PermissionResultCallBack {

    final Product3dPreviewer previewer;

    PreviewPermissionCallback(Product3dPreviewer previewer) {
        this.previewer = previewer;
    }

    @Override
    public final void onGranted() {
        super.onGranted();

        previewer.onPermissionGranted();
    }
}
