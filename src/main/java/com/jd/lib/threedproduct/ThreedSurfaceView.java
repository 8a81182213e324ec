/*
 * Hosts a native 3D/AR engine in a translucent GLSurfaceView. Public methods run on the UI thread
 * and either queue task objects onto the GL thread with queueEvent or store requests in the nested
 * renderer. The renderer's onDrawFrame applies pending background, model and AR-change loads
 * before each native draw, and takes an optional screenshot after it. Scale, move and rotate
 * detectors forward focus points, scale factors and rotation deltas to the engine by its native
 * handle, with a 500 ms post-rotation cooldown in modes 2, 3 and 4. While the view is attached,
 * sensor events go to the engine too, and some query methods block up to one second waiting for a
 * queued task.
 */
package com.jd.lib.threedproduct;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.jd.lib.frostfire.InteractionNative;
import com.jd.lib.frostfire.ThreedView;
import com.jd.lib.frostfire.gesture.RotateGestureDetector;
import com.jd.lib.threedproduct.gesture.MoveDetector;

import java.nio.IntBuffer;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class ThreedSurfaceView extends GLSurfaceView implements SensorEventListener, SurfaceHolder.Callback {
    /**
     * Factor from sensor timestamps in nanoseconds to seconds; computeRotation multiplies a
     * timestamp difference by it.
     */
    static final float NS2S = 1.0f / 1000000000.0f;

    public ThreedRenderer mRenderer;
    /**
     * Mode passed to the renderer; values 2, 3 and 4 count as AR modes, which turn on AR support
     * at surface creation and the 500 ms move cooldown after rotations.
     */
    protected int mArMode = 0;
    protected boolean mIsFridge;
    protected GestureDetector mGestureDetector;
    ScaleGestureDetector mScaleDetector;
    MoveDetector mMoveDetector;
    RotateGestureDetector mRotateDetector;

    private SensorManager mSensorManager;
    private Sensor mSensorGyro;
    private Sensor mSensorRotationVector;
    private Sensor mSensorLinearAcel;
    /**
     * Set by reset while it queues the reset task; onSensorChanged drops every event while it is
     * true. Volatile so the sensor callback sees the change without locking.
     */
    private volatile boolean mSensorPaused;

    private Object mGLLock = new Object();
    int mCouponLoadedType = -1;

    /**
     * Order matters: GLSurfaceView requires the EGL context factory and config chooser before
     * setRenderer, which initRender calls. The preserve flag asks it to keep the EGL context
     * across onPause. The translucent format and media-overlay Z order let the GL surface show
     * what is behind it while sitting above ordinary SurfaceViews. In the layout editor no
     * SensorManager is fetched, so every sensor method does nothing.
     */
    private void init(Context context, boolean isFridge, int arMode) {
        mIsFridge = isFridge;
        mArMode = arMode;

        setEGLContextFactory(new ContextFactory());
        setPreserveEGLContextOnPause(true);
        setEGLConfigChooser(new ConfigChooser());
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderMediaOverlay(true);
        initRender(context, isFridge, arMode);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mMoveDetector = new MoveDetector(context, new MoveListener());
        mRotateDetector = new RotateGestureDetector(context, new RotateListener());
        mGestureDetector = new GestureDetector(context, new GestureListener(this));
        setOnTouchListener(new TouchListener(this));

        if (!isInEditMode()) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
    }

    /**
     * Subclasses can override this to install a different renderer; it must set mRenderer and call
     * setRenderer, since the other methods read that field and skip work when it is null.
     */
    protected void initRender(Context context, boolean isFridge, int arMode) {
        mRenderer = new ThreedRenderer(context, isFridge, arMode);
        setRenderer(mRenderer);
    }

    public ThreedRenderer getRender() {
        return mRenderer;
    }

    /**
     * Empty hook that subclasses can override.
     */
    protected void onSingleTap(MotionEvent e) {
    }

    /**
     * Runs the touch on the GL thread through a TouchEventTask, so native calls stay on the thread
     * that owns the EGL context; nothing is queued before a renderer exists.
     */
    final void processModelEvent(int action, MotionEvent e) {
        if (mRenderer != null) {
            queueEvent(new TouchEventTask(this, action, e));
        }
    }

    public ThreedSurfaceView(Context context,boolean isFridge) {
        this(context, null, isFridge,0);
    }

    public ThreedSurfaceView(Context context,boolean isFridge, int arMode) {
        this(context, null, isFridge,arMode);
    }

    /**
     * Every constructor ends here; the two shorter ones pass null attrs.
     */
    public ThreedSurfaceView(Context context, AttributeSet attrs,boolean isFridge, int arMode) {
        super(context, attrs);
        init(context, isFridge,arMode);
    }

    /**
     * The renderer updates each added task on every frame before the scene is drawn, and releases
     * it in release.
     */
    public void addToRenderTarget(BaseTask task) {
        if (mRenderer!=null) {
            mRenderer.addRenderTarget(task);
        }
    }

    /**
     * Returns the renderer's live copy-on-write list, not a copy, so iterating it while tasks are
     * added does not fail; null when no renderer exists.
     */
    public List<BaseTask> getRenderTargets() {
        if (mRenderer!=null) {
            return mRenderer.getRenderTargets();
        }
        return null;
    }

    /**
     * Linear search by getName: the first match wins when two tasks share a name, and an empty or
     * null id, a missing renderer or no match all return null.
     */
    public BaseTask getRenderTargetById(String id) {
        if (mRenderer!=null) {
            if (!TextUtils.isEmpty(id)) {
                List<BaseTask> renderTargets = mRenderer.getRenderTargets();
                if (renderTargets != null) {
                    for (BaseTask task : renderTargets) {
                        if (task!=null && id.equals(task.getName())) {
                            return task;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns at once; the work runs later on the GL thread inside LoadModelTask, so nothing is
     * loaded when this call ends.
     */
    public void loadModel(String modelPath, final String backgroundPath, final String password, boolean isAr, LoadCallback loadCallback, int modelType) {
        queueEvent(new LoadModelTask(this, modelPath, backgroundPath, password, isAr, loadCallback,modelType));
    }

    public void changeModelForAr(String modelPath, String zipPassword, int sizeX, int sizeY, int sizeZ, String xSidePathName, String ySidePathName, String zSidePathName, final LoadCallback loadCallback) {
        queueEvent(new ChangeModelForArTask(this, modelPath, zipPassword, sizeX, sizeY, sizeZ, xSidePathName, ySidePathName, zSidePathName, loadCallback));
    }
    public void changeModelFor3d(String modelPath, String zipPassword, int sizeX, int sizeY, int sizeZ, String xSidePathName, String ySidePathName, String zSidePathName, final LoadCallback loadCallback) {
        queueEvent(new ChangeModelFor3dTask(this, modelPath, zipPassword, sizeX, sizeY, sizeZ, xSidePathName, ySidePathName, zSidePathName, loadCallback));
    }
    public void loadSizeText(int sizeX, int sizeY, int sizeZ,String xSidePathName, String ySidePathName, String zSidePathName){
        queueEvent(new LoadSizeTextTask(this,sizeX,sizeY,sizeZ,xSidePathName,ySidePathName,zSidePathName));
    }


    /**
     * A native handle of 0 means onSurfaceCreated has not run yet or release cleared it; the
     * request is then parked in the renderer through loadBackground, and a later frame loads it,
     * otherwise it is queued as a task.
     */
    public void loadScene(String sceneFilePath, int sceneType, final LoadCallback listener) {
        if (mRenderer!=null) {
            if(mRenderer.getNativeHandle()==0){
                mRenderer.loadBackground(sceneFilePath,sceneType,listener);
            }else{
                queueEvent(new LoadSceneTask(this,sceneFilePath,sceneType,listener));
            }
        }
    }

    public void loadScenePending(String sceneFilePath, int sceneType, LoadCallback listener) {
        queueEvent(new LoadScenePendingTask(this,sceneFilePath, sceneType, listener));
    }


    public void transformMode(final boolean isAR, final LoadCallback listener) {
        queueEvent(new TransformModeTask(this,isAR, listener));
    }

    /**
     * Renderer whose fields act as a mailbox: prepare and load methods store paths, passwords and
     * callbacks and set a pending flag, and onDrawFrame consumes each flag once on the GL thread,
     * calls the native ThreedView entry points with nativeHandle and reports through LoadCallback.
     * Callbacks run on the GL thread, except loadBackground's early success report, which runs on
     * its caller's thread.
     */
    public static class ThreedRenderer implements GLSurfaceView.Renderer {
        //Model/Background parameters
        protected String modelPath;
        protected String password;
        private String backgroundPath; //pending background path
        private String loadedBackgroundPath; //last loaded background path
        private int modelType;
        private int backgroundType;
        //AR mode
        boolean isAr;
        //Callbacks
        private LoadCallback backgroundListener;
        protected LoadCallback loadListener;
        protected ScreenshotCallback screenshotListener;

        /**
         * Set by prepareModel, cleared by processLoad after one native load attempt.
         */
        private boolean loadPending;
        private boolean backgroundPending;

        private long loadStartTime;
        private long backgroundStartTime;
        long transformStartTime;
        LoadCallback transformListener;
        int interactionHandle;
        private Context context;
        private boolean isFridge;
        private long loadDuration;
        private boolean loaded;
        /**
         * True from a finished load until its result is delivered; a success stays pending across
         * frames until more than a second has passed since loadStartTime.
         */
        private boolean loadReportPending;
        private int loadResult;
        private List<BaseTask> renderTargets;
        protected int viewWidth;
        protected int viewHeight;
        protected boolean arChangePending;
        private int sizeX;
        private int sizeY;
        private int sizeZ;
        private String xFilePath;
        private String yFilePath;
        private String zFilePath;
        /**
         * Engine handle from ThreedView.OnInit, passed to every native call; 0 before the surface
         * exists and after release.
         */
        protected int nativeHandle;
        /**
         * True between starting a native AR model change and the frame on which the engine reports
         * a non-zero finish result.
         */
        protected boolean arChangeInProgress;
        private long arChangeStartTime;
        /**
         * Copy of the view's arMode; 2, 3 and 4 enable AR support in OnInit.
         */
        private int mode;

        protected boolean paused;
        protected boolean threedChangePending;

        // Switches between AR and 3D display on the GL thread and reports the result.
        static void transformMode(ThreedRenderer renderer, boolean isAr, LoadCallback listener) {
            renderer.isAr = isAr;
            renderer.transformListener = listener;
            int result = ThreedView.TransformMode(renderer.nativeHandle, isAr);
            if (renderer.transformListener != null) {
                if (result == 0) {
                    // Counts from transformStartTime as last stamped (prepareModel stamps it), so
                    // it can include time before this switch.
                    long duration = System.currentTimeMillis() - renderer.transformStartTime;
                    renderer.transformListener.onLoaded(duration);
                } else {
                    renderer.transformListener.onLoadFailed(result);
                }
            }
            // Re-applies the size last stored by onSurfaceChanged after the switch, whether or not
            // the switch succeeded.
            ThreedView.OnResize(renderer.nativeHandle, renderer.viewWidth, renderer.viewHeight);
        }

        /**
         * Every pending flag starts false and loadResult at -1, so nothing is loaded or reported
         * until a prepare call; the copy-on-write list lets the UI thread add targets while the GL
         * thread iterates them.
         */
        public ThreedRenderer(Context context, boolean isFridge, int arMode) {
            mode = arMode;
            loadPending = false;
            backgroundPending = false;
            arChangePending = false;
            threedChangePending = false;
            arChangeInProgress = false;
            loadDuration = 0;
            loaded = false;
            loadResult = -1;
            loadReportPending = false;
            this.context = context;
            this.isFridge = isFridge;
            renderTargets = new CopyOnWriteArrayList<BaseTask>();
            paused = false;
        }


        /**
         * Releases each render target but keeps them in the list; zeroing nativeHandle sends later
         * loadScene calls down the deferred loadBackground path.
         */
        public final void release() {
            if(renderTargets != null) {
                for (BaseTask baseTask : renderTargets) {
                    if(baseTask != null) {
                        baseTask.release();
                    }
                }
            }
            nativeHandle = 0;
        }


        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Initial size comes from the default display, not the view; the real view size
            // follows in onSurfaceChanged.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int winWidth = wm.getDefaultDisplay().getWidth();
            int winHeight = wm.getDefaultDisplay().getHeight();
            boolean isSupportAr = false;
            if(mode==2||mode==3||mode==4){
                isSupportAr = true;
            }
            // A new handle is created each time the surface is created, for example after the EGL
            // context is recreated; the previous value is overwritten.
            nativeHandle = ThreedView.OnInit(context.getAssets(), winWidth, winHeight,isSupportAr,isFridge);

        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // A zero width or height is ignored, so viewWidth and viewHeight keep the last real
            // size for screenshots and transformMode. Example: 1080 by 0 leaves both unchanged and
            // skips OnResize and OnResume.
            if (width != 0 && height != 0) {
                viewWidth = width;
                viewHeight = height;
                ThreedView.OnResize(nativeHandle, width, height);
                ThreedView.OnResume(nativeHandle);
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            //Check for background load
            if (backgroundPending) {
                // A pending flag with a null path is just cleared, with no callback.
                if (backgroundPath != null) {
                    int bgResult = ThreedView.TdLoadBackground(nativeHandle, backgroundType, backgroundPath);
                    if (bgResult==0) {
                        long duration = System.currentTimeMillis()-backgroundStartTime;
                        loadedBackgroundPath = backgroundPath;
                        if (backgroundListener!=null) {
                            backgroundListener.onLoaded(duration);
                        }
                    } else {
                        if (backgroundListener!=null) {
                            backgroundListener.onLoadFailed(bgResult);
                        }
                    }
                    // Cleared after either outcome so the same request is not retried each frame;
                    // loadedBackgroundPath changes only on success, so a failed path is loaded
                    // again if asked for.
                    backgroundPath = null;
                }
                backgroundPending = false;
            }

            processLoad();

            if(renderTargets != null) {
                for (BaseTask rt : renderTargets) {
                    if(rt != null) {
                        rt.update();
                    }
                }
            }

            processArChange();

            //Draw the scene
            ThreedView.OnDraw(nativeHandle);

            //Take screenshot
            if (screenshotListener!=null) {
                captureScreenshot();
                // One-shot: cleared after one capture, so a request is served on a single frame.
                screenshotListener = null;
            }
        }

        public final int getNativeHandle() {
            return nativeHandle;
        }

        public final void addRenderTarget(BaseTask task) {
           // The copy-on-write list lets this run on the UI thread while onDrawFrame iterates the
           // list on the GL thread.
           renderTargets.add(task);
        }

        public final List<BaseTask> getRenderTargets() {
            return renderTargets;
        }

        /**
         * Only stores the request; the next onDrawFrame runs the load in processLoad. loadDuration
         * is cleared so the report measures this load, and a second call before that frame
         * replaces every field, so the first callback never hears of its load.
         */
        public final void prepareModel(String modelFilePath, String modelBackgroundFilePath, String password, boolean isAr, LoadCallback callback, int modelType) {
            loadListener = callback;
            loadStartTime = System.currentTimeMillis();
            transformStartTime = System.currentTimeMillis();
            loadDuration = 0;
            modelPath = modelFilePath;
            backgroundPath = modelBackgroundFilePath;
            this.modelType = modelType;
            this.password = password;
            this.isAr = isAr;
            loadPending = true;
        }

        /**
         * Stores the AR change request; processArChange starts it on the next frame. It shares
         * modelPath, password and loadListener with prepareModel, so the latest prepare call
         * decides which callback gets reports.
         */
        public final void prepareArChange(String modelPath, String zipPassword, int sizeX, int sizeY, int sizeZ, String xSidePathName, String ySidePathName, String zSidePathName, LoadCallback callback) {
            this.modelPath = modelPath;
            password = zipPassword;
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.sizeZ = sizeZ;
            xFilePath = xSidePathName;
            yFilePath = ySidePathName;
            zFilePath = zSidePathName;
            loadListener = callback;
            arChangePending = true;
        }
        /**
         * Stores the same fields as prepareArChange but sets threedChangePending instead of
         * arChangePending.
         */
        public final void prepareThreedChange(String modelPath, String zipPassword, int sizeX, int sizeY, int sizeZ, String xSidePathName, String ySidePathName, String zSidePathName, LoadCallback callback) {
            this.modelPath = modelPath;
            password = zipPassword;
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.sizeZ = sizeZ;
            xFilePath = xSidePathName;
            yFilePath = ySidePathName;
            zFilePath = zSidePathName;
            loadListener = callback;
            threedChangePending = true;
        }

        /**
         * Runs once per frame. A pending load runs synchronously here, with a null or empty
         * password turned into an empty string; the result waits in loadResult, and the report
         * part below runs on this and later frames until it is delivered.
         */
        protected final void processLoad() {
            if (loadPending) {
                String thisPassword = "";
                if (!TextUtils.isEmpty(password)) {
                    thisPassword = password;
                }
                // 3D loads pass the background path and model type; AR loads pass only model and
                // password.
                if (!isAr) {
                    loadResult = ThreedView.TdLoadModel(nativeHandle, modelPath, thisPassword, backgroundPath, modelType);
                } else {
                    loadResult = ThreedView.ArLoadModel(nativeHandle, modelPath, thisPassword);
                }
                if (loadResult!=0) {
                    loaded = false;
                } else {
                    loaded = true;
                    // The interaction manager handle is fetched only after a successful load.
                    interactionHandle = InteractionNative.GetInteractionManagerHandler(nativeHandle);
                }
                loadReportPending = true;
                loadPending = false;
            }

            // With no listener the report stays pending until one is set; failures are reported on
            // the first frame that has a listener, with no delay.
            if (loadListener !=null && loadReportPending) {
                loadReportPending = false;
                if (loadResult==0) {
                    long duration = System.currentTimeMillis()-loadStartTime;
                    // loadDuration keeps the load's first measured duration (prepareModel clears it
                    // for each load), so the delayed report gives the real load time, not the
                    // wait. Example: a load that takes 300 ms is reported on the first frame after
                    // 1000 ms, with 300.
                    if (loadDuration == 0) {
                        loadDuration = duration;
                    }

                    // Report success only after at least one second; retry on later frames.
                    if (duration > 1000) {
                        loadListener.onLoaded(loadDuration);
                        loadReportPending = false;
                    }else{
                        loadReportPending = true;
                    }
                } else {
                    loadListener.onLoadFailed(loadResult);
                }
            }
        }
        /**
         * Calls the engine directly, so it belongs on the GL thread.
         */
        public final void loadSizeText(int sizeX, int sizeY, int sizeZ,String xSidePathName, String ySidePathName, String zSidePathName){
            ThreedView.LoadSizeBoxText(nativeHandle,  sizeX, sizeY, sizeZ,xSidePathName,ySidePathName, zSidePathName);
        }

        /**
         * Two phases across frames: a pending change is started once with ArChangeModel, then
         * every frame polls ArGetChangeModelFinish. 0 means still running; 1 is success, reported
         * with the time since the start frame; any other value is a failure passed as the error
         * code. The engine's finish flag is reset once a non-zero result is read.
         */
        protected final void processArChange() {
            if (arChangePending) {
                arChangeStartTime = System.currentTimeMillis();
                String thisPassword = "";
                if (!TextUtils.isEmpty(password)) {
                    thisPassword = password;
                }
                ThreedView.ArChangeModel(nativeHandle, modelPath, thisPassword, sizeX, sizeY, sizeZ, xFilePath, yFilePath, zFilePath);
                arChangePending = false;
                arChangeInProgress = true;
            }

            if (arChangeInProgress) {
                int changeModelResult = ThreedView.ArGetChangeModelFinish(nativeHandle);
                if (changeModelResult!=0) {
                    arChangeInProgress = false;
                    ThreedView.ArResetChangeModelFinish(nativeHandle);
                    if(changeModelResult == 1) {
                        if (loadListener != null) {
                            long duration = System.currentTimeMillis()-arChangeStartTime;
                            loadListener.onLoaded(duration);
                        }
                    }else{
                        if (loadListener != null) {
                            loadListener.onLoadFailed(changeModelResult);
                        }
                    }
                }
            }
        }

        /**
         * Runs on the caller's thread and only records the request for the next frame. Asking for
         * the path already loaded reports success at once with duration 0 and loads nothing; a
         * second request before the next frame replaces the first, whose listener is never called.
         */
        public final void loadBackground(String filePath, int type, LoadCallback listener) {
            if (loadedBackgroundPath != null && loadedBackgroundPath.equals(filePath)) {
                if (listener!=null) {
                    listener.onLoaded(0);
                }
                return;
            }
            backgroundStartTime = System.currentTimeMillis();
            backgroundListener = listener;
            backgroundPath = filePath;
            backgroundType = type;
            backgroundPending = true;
        }

        /**
         * Loads synchronously through the engine, so the caller must be on the GL thread; the
         * duration covers only the native call.
         */
        public final void loadBackgroundNow(String filePath, int type, LoadCallback listener) {
            long time = System.currentTimeMillis();
            int loadResult = ThreedView.TdLoadBackground(nativeHandle, type, filePath);
            if (listener != null) {
                if (loadResult == 0) {
                    listener.onLoaded(System.currentTimeMillis() - time);
                } else {
                    listener.onLoadFailed(loadResult);
                }
            }
        }

        /**
         * True after the latest model load attempt succeeded; a failed load clears it and AR
         * changes leave it alone.
         */
        public final boolean isLoaded() {
            return loaded;
        }

        /**
         * Picked up by the next onDrawFrame; a second request before then replaces the first
         * listener.
         */
        public final void requestScreenshot(ScreenshotCallback listener) {
            screenshotListener = listener;
        }

        protected final void captureScreenshot() {
            if (screenshotListener != null) {
                // A surface with no size yet (or no memory for the pixels) gives no bitmap.
                Bitmap bitmap;
                try {
                    bitmap = takeScreenshot(viewWidth, viewHeight);
                } catch (IllegalArgumentException | OutOfMemoryError e) {
                    screenshotListener.onScreenshotFailed();
                    return;
                }
                screenshotListener.onScreenshot(bitmap);
            }
        }
    }

    public interface ScreenshotCallback {
        void onScreenshot(Bitmap screenshot);
        void onScreenshotFailed();
    }

    /**
     * Without a renderer the request is dropped and the listener is never called.
     */
    public void startScreenShot(final ScreenshotCallback listener) {
        if (mRenderer != null) {
            mRenderer.requestScreenshot(listener);
        }
    }

    /**
     * Receives a duration in milliseconds on success, or the engine's non-zero result code on
     * failure.
     */
    public interface LoadCallback {
        void onLoaded(long loadDuration);
        void onLoadFailed(int errorCode);
    }

    /**
     * onLargeMove fires after a one-finger move of more than 20 px in AR modes; onRotateFinished
     * after each rotate gesture ends.
     */
    public interface ArCoreStatisticsListener {
        void onLargeMove();

        void onRotateFinished();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSensor();
    }

    @Override
    public void onDetachedFromWindow(){
        // Sensors stop first so no more events reach the engine during teardown. The UI thread
        // then waits on the renderer's monitor for up to 1000 ms, giving the queued ExitTask time
        // to run; the wait ends early only on a notify of the renderer, and an interrupt just ends
        // it.
        stopSensor();
        if(mRenderer != null) {
            queueEvent(new ExitTask(this));
        }

        synchronized (mRenderer) {
            try {
                mRenderer.wait(1000);
            } catch (InterruptedException consume) {

            }
        }
        super.onDetachedFromWindow();
    }


    /**
     * Track which sensors startSensor registered; isSensorOn needs all three.
     */
    private boolean mIsGyroOn = false;
    private boolean mIsLinearAcelOn = false;
    private boolean mIsRotationVectorOn = false;

    /**
     * Each sensor is registered only while its field is null, so repeated calls, as on every
     * attach, don't register twice. The gyro timestamp is cleared so the first new gyro event only
     * seeds computeRotation. All three use the fastest delivery rate.
     */
    public void startSensor() {
        if (mSensorManager != null) {
            if (mSensorGyro == null) {
                mGyroTimestamp = 0;
                mSensorGyro = mSensorManager
                        .getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                mSensorManager.registerListener(this, mSensorGyro,
                        SensorManager.SENSOR_DELAY_FASTEST);
                setGyroOn(true);
            }
            if (mSensorLinearAcel == null) {
                mSensorLinearAcel = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
                mSensorManager.registerListener(this, mSensorLinearAcel,
                        SensorManager.SENSOR_DELAY_FASTEST);
                setLinearAcelOn(true);
            }
            if (mSensorRotationVector == null) {
                mSensorRotationVector = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                mSensorManager.registerListener(this, mSensorRotationVector,
                        SensorManager.SENSOR_DELAY_FASTEST);
                setRotationVectorOn(true);
            }
        }
    }

    public void setGyroOn(boolean isOn) {
        this.mIsGyroOn = isOn;
    }

    private boolean isGyroOn() {
        return mIsGyroOn;
    }

    public void setLinearAcelOn(boolean isOn) {
        this.mIsLinearAcelOn = isOn;
    }

    private boolean isLinearAcelOn() {
        return mIsLinearAcelOn;
    }

    public void setRotationVectorOn(boolean isOn) {
        this.mIsRotationVectorOn = isOn;
    }

    private boolean isRotationVectorOn() {
        return mIsRotationVectorOn;
    }

    /**
     * True only when all three flags are on.
     */
    public boolean isSensorOn() {
        return isGyroOn() && isLinearAcelOn() && isRotationVectorOn();
    }

    /**
     * Unregisters and nulls each sensor so a later startSensor registers it again.
     */
    public void stopSensor() {
        if (mSensorManager != null) {
            if (mSensorGyro != null) {
                mSensorManager.unregisterListener(this, mSensorGyro);
                mSensorGyro = null;
                setGyroOn(false);
            }
            if (mSensorLinearAcel != null) {
                mSensorManager.unregisterListener(this, mSensorLinearAcel);
                mSensorLinearAcel = null;
                setLinearAcelOn(false);
            }
            if (mSensorRotationVector != null) {
                mSensorManager.unregisterListener(this, mSensorRotationVector);
                mSensorRotationVector = null;
                setRotationVectorOn(false);
            }
        }
    }

    public void setDrawing(boolean drawing) {
    }

    /**
     * Timestamp of the previous gyro event in nanoseconds; 0 means none yet since startSensor.
     */
    private long mGyroTimestamp;

    /**
     * Last rotation step in degrees per axis, written by computeRotation and read right after it
     * returns true.
     */
    private float[] mGyroRotation = new float[3];

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!mSensorPaused) {
            if (mRenderer != null) {
                ThreedView.onSensorChanged(mRenderer.nativeHandle, event.sensor.getType(),
                        event.timestamp, event.values);
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_GYROSCOPE:
                        if (mGyroTimestamp != event.timestamp &&
                                computeRotation(event)) {
                            ThreedView.setRotation(mRenderer.nativeHandle,
                                    mGyroRotation[0], mGyroRotation[1], mGyroRotation[2]);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Integrates angular speed over the time since the previous gyro event. Example: 0.5 rad/s
     * about x with events 20 ms apart gives dT = 20,000,000 ns × 1e-9 = 0.02 s, then 0.5 × 0.02 =
     * 0.01 rad, about 0.573 degrees. The first event after startSensor has no previous timestamp,
     * so it only stores its own and returns false.
     */
    private boolean computeRotation(SensorEvent event) {
        boolean rtn = true;

        if (mGyroTimestamp != 0) {
            final float dT = (event.timestamp - mGyroTimestamp) * NS2S;
            mGyroRotation[0] = (float)Math.toDegrees(event.values[0] * dT);
            mGyroRotation[1] = (float)Math.toDegrees(event.values[1] * dT);
            mGyroRotation[2] = (float)Math.toDegrees(event.values[2] * dT);
        } else {
            rtn = false;
        }

        mGyroTimestamp = event.timestamp;
        return rtn;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Events are dropped only while the task is being queued, not while it runs on the GL thread.
     */
    public void reset() {
        mSensorPaused = true;
        if (mRenderer!=null) {
            queueEvent(new ResetTask(this));
        }
        mSensorPaused = false;
    }

    /**
     * Reads from the engine on the caller's thread, not through the GL queue.
     */
    public float[] getModelPosition() {
        if (mRenderer != null) {
            return ThreedView.getModelPosition(mRenderer.nativeHandle);
        }
        return null;
    }

    public boolean isLoaded() {
        if (mRenderer == null) {
            return false;
        }
        return mRenderer.isLoaded();
    }

    CouponCallback mThreedCouponCallback;

    /**
     * Bridges the engine's coupon start and finish notifications to the CouponCallback set by
     * show3DCoupon; each is a no-op while none is set.
     */
    ThreedView.ThreedCouponCallback mEngineCouponCallback = new ThreedView.ThreedCouponCallback() {

        @Override
        public void onStartCallback() {
            if (mThreedCouponCallback != null) {
                mThreedCouponCallback.onCouponStart();
            }
        }

        @Override
        public void onFinishCallback() {
            if (mThreedCouponCallback != null) {
                mThreedCouponCallback.onCouponEnd();
            }
        }
    };

    public interface CouponCallback {
        void onCouponStart();

        void onCouponEnd();
    }

    /**
     * The callback is stored before the task runs; without a renderer neither happens.
     */
    public void show3DCoupon(boolean isFlipSpecial, final String coupon3dAniPath, final String box3dPath, final String password, int sceneType,CouponCallback autoCallback) {
        if (mRenderer != null) {
            mThreedCouponCallback = autoCallback;
            queueEvent(new CouponUpdateTask(this,isFlipSpecial,sceneType,password,coupon3dAniPath,box3dPath));
        }
    }

    public void dismiss3DCoupon() {
        queueEvent(new HideBoxTask(this));
    }

    public void onCouponPlayEnd() {
        if (mRenderer != null) {
            queueEvent(new UnlockSceneTask(this));
        }
    }

    /**
     * The pause task is queued before super.onPause pauses the GL thread.
     */
    @Override
    public void onPause() {
        if (mRenderer != null) {
            queueEvent(new PauseTask(this));
        }
        super.onPause();
    }

    /**
     * Same order as onPause: the task is queued before the base class resumes the GL thread.
     */
    @Override
    public void onResume() {
        if (mRenderer != null) {
            queueEvent(new ResumeTask(this));
        }
        super.onResume();
    }

    /**
     * Picks the EGL config for the surface; the fields at the end hold the sizes it prefers.
     */
    private static final class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
        public ConfigChooser() {
        }

        /**
         * Requests RGB565 with no alpha and 4 samples, or any sample count when no config has 4;
         * chooseConfig then prefers configs that match the 8/8/8/8 sizes below exactly, with at
         * least 16 depth bits. If none match, it returns the first config with enough depth and
         * stencil bits, and null only when there is none.
         */
        int[] attribs = new int[] {
                EGL10.EGL_RED_SIZE, 5,
                EGL10.EGL_GREEN_SIZE, 6,
                EGL10.EGL_BLUE_SIZE, 5,
                EGL10.EGL_ALPHA_SIZE, 0,
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_SAMPLES, 4,
                EGL10.EGL_NONE
        };

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] num_config = new int[1];
            // The first call only counts the matching configs (counted again with EGL_SAMPLES, the
            // value before EGL_NONE, set to 0 when none has 4 samples); the last fills an array
            // of that size.
            int[] wanted = attribs;
            egl.eglChooseConfig(display, wanted, null, 0, num_config);
            if (num_config[0] <= 0) {
                wanted = attribs.clone();
                // The last two entries are the EGL_SAMPLES value and EGL_NONE, so index length - 2
                // is the sample count; the clone leaves attribs unchanged for the next call.
                wanted[wanted.length - 2] = 0;
                egl.eglChooseConfig(display, wanted, null, 0, num_config);
            }

            int numConfigs = num_config[0];
            EGLConfig[] configs = new EGLConfig[numConfigs];
            // If even the fallback matches nothing, numConfigs is 0, the loop has nothing to check
            // and null is returned.
            egl.eglChooseConfig(display, wanted, configs, numConfigs, num_config);

            EGLConfig closest = null;
            // EGL treats the requested color sizes as minimums, so 8/8/8/8 configs can appear in
            // the list. Example: a 5/6/5/0 config with depth 24 comes first and is kept as
            // closest; a later 8/8/8/8 config with depth 16 is returned at once.
            for (EGLConfig config : configs) {
                int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
                int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
                if ((d >= depthSize) && (s >= stencilSize)) {
                    int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
                    int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
                    int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
                    int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
                    if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
                        return config;
                    }
                    if (closest == null) {
                        closest = config;
                    }
                }
            }
            return closest;
        }

        private static int getConfigAttrib(EGL10 egl, EGLDisplay display,
                                           EGLConfig config, int attribute) {
            int[] value = new int[1];
            // A failed query yields 0, which fails the exact color match and, for depth, the
            // 16-bit minimum.
            return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
        }

        /**
         * Exact color sizes and minimum depth and stencil sizes that chooseConfig prefers.
         */
        protected int redSize = 8;
        protected int greenSize = 8;
        protected int blueSize = 8;
        protected int alphaSize = 8;
        protected int depthSize = 16;
        protected int stencilSize = 0;
    }

    /**
     * Two integer constants; values returns a copy so callers can't change the shared array.
     */
    private static final class Mode {
        protected Mode() {
        }

        public final static int FIRST = 1;
        public final static int SECOND = 2;

        private static final int[] VALUES = new int[] {FIRST, SECOND};

        public static int[] values() {
            return VALUES.clone();
        }
    }

    /**
     * Receives gesture events for statistics.
     */
    interface StatisticsHelper {
        void onMoveEnd();
        void onScaleEnd();
    }

    /**
     * Optional; scale and move ends report to it only when set.
     */
    private StatisticsHelper statisticsHelper;

    public void setStatisticsHelper(StatisticsHelper statisticsHelper) {
        this.statisticsHelper = statisticsHelper;
    }

    private ArCoreStatisticsListener mArCoreStatisticsListener;

    public void setArCoreStatisticsHelper(ArCoreStatisticsListener helper) {
        mArCoreStatisticsListener = helper;
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Begin and end are sent only outside AR display, while onScale forwards every step in
            // both.
            if (!mRenderer.isAr && mRenderer != null)
                ThreedView.OnScaleBegin(mRenderer.nativeHandle, detector.getScaleFactor());
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (mRenderer != null)
                ThreedView.OnScale(mRenderer.nativeHandle, detector.getScaleFactor());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (!mRenderer.isAr && mRenderer != null)
                ThreedView.OnScaleEnd(mRenderer.nativeHandle, detector.getScaleFactor());
            if (statisticsHelper != null) {
                // 区分OnScaleEnd和OnMoveEnd -or- 区分onTouch和onGesture
                statisticsScaleTimeInMillis = Calendar.getInstance().getTimeInMillis();
                statisticsHelper.onScaleEnd();
            }
        }
    }

    /**
     * Time of the last reported pinch end; MoveListener skips a move report within 260 ms of it.
     * Starts at 0, which never blocks a report.
     */
    private long statisticsScaleTimeInMillis;


    /**
     * Delays the engine's move-begin to the first move event so it carries a real focus point and
     * pointer count, and keeps the start point and last pointer count for the checks in onMoveEnd.
     */
    private final class MoveListener extends MoveDetector.MoveGestureListener {
        private int pointerCount;
        private boolean beginPending = false;

        private MoveListener() {
        }

        @Override
        public final boolean onMoveBegin() {
            beginPending = true;
            return true;
        }

        private float startX;
        private float startY;

        @Override
        public final boolean onMove(MoveDetector moveDetector, int pointCount) {
            // Example in AR mode: a rotation ends at t = 0; a move at 300 ms is dropped and begin
            // stays pending; at 600 ms both begin and move are sent from that point.
            if (beginPending) {
                // In AR modes, moves shortly after a rotation are ignored
                if (2 == mArMode || 3 == mArMode || 4 == mArMode) {
                    if (System.currentTimeMillis() - mRotateTime < 500) return true;
                }

                startX = moveDetector.getFocusX();
                startY = moveDetector.getFocusY();

                if (mRenderer != null)
                    ThreedView.OnMoveBegin(mRenderer.nativeHandle, moveDetector.getFocusX(), moveDetector.getFocusY(), pointCount);
                beginPending = false;
            }

            // The same cooldown also drops moves after begin was sent.
            if (2 == mArMode || 3 == mArMode || 4 == mArMode) {
                if (System.currentTimeMillis() - mRotateTime < 500) return true;
            }
            if (mRenderer != null)
                ThreedView.OnMove(mRenderer.nativeHandle, moveDetector.getFocusX(), moveDetector.getFocusY(), pointCount);
            // Last pointer count seen, used in onMoveEnd to skip two-finger gestures.
            pointerCount = pointCount;
            return true;
        }

        @Override
        public final void onMoveEnd(MoveDetector moveDetector, int pointCount) {
            // The engine gets the end even when the cooldown dropped every move of the gesture.
            if (mRenderer != null)
                ThreedView.OnMoveEnd(mRenderer.nativeHandle, moveDetector.getFocusX(), moveDetector.getFocusY(), pointCount);

            // 区分onTouch和onGesture
            if (statisticsHelper != null) {
                // Counts as a move only if no pinch ended in the last 260 ms, the last move didn't
                // have two pointers, and the focus travelled over 10 px on some axis. Example:
                // start (100, 100), end (105, 115): dy is 15, so onMoveEnd fires.
                if ((Calendar.getInstance().getTimeInMillis() - statisticsScaleTimeInMillis) < 260)
                    return;
                if (pointerCount == 2) return;
                if (Math.abs(moveDetector.getFocusX() - startX) > 10 || Math.abs(moveDetector.getFocusY() - startY) > 10) {
                    statisticsHelper.onMoveEnd();
                }
            }

            super.onMoveEnd(moveDetector, pointCount);
            // AR large-move report needs an AR mode, over 500 ms since the last rotation, one
            // pointer, and over 20 px on some axis.
            if ((2 == mArMode || 3 == mArMode || 4 == mArMode)) {
                if (System.currentTimeMillis() - mRotateTime > 500) {
                    if (mArCoreStatisticsListener != null) {
                        // 区分单指/多指
                        if (pointerCount == 1) {
                            // 区分单击/滑动
                            if (Math.abs(moveDetector.getFocusX() - startX) > 20 || Math.abs(moveDetector.getFocusY() - startY) > 20) {
                                mArCoreStatisticsListener.onLargeMove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When the last rotate gesture ended, set only in AR modes; 0 means never, which passes every
     * cooldown check.
     */
    long mRotateTime = 0;

    /**
     * Sends each rotation delta in degrees to the engine, with 0 from begin, 1 from each step and
     * 2 from the end as the third argument.
     */
    private final class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        private RotateListener() {
        }

        @Override
        public final boolean onRotateBegin(RotateGestureDetector detector) {
            if (mRenderer != null) {
                float degree = detector.getRotationDegreesDelta();
                ThreedView.OnARRotation(mRenderer.nativeHandle, degree, 0);
            }return true;
        }

        @Override
        public final boolean onRotate(RotateGestureDetector detector) {
            if (mRenderer != null) {
                float degree = detector.getRotationDegreesDelta();
                ThreedView.OnARRotation(mRenderer.nativeHandle, degree, 1);
            }
            return true;
        }

        @Override
        public final void onRotateEnd(RotateGestureDetector detector) {
            if (mRenderer != null) {
                float degree = detector.getRotationDegreesDelta();
                ThreedView.OnARRotation(mRenderer.nativeHandle, degree, 2);
            }

            // Fires in every mode, unlike the timestamp below.
            if (mArCoreStatisticsListener!=null) {
                mArCoreStatisticsListener.onRotateFinished();
            }

            if (2 == mArMode || 3 == mArMode || 4 == mArMode) {
                mRotateTime = System.currentTimeMillis();
            }
        }
    }

    final class ContextFactory implements GLSurfaceView.EGLContextFactory {
        @Override
        public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            // Requests an OpenGL ES 2 context (client version 2) that shares no objects with
            // another context.
            final int EGL_CONTEXT_CLIENT_VERSION = 12440;
            int[] attrib_list = new int[] {
                    EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE
            };
            EGLContext context = egl.eglCreateContext(display, eglConfig,
                    EGL10.EGL_NO_CONTEXT, attrib_list);
            return context;
        }

        @Override
        public final void destroyContext(EGL10 egl, EGLDisplay display,
                                         EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    public void setInteractionCurScene(int sceneIndex) {
        queueEvent(new SetInteractionSceneTask(this,sceneIndex));
    }

    public void onPlayAudioEnd() {
        queueEvent(new PlayAudioEndTask(this));
    }

    /**
     * Blocks the caller for up to 1000 ms on the renderer's monitor while the queued task fills
     * count; if the wait ends first, the untouched array gives 0.
     */
    public int getSceneButtonCount() {
        int[] count = new int[1];
        queueEvent(new GetSceneButtonCountTask(this,count));
        synchronized (mRenderer) {
            try {
                mRenderer.wait(1000);
            } catch (InterruptedException consume) {

            }
        }
        return count[0];
    }

    /**
     * Same wait as getSceneButtonCount; an unfilled result is four zeros.
     */
    public int[] getSceneMargin() {
        int[] margin = new int[4];
        queueEvent(new GetSceneMarginTask(this,margin));
        synchronized (mRenderer) {
            try {
                mRenderer.wait(1000);
            } catch (InterruptedException consume) {

            }
            return margin;
        }
    }

    public void getSceneButtonPicture() {
        queueEvent(new GetSceneButtonPictureTask(this));
    }
    /**
     * Same wait as getSceneButtonCount; an unfilled result is false.
     */
    public boolean isInteraction() {
        boolean[] result = new boolean[1];
        queueEvent(new IsInteractionTask(this,result));
        synchronized (mRenderer) {
            try {
                mRenderer.wait(1000);
            } catch (InterruptedException consume) {

            }
        }
        return result[0];
    }
    public void setARScene() {
        queueEvent(new SetArSceneTask(this));
    }

    /**
     * Must run on the GL thread with the context current, since glReadPixels reads its
     * framebuffer; two buffers of width × height ints are allocated.
     */
    public static Bitmap takeScreenshot(int width, int height) {
        IntBuffer ib = IntBuffer.allocate(width * height);
        IntBuffer ibt = IntBuffer.allocate(width * height);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

        // Flip the image vertically, since GL rows start at the bottom.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Example with height 3: GL row 0, the bottom, goes to bitmap row 2 and row 2 to
                // row 0; columns keep their order.
                ibt.put((height - i - 1) * width + j, ib.get(i * width + j));
            }
        }

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Pixels were read as RGBA bytes; copyPixelsFromBuffer copies the bytes into the ARGB_8888
        // bitmap as they are.
        bmp.copyPixelsFromBuffer(ibt);
        return bmp;
    }
}
