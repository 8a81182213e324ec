/*
 * Drives a model load from the render loop in two separate steps. startLoad records the bridge,
 * path and listener, and the next update creates a native context and downloads the model into the
 * render handle, reporting success or an error code. setLoadTimeListener stamps a start time, and
 * a later update loads the model and reports the elapsed milliseconds. setRenderer supplies the
 * handle that both steps use, and release tears down the native context.
 */
package com.jd.lib.threedproduct;

import android.text.TextUtils;
import android.util.Log;

import com.jd.lib.frostfire.ThreedView;
import com.jd.lib.threedproduct.fridge.FridgeHoloHelper;

/**
 * 模型加载
 */
public final class ModelLoader extends BaseTask {
    /** 加载回调 */
    private LoadListener loadListener;
    /** 是否待发起模型下载 */
    private boolean pending = false;
    /** 模型地址 */
    private String modelPath;
    /** Fridge接口 */
    private FridgeHoloHelper bridge = null;
    /** 渲染视图 */
    private ThreedSurfaceView surfaceView;
    /** 结果 */
    private int result = -1;
    /** 0未初始化  1 本地 */
    private int state = STATE_UNINITIALIZED;

    private static final int STATE_LOCAL = 1;

    private static final int STATE_UNINITIALIZED = 0;

    /** 加载耗时统计回调 */
    private TimeListener loadTimeListener;
    /** 耗时统计回调开始加载 */
    private long startTime;
    /** 耗时统计回调统计中 */
    private boolean loadPending = false;
    /** GL图形句柄 */
    private int renderHandle = -1;

    public ModelLoader(String name) {
        super(name);
    }

    /**
     * The handle keeps its old value when the view or its renderer is null, so it stays -1 until a
     * renderer is present.
     */
    public final void setRenderer(ThreedSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        if (surfaceView != null) {
            ThreedSurfaceView.ThreedRenderer render = surfaceView.getRender();
            if (render != null) {
                this.renderHandle = render.getNativeHandle();
            }
        }
    }

    @Override
    public final void update() {
        // A pending download with no bridge is dropped. If the native context can't be created,
        // the flag stays set and the next update tries again.
        if (pending) {
            if (bridge == null) {
                pending = false;
            } else if (!bridge.createJNIContext()) {
                Log.e("threedproduct", "Failed to create jni context");
            } else {
                // An empty path, or a state other than local, clears the flag without downloading
                // or calling the listener.
                if (!TextUtils.isEmpty(modelPath)) {
                    // 根据地址下载模型
                    if (this.state == STATE_LOCAL) {
                        // A zero handle is refetched before downloading, so surfaceView and its
                        // renderer must be non-null at this point.
                        if (this.renderHandle == 0) {
                            Log.e("threedproduct", "HololuxRenderTarget mGlViewHandler is zero, need to reassign");
                            ThreedSurfaceView.ThreedRenderer render = surfaceView.getRender();
                            renderHandle = render.getNativeHandle();
                        }
                        result = ThreedView.HLDownloadModel(renderHandle, modelPath, bridge);
                        // A result of 0 means success; any other value is passed to onError as the
                        // error code.
                        if (result == 0) {
                            if (loadListener != null) {
                                loadListener.onSuccess();
                            }
                        } else {
                            if (loadListener != null) {
                                loadListener.onError(result);
                            }
                        }
                    }
                }
                pending = false;
            }
        }

        if (loadPending) {
            // Returning here leaves loadPending set, so each update retries the load until
            // setRenderer provides a handle.
            if (renderHandle == -1) {
                return;
            }
            // 加载模型
            ThreedView.HLLoadModel(renderHandle);
            if (this.loadTimeListener != null) {
                // Elapsed time counts from the setLoadTimeListener call. For example, a start at
                // 1000 ms and a load at 1350 ms reports 350.
                long elapsed = System.currentTimeMillis() - startTime;
                this.loadTimeListener.onElapsed(elapsed);
            }
            loadPending = false;
        }
    }

    @Override
    public final void release() {
        if (bridge != null) {
            bridge.destroyJNIContext();
        }
    }

    /**
     * 设置模型下载参数，下次update时发起下载
     */
    public final void startLoad(FridgeHoloHelper bridge, String path, LoadListener listener) {
        // Calling again before the next update replaces the earlier request, so only the latest
        // path and listener are used.
        this.bridge = bridge;
        this.state = STATE_LOCAL;
        this.modelPath = path;
        this.loadListener = listener;
        this.pending = true;
    }

    public final void setLoadTimeListener(TimeListener loadTimeListener) {
        this.startTime = System.currentTimeMillis();
        this.loadTimeListener = loadTimeListener;
        this.loadPending = true;
    }

    /**
     * 启动加载监听
     */
    public interface LoadListener {
        /**
         * 模型下载成功
         */
        void onSuccess();

        /**
         * 模型下载失败
         *
         * @param error 错误码
         */
        void onError(int error);
    }
}
