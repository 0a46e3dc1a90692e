package com.syralor.tfb.view.gesture;

/**
 * Told by GestureDrawView when a gesture is finished.
 */
public interface GestureCallback {

    /**
     * A gesture was drawn. The path lists the points in drawing order, each as a digit 1-9
     * counted row by row from the top left, for example "12369".
     */
    void onGestureInput(String path);

    /** Verify mode only: the gesture matches the saved password. */
    void onVerifySuccess();

    /** Verify mode only: the gesture does not match the saved password. */
    void onVerifyFail();
}
