/*
 * Feeds MoveDetector synthetic motion events and records each listener callback as a string, so a
 * test compares the whole callback sequence at once. It checks that a tap makes no callbacks, that
 * a change in finger count ends one move and begins the next with the new count, and that the
 * focus is the mean of the pointers. The last test pins TouchActionMap.mapping.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.jd.lib.threedproduct.gesture.MoveDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The move detector's rules (when a move begins and ends, its pointer count and focus) and the tap
 * action mapping.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureRulesTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * The first constructor argument is passed as null. JUnit builds a new instance for each test,
     * so detector and calls start fresh every time.
     */
    private final MoveDetector detector = new MoveDetector(null, new MoveDetector.MoveGestureListener() {
        @Override
        public boolean onMoveBegin() {
            calls.add("begin");
            return true;
        }

        @Override
        public boolean onMove(MoveDetector d, int pointerCount) {
            calls.add("move " + pointerCount + " " + d.getFocusX() + "," + d.getFocusY());
            return true;
        }

        @Override
        public void onMoveEnd(MoveDetector d, int pointerCount) {
            calls.add("end " + pointerCount);
        }
    });

    /**
     * xy holds x,y pairs; pointer ids run 0..n-1 in order, and every event uses time 0.
     */
    private void send(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        detector.onTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    @Test
    public void aTapMakesNoMove() {
        send(MotionEvent.ACTION_DOWN, 10, 10);
        send(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(0, calls.size());
    }

    @Test
    public void aSecondFingerEndsTheMoveAndTheNextMotionMovesTheMeanOfBoth() {
        send(MotionEvent.ACTION_DOWN, 10, 10);
        send(MotionEvent.ACTION_MOVE, 20, 10);
        // Index 1 in the pointer-index bits marks the second finger as the one going down.
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 10, 40, 30);
        send(MotionEvent.ACTION_MOVE, 30, 10, 50, 30);
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 10, 50, 30);
        send(MotionEvent.ACTION_UP, 30, 10);
        // Trace: the move to (20,10) gives move 1 at that point, and the second finger closes it
        // with end 1. The next motion begins a new move whose focus is the mean of (30,10) and
        // (50,30), that is (40,20). Lifting a finger then closes it as end 2.
        assertEquals(List.of("begin", "move 1 20.0,10.0", "end 1", "begin", "move 2 40.0,20.0", "end 2"), calls);
    }

    @Test
    public void actionOneIsTheSingleTapAndTwoTheDoubleTap() {
        // Index 0 maps to action 1 (single tap) and index 1 to action 2 (double tap).
        assertArrayEquals(new int[] {1, 2}, TouchActionMap.mapping);
    }
}
