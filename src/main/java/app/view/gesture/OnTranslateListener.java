/*
 * Callback contract for receiving a translation delta along x and y.
 */
package app.view.gesture;

public interface OnTranslateListener {
    void onTranslate(float dx, float dy);
}
