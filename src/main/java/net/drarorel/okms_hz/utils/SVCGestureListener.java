package net.drarorel.okms_hz.utils;

import android.view.GestureDetector;

/**
 * Gesture listener of the project task pager; it handles no gesture of its own.
 */
public class SVCGestureListener extends GestureDetector.SimpleOnGestureListener {
}
