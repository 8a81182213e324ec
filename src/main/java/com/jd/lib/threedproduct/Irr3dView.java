package com.jd.lib.threedproduct;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import java.io.File;

/**
 * Surface view for 3D products; the constructors pass the fridge flag and mode straight to
 * ThreedSurfaceView.
 */
public class Irr3dView  extends ThreedSurfaceView{

    /**
     * The file of a local model folder that loadModel(String, String, boolean, ModelLoadListener)
     * hands to the engine: a zip holding the model.
     */
    static final String MODEL_ZIP = "model.zip";

    public interface ModelLoadListener {
        void onModelLoadProgress(int percent);

        void onModelLoaded(long loadTime);
    }

    /**
     * For layouts: no fridge, mode 0.
     */
    public Irr3dView(Context context, AttributeSet attrs) {
        this(context, attrs, false, 0);
    }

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

    /**
     * Loads a model in 3D mode, opened with password: with isAssets, modelPath is a local model
     * folder and its MODEL_ZIP is loaded; otherwise modelPath is the zip. The listener hears of a
     * successful load only.
     */
    public void loadModel(String modelPath, String password, boolean isAssets, ModelLoadListener listener) {
        loadModel(isAssets ? new File(modelPath, MODEL_ZIP).getPath() : modelPath, null, password, false,
                new ModelLoadListenerCallback(listener), 0);
    }
}
