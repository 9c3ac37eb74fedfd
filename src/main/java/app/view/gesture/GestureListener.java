/*
 * Declares the three callbacks a gesture source reports through. Implementers only receive values,
 * and nothing here fixes their call order.
 */
package app.view.gesture;

/**
 * Callbacks of GestureTransformer: a drag by dx and dy, a fling at vX and vY pixels per second
 * (opposite to the finger's motion) and a scale by scaleFactor around focusX, focusY.
 */
public interface GestureListener {
    void onDrag(float dx, float dy);

    void onFling(float vX, float vY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
