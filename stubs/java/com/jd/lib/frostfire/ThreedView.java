/*
 * Stand-in for the native 3D engine's view calls (a JNI library on a device). It renders nothing:
 * OnInit gives a new handle, each handle keeps the state the calls set (ViewState) and the calls
 * that read state back answer from it. Callbacks go out as the engine sends them.
 *
 * Files a load needs (no caller unzips models or scenes; the engine reads the zip itself):
 * - TdLoadModel, ArLoadModel, ArChangeModel, LoadShakeBox, LoadOpenBox: the path is a zip archive
 *   (ModelFiles.getModelZipPath(url), or model/coupon_v744_NN.zip for the coupon boxes) holding
 *   the entry "model.obj" at its root. An optional root entry "hotspots.txt" names the tappable
 *   hotspots of a fridge model, one per line "Name left top right bottom", the rectangle in
 *   fractions (0..1) of the view, e.g. "Hitpoint1 0.1 0.2 0.3 0.4".
 * - TdLoadBackground, and the background argument of TdLoadModel when not null: a zip archive
 *   (the downloaded scene file) holding the entry "scene.obj" at its root.
 * - HLDownloadModel streams the file at the url, which must be a zip as for TdLoadModel; HLLoadModel
 *   then needs "model.obj" in the streamed bytes.
 * - LoadSizeBoxText, ArLoadPlane, ArLoadTopAndDown: the given files must exist (they are kept only
 *   when they all do).
 * Entries are read as plain zip entries; the password is kept, not applied.
 * Results: 0 ok; -1 no file at the path (or empty path); -2 the file is no zip or lacks the entry;
 * -3 unknown handle. ArGetChangeModelFinish: 0 while the change runs (its first poll), then 1 ok
 * or the error above.
 * Taps (onSingleTap): on a shown, closed coupon box the box opens, the scene locks and the pick
 * callback runs (ThreedCouponCallback.onStartCallback); OPEN_ANIMATION_MS of drawn frames later the
 * open-animation-end callback runs (onFinishCallback). On a fridge handle a tap ends the hotspot in
 * play (FridgeCallback.onEnd) and starts the one under the tap, if another (onStart).
 */
package com.jd.lib.frostfire;

