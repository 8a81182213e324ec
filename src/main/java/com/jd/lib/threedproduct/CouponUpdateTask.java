/*
 * Applies a coupon box state to the 3D engine through the renderer's native handle. When the box
 * is shown, it first loads the shake and open box textures for the coupon type, unless that type
 * is already loaded. It then toggles the box, attaches or clears the engine coupon callback, and
 * registers the engine's pick and animation-end hooks.
 */
package com.jd.lib.threedproduct;

import android.text.TextUtils;

import com.jd.lib.frostfire.ThreedView;

final class CouponUpdateTask implements Runnable {
    private final ThreedSurfaceView owner;
    private final boolean visible;
    /**
     * 3D好券的优惠券类型
     */
    private final int shakeType;

    /**
     * 3D好券摇一摇的优惠语
     */
    private final String tipText;

    /**
     * 3D好券摇一摇的纹理图片
     */
    private final String shakeBoxUrl;

    /**
     * 3D好券点开后的纹理图片
     */
    private final String openBoxUrl;

    CouponUpdateTask(ThreedSurfaceView owner, boolean visible, int shakeType, String tipText, String shakeBoxUrl, String openBoxUrl) {
        this.owner = owner;
        this.visible = visible;
        this.shakeType = shakeType;
        this.tipText = tipText;
        this.shakeBoxUrl = shakeBoxUrl;
        this.openBoxUrl = openBoxUrl;
    }

    @Override
    public void run() {
        // mCouponLoadedType caches the last type loaded, so a second run with the same type, for
        // example 2 after 2, skips reloading the textures. A hidden box never loads anything.
        if (visible && owner.mCouponLoadedType != shakeType) {
            // A null or empty tip text reaches the engine as an empty string.
            String tip = "";
            if (!TextUtils.isEmpty(tipText)) {
                tip = tipText;
            }
            ThreedView.LoadShakeBox(owner.mRenderer.getNativeHandle(), shakeBoxUrl, tip, shakeType);
            ThreedView.LoadOpenBox(owner.mRenderer.getNativeHandle(), openBoxUrl, tip, shakeType);

            owner.mCouponLoadedType = shakeType;
        }

        ThreedView.SetShowBox(owner.mRenderer.getNativeHandle(), visible);
        if (visible) {
            ThreedView.setThreedCouponCallback(owner.mEngineCouponCallback);
        } else {
            ThreedView.setThreedCouponCallback(null);
        }
        // The pick and animation-end hooks are named by class path and method name, and they are
        // registered on every run, whether the box is shown or hidden.
        ThreedView.SetPickShakeBoxCallBack(owner.mRenderer.getNativeHandle(), "com/jd/lib/frostfire/ThreedView", "onClick3DCoupon");
        ThreedView.SetOpenAnimationEndCallBack(owner.mRenderer.getNativeHandle(), "com/jd/lib/frostfire/ThreedView", "onCouponPlayEnd");
    }
}
