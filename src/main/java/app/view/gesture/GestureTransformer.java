/*
 * Turns raw touch events into drag, scale and fling callbacks on a GestureListener. Every event
 * must reach handleTouch, which passes it to the ScaleGestureDetector first and then tracks one
 * active pointer. A VelocityTracker is created on down, fed while dragging, and recycled on up or
 * cancel. Dragging starts only once the finger moves past the touch slop, and a fling is reported
 * on up if the speed is high enough. The pointer index found at the end of each event is what
 * getFocusX and getFocusY read on the next one.
 */
package app.view.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class GestureTransformer {
    public final float minFlingVelocity;
    public final float touchSlop;
    public final ScaleGestureDetector scaleDetector;
    public GestureListener listener;
    public float lastTouchX;
    public float lastTouchY;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Index into the current event's pointer array, recomputed after every event; -1 when the
     * active pointer id is not in the event.
     */
    public int activePointerIndex = 0;
    public boolean isDragging;
    public VelocityTracker velocityTracker;

    public GestureTransformer(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;
                // Negative factors are dropped without a callback but still return true, so the
                // detector keeps treating the gesture as handled.
                if (scaleFactor >= 0) {
                    GestureTransformer.this.listener.onScale(scaleFactor,
                            detector.getFocusX(),
                            detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    public final boolean handleTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);

                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }
                lastTouchX = getFocusX(event);
                lastTouchY = getFocusY(event);
                isDragging = false;
                
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getFocusX(event);
                final float y = getFocusY(event);
                // lastTouch stays at the down point until dragging starts, so the distance adds up
                // from the first touch rather than from the previous event.
                final float dx = x - lastTouchX, dy = y - lastTouchY;

                if (!isDragging) {
                    // With touchSlop 8, a move of dx 6 and dy 6 gives sqrt(72), about 8.49, so
                    // dragging starts.
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastTouchX = getFocusX(event);
                        lastTouchY = getFocusY(event);
                        velocityTracker.addMovement(event);
                        // Units of 1000 give velocities in pixels per second, matching the scaled
                        // minimum fling velocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                        // Either axis alone can pass the threshold.
                        if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) ) {
                            // Velocities are passed with their signs flipped.
                            listener.onFling(-vX, -vY);
                        }
                    }
                }
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pulls out the index of the lifted pointer, which is packed into the action bits.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // If the active pointer lifts, the other of the first two pointers takes over,
                    // so lifting index 0 switches to index 1. Its position becomes the new
                    // reference point, so the next drag delta does not jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
        }
        // Falls back to pointer id 0 when no pointer is active.
        activePointerIndex = event.findPointerIndex(
                activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        return true;
    }

    public final float getFocusX(MotionEvent event) {
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    public final float getFocusY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    /**
     * True while the ScaleGestureDetector reports a pinch in progress.
     */
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }
}
