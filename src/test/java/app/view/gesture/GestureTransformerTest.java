/*
 * Feeds synthetic MotionEvents into GestureTransformer and records what its GestureListener
 * receives: drags as dx,dy strings, flings and scales as float arrays. One test swipes right past
 * the touch slop and then lifts the finger. The other spreads two fingers apart along one line.
 */
package app.view.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureTransformerTest {

    final List<String> drags = new ArrayList<>();
    final List<float[]> flings = new ArrayList<>();
    final List<float[]> scales = new ArrayList<>();
    final GestureTransformer transformer = new GestureTransformer(RuntimeEnvironment.getApplication(), new GestureListener() {
        public void onDrag(float dx, float dy) {
            drags.add(dx + "," + dy);
        }

        public void onFling(float vX, float vY) {
            flings.add(new float[]{vX, vY});
        }

        public void onScale(float scaleFactor, float focusX, float focusY) {
            scales.add(new float[]{scaleFactor, focusX, focusY});
        }
    });

    private void touch(long time, int action, float x, float y) {
        // This is a single-pointer event with no meta state. Down time 0 is shared by every event
        // of a gesture.
        transformer.handleTouch(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /** Two fingers on the line y = 500. */
    private void pinch(long time, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 500;
        }
        // Two finger pointers with ids 0 and 1 on a touchscreen source. For pointer down and
        // pointer up, the callers pack the pointer index into the action.
        transformer.handleTouch(MotionEvent.obtain(0, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void aSwipeDragsPastTheSlopThenFlingsTheOtherWay() {
        touch(0, MotionEvent.ACTION_DOWN, 100, 100);
        touch(10, MotionEvent.ACTION_MOVE, 102, 100);
        // A 2 pixel move stays inside the slop, so it is not yet a drag.
        assertTrue(drags.isEmpty());
        touch(20, MotionEvent.ACTION_MOVE, 160, 100);
        touch(30, MotionEvent.ACTION_MOVE, 220, 100);
        touch(40, MotionEvent.ACTION_UP, 280, 100);

        // The move to 160 is reported as 60, its distance from the down point at 100 rather than
        // from 102. The move to 220 adds another 60, and the up event at 280 reports no drag.
        assertEquals("[60.0,0.0, 60.0,0.0]", drags.toString());
        assertEquals(1, flings.size());
        // The finger moved right, yet the fling's x velocity is at most minus minFlingVelocity, so
        // it arrives with the opposite sign.
        assertTrue(flings.get(0)[0] <= -transformer.minFlingVelocity);
        assertEquals(0f, flings.get(0)[1], 0.01f);
        assertTrue(scales.isEmpty());
        assertFalse(transformer.isScaling());
    }

    @Test
    public void aPinchScalesAroundItsFocus() {
        touch(0, MotionEvent.ACTION_DOWN, 400, 500);
        pinch(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 600);
        assertFalse(transformer.isScaling());
        // The span between the fingers goes 200, 400, 600. The last factor, 1.5, is 600 over 400,
        // the ratio to the previous event. The focus is the midpoint, x 500 on y 500.
        pinch(20, MotionEvent.ACTION_MOVE, 300, 700);
        pinch(30, MotionEvent.ACTION_MOVE, 200, 800);
        assertTrue(transformer.isScaling());

        float[] last = scales.get(scales.size() - 1);
        assertEquals(1.5f, last[0], 0.01f);
        assertEquals(500f, last[1], 0.01f);
        assertEquals(500f, last[2], 0.01f);
        pinch(40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 800);
        assertFalse(transformer.isScaling());
    }
}