import android.content.res.AssetManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ThreedView {
    private static final Map<Integer, ViewState> views = new HashMap<>();
    private static int lastHandle;
    private static ThreedCouponCallback couponCallback;

    public interface ThreedCouponCallback {
        void onStartCallback();

        void onFinishCallback();
    }

    static synchronized ViewState state(int handle) {
        return views.get(handle);
    }

    public static synchronized int OnInit(AssetManager assets, int width, int height, boolean isSupportAr, boolean isFridge) {
        lastHandle++;
        views.put(lastHandle, new ViewState(width, height, isSupportAr, isFridge));
        return lastHandle;
    }

    public static synchronized void OnExit(int handle) {
        views.remove(handle);
    }

    public static void OnResize(int handle, int width, int height) {
        ViewState s = state(handle);
        if (s != null) {
            s.width = width;
            s.height = height;
        }
    }

    public static void OnResume(int handle) {
        ViewState s = state(handle);
        if (s != null) {
            s.paused = false;
        }
    }

    public static void OnPause(int handle) {
        ViewState s = state(handle);
        if (s != null) {
            s.paused = true;
        }
    }

    /** Draws nothing; a frame moves the coupon box animation on. */
    public static void OnDraw(int handle) {
        ViewState s = state(handle);
        if (s == null || s.paused) {
            return;
        }
        if (s.boxOpened && s.boxOpenTime != 0 && System.currentTimeMillis() - s.boxOpenTime >= ViewState.OPEN_ANIMATION_MS) {
            s.boxOpenTime = 0;
            call(s.openEndCallback);
        }
    }

    public static int TdLoadBackground(int handle, int type, String path) {
        ViewState s = state(handle);
        if (s == null) {
            return -3;
        }
        ModelPackage[] out = new ModelPackage[1];
        int result = ModelPackage.check(path, ModelPackage.SCENE_ENTRY, out);
        if (result == 0) {
            s.scene = out[0];
            s.scenePath = path;
            s.sceneType = type;
        }
        return result;
    }

    public static int TdLoadModel(int handle, String modelPath, String password, String background, int modelType) {
        ViewState s = state(handle);
        if (s == null) {
            return -3;
        }
        if (background != null) {
            int result = TdLoadBackground(handle, s.sceneType, background);
            if (result != 0) {
                return result;
            }
        }
        int result = loadModel(s, modelPath, password);
        if (result == 0) {
            s.modelType = modelType;
            s.ar = false;
        }
        return result;
    }

    public static int ArLoadModel(int handle, String modelPath, String password) {
        ViewState s = state(handle);
        if (s == null) {
            return -3;
        }
        int result = loadModel(s, modelPath, password);
        if (result == 0) {
            s.ar = true;
        }
        return result;
    }

    private static int loadModel(ViewState s, String modelPath, String password) {
        ModelPackage[] out = new ModelPackage[1];
        int result = ModelPackage.check(modelPath, ModelPackage.MODEL_ENTRY, out);
        if (result == 0) {
            synchronized (s) {
                s.model = out[0];
                s.modelPath = modelPath;
                s.password = password;
                s.activeHotspot = null;
                s.resetView();
            }
        }
        return result;
    }

    /** Switching to AR or back needs a loaded model. */
    public static int TransformMode(int handle, boolean isAr) {
        ViewState s = state(handle);
        if (s == null) {
            return -3;
        }
        if (s.model == null) {
            return -1;
        }
        s.ar = isAr;
        return 0;
    }

    public static void LoadSizeBoxText(int handle, int sizeX, int sizeY, int sizeZ, String xPath, String yPath, String zPath) {
        ViewState s = state(handle);
        if (s != null && exist(xPath, yPath, zPath)) {
            s.boxSizes = new int[] {sizeX, sizeY, sizeZ};
            s.boxTexts = new String[] {xPath, yPath, zPath};
        }
    }

    /** Checks the new model now; the change finishes at the first ArGetChangeModelFinish. */
    public static void ArChangeModel(int handle, String modelPath, String password, int sizeX, int sizeY, int sizeZ,
                                     String xPath, String yPath, String zPath) {
        ViewState s = state(handle);
        if (s == null) {
            return;
        }
        ModelPackage[] out = new ModelPackage[1];
        int result = ModelPackage.check(modelPath, ModelPackage.MODEL_ENTRY, out);
        s.changeFinish = 0;
        s.changePending = result == 0 ? 1 : result;
        s.changeModel = out[0];
        if (result == 0) {
            s.modelPath = modelPath;
            s.password = password;
            s.ar = true;
            LoadSizeBoxText(handle, sizeX, sizeY, sizeZ, xPath, yPath, zPath);
        }
    }

    /** 0 while the change runs (it ends at this call), then 1 ok or the load error. */
    public static int ArGetChangeModelFinish(int handle) {
        ViewState s = state(handle);
        if (s == null) {
            return -3;
        }
        if (s.changePending != 0) {
            if (s.changePending == 1) {
                synchronized (s) {
                    s.model = s.changeModel;
                }
            }
            s.changeFinish = s.changePending;
            s.changePending = 0;
            return 0;
        }
        return s.changeFinish;
    }

    public static void ArResetChangeModelFinish(int handle) {
        ViewState s = state(handle);
        if (s != null) {
            s.changeFinish = 0;
        }
    }

    public static void OnScaleBegin(int handle, float factor) {
    }

    public static void OnScale(int handle, float factor) {
        ViewState s = state(handle);
        if (s != null && !s.locked) {
            s.scale *= factor;
        }
    }

    public static void OnScaleEnd(int handle, float factor) {
    }

    public static void OnMoveBegin(int handle, float x, float y, int pointers) {
        ViewState s = state(handle);
        if (s != null) {
            s.lastFocusX = x;
            s.lastFocusY = y;
        }
    }

    public static void OnMove(int handle, float x, float y, int pointers) {
        ViewState s = state(handle);
        if (s != null) {
            synchronized (s) {
                s.move(x, y, pointers);
            }
        }
    }

    public static void OnMoveEnd(int handle, float x, float y, int pointers) {
        OnMove(handle, x, y, pointers);
    }

    /** phase 0 begin, 1 rotate, 2 end; each brings the turn since the previous one. */
    public static void OnARRotation(int handle, float degrees, int phase) {
        ViewState s = state(handle);
        if (s != null && !s.locked) {
            synchronized (s) {
                s.rotation += degrees;
            }
        }
    }

    public static void onSensorChanged(int handle, int sensorType, long timestamp, float[] values) {
        ViewState s = state(handle);
        if (s != null) {
            s.sensorType = sensorType;
            s.sensorTimestamp = timestamp;
            s.sensorValues = values.clone();
        }
    }

    /** Adds the device turn since the last gyroscope event, in degrees. */
    public static void setRotation(int handle, float x, float y, float z) {
        ViewState s = state(handle);
        if (s != null) {
            s.sensorRotation[0] += x;
            s.sensorRotation[1] += y;
            s.sensorRotation[2] += z;
        }
    }

    public static float[] getModelPosition(int handle) {
        ViewState s = state(handle);
        return s == null ? null : s.modelPosition();
    }

    public static void reset(int handle) {
        ViewState s = state(handle);
        if (s != null) {
            synchronized (s) {
                s.resetView();
            }
        }
    }

    public static void onSingleTap(int handle, float x, float y) {
        ViewState s = state(handle);
        if (s == null) {
            return;
        }
        if (s.boxShown && s.shakeBox != null && !s.boxOpened) {
            s.boxOpened = true;
            s.boxOpenTime = System.currentTimeMillis();
            s.locked = true;
            call(s.pickCallback);
            return;
        }
        if (s.fridge && s.model != null && s.width > 0 && s.height > 0) {
            String ended = s.activeHotspot;
            String hit = s.model.hotspotAt(x / s.width, y / s.height);
            s.activeHotspot = null;
            if (ended != null) {
                FridgeView.end(ended, x, y);
            }
            if (hit != null && !hit.equals(ended)) {
                s.activeHotspot = hit;
                FridgeView.start(hit, x, y);
            }
        }
    }

    public static void OnTouchBegin(int handle, float x, float y) {
        ViewState s = state(handle);
        if (s != null) {
            s.touchX = x;
            s.touchY = y;
        }
    }

    /** Back to the first view of the model. */
    public static void onDoubleTap(int handle, float x, float y) {
        ViewState s = state(handle);
        if (s != null && !s.locked) {
            synchronized (s) {
                s.resetView();
            }
        }
    }

    public static void LoadShakeBox(int handle, String path, String tip, int type) {
        ViewState s = state(handle);
        ModelPackage[] out = new ModelPackage[1];
        if (s != null && ModelPackage.check(path, ModelPackage.MODEL_ENTRY, out) == 0) {
            s.shakeBox = path;
            s.boxTip = tip;
            s.boxType = type;
        }
    }

    public static void LoadOpenBox(int handle, String path, String tip, int type) {
        ViewState s = state(handle);
        ModelPackage[] out = new ModelPackage[1];
        if (s != null && ModelPackage.check(path, ModelPackage.MODEL_ENTRY, out) == 0) {
            s.openBox = path;
        }
    }

    /** Showing the box brings it back closed. */
    public static void SetShowBox(int handle, boolean show) {
        ViewState s = state(handle);
        if (s != null) {
            s.boxShown = show;
            if (show) {
                s.boxOpened = false;
                s.boxOpenTime = 0;
            }
        }
    }

    /** Names the static method (class as "a/b/C", no arguments) called when the box is picked. */
    public static void SetPickShakeBoxCallBack(int handle, String className, String methodName) {
        ViewState s = state(handle);
        if (s != null) {
            s.pickCallback = new String[] {className, methodName};
        }
    }

    public static void SetOpenAnimationEndCallBack(int handle, String className, String methodName) {
        ViewState s = state(handle);
        if (s != null) {
            s.openEndCallback = new String[] {className, methodName};
        }
    }

    public static void UnLockScene(int handle) {
        ViewState s = state(handle);
        if (s != null) {
            s.locked = false;
        }
    }

    public static void setThreedCouponCallback(ThreedCouponCallback callback) {
        couponCallback = callback;
    }

    /** Called by name through SetPickShakeBoxCallBack. */
    public static void onClick3DCoupon() {
        ThreedCouponCallback callback = couponCallback;
        if (callback != null) {
            callback.onStartCallback();
        }
    }

    /** Called by name through SetOpenAnimationEndCallBack. */
    public static void onCouponPlayEnd() {
        ThreedCouponCallback callback = couponCallback;
        if (callback != null) {
            callback.onFinishCallback();
        }
    }

    /** Starts streaming the model at url through the helper; the load follows with HLLoadModel. */
    public static int HLDownloadModel(int handle, String url, BaseHoloHttpHelperJni helper) {
        ViewState s = state(handle);
        if (s == null) {
            return -3;
        }
        if (url == null || url.length() == 0 || helper == null || !helper.hasContext()) {
            return -1;
        }
        s.streamed = null;
        new HoloDownload(s, helper, url).start();
        return 0;
    }

    public static int HLLoadModel(int handle) {
        ViewState s = state(handle);
        if (s == null) {
            return -3;
        }
        ModelPackage[] out = new ModelPackage[1];
        int result = ModelPackage.check(s.streamed, ModelPackage.MODEL_ENTRY, out);
        if (result == 0) {
            synchronized (s) {
                s.model = out[0];
                s.activeHotspot = null;
                s.resetView();
            }
        }
        return result;
    }

    public static void ArUpdateCamera(int handle, float[] up, float[] dir, float[] position, float[] projection) {
        ViewState s = state(handle);
        if (s != null) {
            synchronized (s) {
                s.cameraUp = up.clone();
                s.cameraDir = dir.clone();
                s.cameraPos = position.clone();
                s.cameraProj = projection.clone();
            }
        }
    }

    public static void ArLoadPlane(int handle, String texturePath, String modelPath) {
        ViewState s = state(handle);
        if (s != null) {
            s.planeLoaded = exist(texturePath, modelPath);
        }
    }

    public static void ArLoadTopAndDown(int handle, String topPath, String downPath, String modelPath) {
        ViewState s = state(handle);
        if (s != null) {
            s.topAndDownLoaded = exist(topPath, downPath, modelPath);
        }
    }

    /** The model stands at the centre of the first plane given. */
    public static void ArUpdatePlane(int handle, float[] pose, float x, float y, float z, float extentX, float extentZ) {
        ViewState s = state(handle);
        if (s != null) {
            synchronized (s) {
                s.planePose = pose.clone();
                s.planeCenter = new float[] {x, y, z};
                s.planeExtentX = extentX;
                s.planeExtentZ = extentZ;
                if (s.anchor == null) {
                    s.anchor = new float[] {x, y, z};
                }
            }
        }
    }

    public static void ArClearView(int handle) {
        ViewState s = state(handle);
        if (s != null) {
            synchronized (s) {
                s.cameraPos = null;
                s.planeLoaded = false;
                s.topAndDownLoaded = false;
                s.planePose = null;
                s.planeCenter = null;
                s.anchor = null;
            }
        }
    }

    private static boolean exist(String... paths) {
        for (String path : paths) {
            if (path == null || !new File(path).isFile()) {
                return false;
            }
        }
        return true;
    }

    /** Calls a registered static callback by name, as the engine does through JNI. */
    private static void call(String[] callback) {
        if (callback == null) {
            return;
        }
        try {
            Class.forName(callback[0].replace('/', '.')).getMethod(callback[1]).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
