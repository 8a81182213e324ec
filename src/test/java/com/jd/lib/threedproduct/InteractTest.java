/*
 * Drives the loaded 2946309 test entry through its 3D view with synthetic touches, gyroscope
 * events, lifecycle calls, screenshots, render targets, EGL config choice and hotspot taps.
 * Results are read back from the engine through EngineProbe using the view's native handle. open
 * starts the server, opens the page, waits for loading to end and captures the view and handle, so
 * every test starts from a model at rest. touch keeps the current gesture's down time and idles
 * the main looper 20 ms after each event. Tracking is checked through log lines with tag
 * JDMaInterface.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jd.lib.frostfire.EngineProbe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import standin.ProductServer;

/**
 * Touches, sensors, lifecycle, screenshot and hotspots on the loaded interactive model, through the
 * page's 3D view.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractTest {
    private ProductServer server;
    private Product3dActivity activity;
    private Irr3dView view;
    private int handle;
    /**
     * Set on each ACTION_DOWN and reused by the later events of that gesture, as MotionEvent's
     * downTime expects.
     */
    private long downTime;

    @Before
    public void open() throws Exception {
        server = ProductServer.start();
        activity = PageDriver.openFromDemo("测试交互式模型-2946309");
        assertTrue(PageDriver.runUntil(activity, () -> activity.findViewById(R.id.rl_loading_view) == null, 60000));
        view = activity.getMainView();
        handle = view.getRender().getNativeHandle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sends one event with the given pointers (x, y pairs); the pointer index goes in the action. */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            // Finger tool type, pressure and size make the events look like real touchscreen
            // fingers.
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // Sent from a touchscreen source; the 20 ms idle after each event lets posted work and
        // detector timeouts run between events.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, n, props, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static int pointer(int action, int index) {
        // Puts the index in the pointer-index bits: ACTION_POINTER_DOWN (5) with index 1 gives 5 |
        // 1 << 8 = 261.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /** A confirmed single tap: down, up, then the double-tap time passes. */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // 400 ms is past the double-tap timeout, so the pair is delivered as a single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static boolean tracked(String eventId) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JDMaInterface")) {
            // Lines read "event <id> ...", so the trailing space stops one id from matching a
            // longer one.
            if (item.msg.startsWith("event " + eventId + " ")) {
                return true;
            }
        }
        return false;
    }

    private InteractiveMenuFragment page() {
        // Cast to InteractiveMenuFragment; it holds only while that fragment fills rl_main.
        return (InteractiveMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_main);
    }

    @Test
    public void oneFingerDragTurnsTheModelAndIsTracked() {
        // The turn counts from the first motion; a drag of up to 10 px is no rotate for tracking.
        touch(MotionEvent.ACTION_DOWN, 300, 900);
        touch(MotionEvent.ACTION_MOVE, 302, 900);
        touch(MotionEvent.ACTION_MOVE, 308, 900);
        touch(MotionEvent.ACTION_UP, 308, 900);
        // Trace: the first move (302) only starts the turn, and the next adds 308 - 302 = 6 px,
        // shown as 3 degrees at half a degree per px. The whole drag is 8 px, within the 10 px
        // limit, so no rotate is tracked.
        assertEquals(3f, EngineProbe.rotation(handle), 0.01f);
        assertFalse(tracked("Productdetail_3DMain_RotateModel"));

        touch(MotionEvent.ACTION_DOWN, 300, 900);
        touch(MotionEvent.ACTION_MOVE, 310, 900);
        touch(MotionEvent.ACTION_MOVE, 410, 900);
        touch(MotionEvent.ACTION_MOVE, 510, 900);
        touch(MotionEvent.ACTION_UP, 510, 900);

        // The second drag counts from 310: 200 px adds 100 degrees, 103 in all. A one-finger drag
        // only turns, so moveX stays 0.
        assertEquals(103f, EngineProbe.rotation(handle), 0.01f);
        assertEquals(0f, EngineProbe.moveX(handle), 0.01f);
        assertTrue(tracked("Productdetail_3DMain_RotateModel"));
    }

    @Test
    public void pinchZoomsAndIsTracked() {
        touch(MotionEvent.ACTION_DOWN, 400, 900);
        touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 400, 900, 600, 900);
        touch(MotionEvent.ACTION_MOVE, 350, 900, 650, 900);
        touch(MotionEvent.ACTION_MOVE, 300, 900, 700, 900);
        touch(MotionEvent.ACTION_MOVE, 200, 900, 800, 900);
        touch(pointer(MotionEvent.ACTION_POINTER_UP, 1), 200, 900, 800, 900);
        touch(MotionEvent.ACTION_UP, 200, 900);

        // The finger gap grows from 200 to 600 px. A scale above 1.5 shows the zoom, and a pinch
        // must not be tracked as a rotate.
        assertTrue(EngineProbe.scale(handle) > 1.5f);
        assertTrue(tracked("Productdetail_3DMain_ZoomModel"));
        assertFalse(tracked("Productdetail_3DMain_RotateModel"));
    }

    @Test
    public void twoFingersMoveAndTwistTheModel() {
        touch(MotionEvent.ACTION_DOWN, 400, 900);
        touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 400, 900, 600, 900);
        touch(MotionEvent.ACTION_MOVE, 450, 900, 650, 900);
        touch(MotionEvent.ACTION_MOVE, 500, 900, 700, 900);
        touch(MotionEvent.ACTION_MOVE, 550, 900, 750, 900);
        touch(pointer(MotionEvent.ACTION_POINTER_UP, 1), 550, 900, 750, 900);
        touch(MotionEvent.ACTION_UP, 550, 900);
        // The gap stays 200 px while the midpoint goes 550, 600, 650 from the first motion. That
        // is a 100 px move and no twist.
        assertEquals(100f, EngineProbe.moveX(handle), 0.01f);
        assertEquals(0f, EngineProbe.rotation(handle), 0.01f);

        // A quarter turn of the line between the fingers, around its middle.
        touch(MotionEvent.ACTION_DOWN, 400, 900);
        touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 400, 900, 600, 900);
        touch(MotionEvent.ACTION_MOVE, 500, 800, 500, 1000);
        touch(pointer(MotionEvent.ACTION_POINTER_UP, 1), 500, 800, 500, 1000);
        touch(MotionEvent.ACTION_UP, 500, 800);
        // Trace: the finger line goes from (400,900)-(600,900) to (500,800)-(500,1000), horizontal
        // to vertical about (500,900), which is 90 degrees from the 0 left by the move above.
        assertEquals(90f, EngineProbe.rotation(handle), 0.01f);
    }

    @Test
    public void tapReachesTheEngineAndDoubleTapResets() throws Exception {
        tap(540, 100);
        // The engine records where the tap landed; touchX reaches 540 once the single tap is
        // delivered.
        assertTrue(PageDriver.runUntil(activity, () -> EngineProbe.touchX(handle) == 540f, 2000));

        touch(MotionEvent.ACTION_DOWN, 300, 900);
        touch(MotionEvent.ACTION_MOVE, 310, 900);
        touch(MotionEvent.ACTION_MOVE, 510, 900);
        touch(MotionEvent.ACTION_UP, 510, 900);
        // The drag from 310 to 510 is 200 px, which gives 100 degrees.
        assertEquals(100f, EngineProbe.rotation(handle), 0.01f);

        touch(MotionEvent.ACTION_DOWN, 540, 100);
        touch(MotionEvent.ACTION_UP, 540, 100);
        // 100 ms between the taps is inside the double-tap timeout, so the pair counts as a double
        // tap, which must bring rotation back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(MotionEvent.ACTION_DOWN, 540, 100);
        touch(MotionEvent.ACTION_UP, 540, 100);
        assertTrue(PageDriver.runUntil(activity, () -> EngineProbe.rotation(handle) == 0f, 2000));
    }

    @Test
    public void gyroscopeTurnsTheModelAndResetClearsIt() throws Exception {
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(manager).addSensor(gyro);
        // The gyroscope is added to the shadow manager before startSensor, so a listener can
        // register for it.
        view.startSensor();

        // 0.5 rad/s around x for 0.02 s after the first (baseline) event.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyro)
                .setTimestamp(1000000000L).setValues(new float[] {0.5f, 0f, 0f}).build());
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyro)
                .setTimestamp(1020000000L).setValues(new float[] {0.5f, 0f, 0f}).build());
        // Trace: the timestamps differ by 20,000,000 ns, which is 0.02 s. 0.5 rad/s × 0.02 s =
        // 0.01 rad, and 0.01 × 180/π ≈ 0.573 degrees.
        assertEquals(0.573f, EngineProbe.sensorRotation(handle)[0], 0.001f);

        view.reset();
        assertTrue(PageDriver.runUntil(activity, () -> EngineProbe.sensorRotation(handle)[0] == 0f, 2000));
    }

    @Test
    public void pageLifecyclePausesResumesAndExitsTheEngine() throws Exception {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        // Checked with runUntil, so a pause that lands after the call returns still passes; resume
        // is checked the same way.
        assertTrue(PageDriver.runUntil(activity, () -> EngineProbe.paused(handle), 2000));
        instrumentation.callActivityOnResume(activity);
        assertTrue(PageDriver.runUntil(activity, () -> !EngineProbe.paused(handle), 2000));

        // Leaving: the activity is destroyed and its window removed, as the system does.
        activity.finish();
        instrumentation.callActivityOnDestroy(activity);
        activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
        // After teardown the engine instance no longer exists, and the renderer's handle reads 0.
        assertFalse(EngineProbe.exists(handle));
        assertEquals(0, view.getRender().getNativeHandle());
    }

    @Test
    public void screenshotGivesABitmapOrFails() throws Exception {
        final Object[] result = new Object[1];
        ThreedSurfaceView.ScreenshotCallback callback = new ThreedSurfaceView.ScreenshotCallback() {
            @Override
            public void onScreenshot(Bitmap screenshot) {
                result[0] = screenshot;
            }

            @Override
            public void onScreenshotFailed() {
                result[0] = "failed";
            }
        };
        view.startScreenShot(callback);
        assertTrue(PageDriver.runUntil(activity, () -> result[0] != null, 2000));
        // The bitmap matches the 1080 x 1920 surface.
        assertEquals(1080, ((Bitmap) result[0]).getWidth());
        assertEquals(1920, ((Bitmap) result[0]).getHeight());

        // A renderer whose surface has no size yet has nothing to read.
        ThreedSurfaceView.ThreedRenderer fresh = new ThreedSurfaceView.ThreedRenderer(activity, true, 0);
        result[0] = null;
        fresh.requestScreenshot(callback);
        // The pending request is answered within this onDrawFrame call, so the result can be
        // checked right after it.
        fresh.onDrawFrame(null);
        assertEquals("failed", result[0]);
    }

    @Test
    public void aRenderTargetAddedDuringAFrameIsUpdatedByTheNextFrames() throws Exception {
        final CountDownLatch inFrame = new CountDownLatch(1);
        final CountDownLatch added = new CountDownLatch(1);
        final AtomicInteger updates = new AtomicInteger();
        // This task blocks in update until the second task has been added, which holds the GL
        // thread inside the frame.
        view.addToRenderTarget(new BaseTask("slow") {
            @Override
            public void update() {
                inFrame.countDown();
                try {
                    // The wait is bounded, so the frame ends even if the test never counts down
                    // added.
                    added.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public void release() {
            }
        });
        // Queued to the GL thread; inFrame confirms that thread is inside update before the second
        // add.
        view.queueEvent(() -> view.getRender().onDrawFrame(null));
        assertTrue(inFrame.await(5, TimeUnit.SECONDS));
        // Added from the main thread while the GL thread is in the middle of the frame.
        view.addToRenderTarget(new BaseTask("counted") {
            @Override
            public void update() {
                updates.incrementAndGet();
            }

            @Override
            public void release() {
            }
        });
        added.countDown();
        // Later frames must update the task added mid-frame; a count above 0 shows it was kept.
        assertTrue(PageDriver.runUntil(activity, () -> updates.get() > 0, 5000));
    }

    @Test
    public void surfaceGetsAConfigOnADeviceWithoutMultisamplingOr8888() throws Exception {
        Rgb565Egl egl = new Rgb565Egl();
        // Reads the chooser the view installed from GLSurfaceView's private mEGLConfigChooser
        // field.
        Field field = GLSurfaceView.class.getDeclaredField("mEGLConfigChooser");
        field.setAccessible(true);
        GLSurfaceView.EGLConfigChooser chooser = (GLSurfaceView.EGLConfigChooser) field.get(view);

        // With no multisample and no 8888 config on offer, the chooser must settle on the one
        // RGB565 config.
        assertSame(egl.config, chooser.chooseConfig(egl, null));
    }

    /** A device's EGL whose only config is RGB565 with 16 depth bits and no multisampling. */
    private static final class Rgb565Egl implements EGL10 {
        /**
         * The single config returned whenever a choose request is not refused.
         */
        final EGLConfig config = new EGLConfig() {
        };

        public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] count) {
            count[0] = 1;
            // Attribute lists are key/value pairs ended by EGL_NONE, hence the step of 2. Any
            // request for more than one sample gets zero configs.
            for (int i = 0; attribs[i] != EGL_NONE; i += 2) {
                if (attribs[i] == EGL_SAMPLES && attribs[i + 1] > 1) {
                    count[0] = 0;
                }
            }
            // configs may be null when the caller only asks for the count.
            if (configs != null && count[0] > 0) {
                configs[0] = config;
            }
            return true;
        }

        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) {
            // Describes the config as 5/6/5 colour bits with 16 depth bits; any other attribute,
            // alpha and stencil included, reads 0.
            value[0] = attribute == EGL_RED_SIZE || attribute == EGL_BLUE_SIZE ? 5
                    : attribute == EGL_GREEN_SIZE ? 6 : attribute == EGL_DEPTH_SIZE ? 16 : 0;
            return true;
        }

        /**
         * The remaining EGL calls play no part in choosing a config and answer null, false or
         * success.
         */
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] count) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int readdraw) { return null; }
        public EGLDisplay eglGetDisplay(Object display) { return null; }
        public int eglGetError() { return EGL_SUCCESS; }
        public boolean eglInitialize(EGLDisplay d, int[] version) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return false; }
        public String eglQueryString(EGLDisplay d, int name) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return false; }
        public boolean eglReleaseThread() { return false; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int engine, Object target) { return false; }
    }

    @Test
    public void hotspotTapsShowTheTipAndTheHelpDialog() throws Exception {
        final InteractiveMenuFragment page = page();
        // (270, 480) lands on a hotspot; the tip shows and the anchor event is tracked.
        tap(270, 480);
        assertTrue(PageDriver.runUntil(activity, () -> page.tipShowing, 2000));
        assertTrue(tracked("Productdetail_3DMain_InteractAnchor"));

        // Hitpoint3 ends Hitpoint1 and opens the help dialog; a tap outside ends it.
        tap(810, 1440);
        assertTrue(PageDriver.runUntil(activity, () -> page.helpDialog != null, 2000));
        // The help dialog sits in the fragment manager under the tag image2d.
        assertNotNull(page.getFragmentManager().findFragmentByTag("image2d"));
        // The tip flag stays set while the dialog is open and drops together with it.
        assertTrue(page.tipShowing);
        tap(540, 1800);
        assertTrue(PageDriver.runUntil(activity, () -> page.helpDialog == null && !page.tipShowing, 2000));
    }
}
