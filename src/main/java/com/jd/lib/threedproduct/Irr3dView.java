package com.jd.lib.threedproduct;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

/**
 * Surface view for 3D products; the constructors pass the fridge flag and mode straight to
 * ThreedSurfaceView.
 */
public class Irr3dView  extends ThreedSurfaceView{

    public Irr3dView(Context context, boolean isFridge) {
        // The two-argument form uses no attributes and mode 0.
        this(context, null, isFridge, 0);
    }

    public Irr3dView(Context context, boolean isFridge, int mode) {
        super(context, isFridge, mode);
    }

    public Irr3dView(Context context, AttributeSet attrs, boolean isFridge, int mode) {
        super(context, attrs, isFridge, mode);
    }

    /**
     * Only logs the message; it does not change view state.
     */
    public void onAnimationPlayEnd(String msg) {
        // 动画播放结束的回调
        Log.e("onAnimationPlayEnd",msg);
    }
}
