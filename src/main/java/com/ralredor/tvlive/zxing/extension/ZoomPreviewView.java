/*
 * Adds touch zoom to a camera preview surface. A pinch moves the zoom one level per move event,
 * and a double tap toggles between no zoom and half the maximum. Gestures act only after
 * setCamera() supplies a camera; with none set, every touch is still consumed but nothing changes.
 */
package com.ralredor.tvlive.zxing.extension;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.ralredor.tvlive.utils.LogUtil;
import com.google.zxing.common.detector.MathUtils;

public class ZoomPreviewView extends SurfaceView {
    private Camera camera;
    private GestureDetector gestureDetector;
    private float pinchDistance;

    public ZoomPreviewView(Context context) {
        super(context);
        initGestureDetector(context);
    }

    public ZoomPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    /**
     * Returns -1 when fewer than two pointers are down; otherwise returns the distance between the
     * first two.
     */
    private float getPinchDistance(MotionEvent event) {
        if (event.getPointerCount() <= 1) {
            return -1.0f;
        }
        return MathUtils.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Moves zoom by one level per call, kept within 0..getMaxZoom(). zoomIn true zooms in. Camera
     * errors are logged and swallowed.
     */
    private void adjustZoom(boolean zoomIn) {
        if (this.camera == null) {
            return;
        }
        try {
            android.hardware.Camera.Parameters parameters = this.camera.getParameters();
            // Zoom requests on cameras without zoom support are skipped without error.
            if (parameters.isZoomSupported()) {
                int maxZoom = parameters.getMaxZoom();
                int zoom = parameters.getZoom();
                if (zoomIn) {
                    if (zoom < maxZoom) {
                        zoom++;
                    }
                } else if (zoom > 0) {
                    zoom--;
                }
                parameters.setZoom(zoom);
                this.camera.setParameters(parameters);
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    private void initGestureDetector(Context context) {
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                if (ZoomPreviewView.this.camera != null) {
                    android.hardware.Camera.Parameters parameters = ZoomPreviewView.this.camera.getParameters();
                    if (parameters.isZoomSupported()) {
                        int zoom = parameters.getZoom();
                        // Threshold and target are both half the maximum, using integer division.
                        // A maximum of 60 gives 30, so zoom 10 jumps to 30 and zoom 30 or above
                        // goes back to 0. With a maximum of 1 the target is 0, so a double tap
                        // always sets 0.
                        int maxZoom = parameters.getMaxZoom() / 2;
                        if (zoom >= maxZoom) {
                            parameters.setZoom(0);
                        } else {
                            parameters.setZoom(maxZoom);
                        }
                        ZoomPreviewView.this.camera.setParameters(parameters);
                    }
                }
                return super.onDoubleTap(motionEvent);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every event reaches the gesture detector first, so double taps are still recognised
        // alongside pinch handling.
        gestureDetector.onTouchEvent(motionEvent);
        if (motionEvent.getPointerCount() > 1) {
            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            if (action != MotionEvent.ACTION_MOVE) {
                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    // A second finger landing sets the baseline distance for the pinch.
                    this.pinchDistance = getPinchDistance(motionEvent);
                }
            } else {
                // Any growth or shrink, however small, moves the zoom by one level; for example,
                // 200 to 203 px zooms in one step. The new distance then becomes the baseline.
                float pinchDistance = getPinchDistance(motionEvent);
                if (pinchDistance > this.pinchDistance) {
                    adjustZoom(true);
                } else if (pinchDistance < this.pinchDistance) {
                    adjustZoom(false);
                }
                this.pinchDistance = pinchDistance;
            }
        }
        // Always consumes the event, so this view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * May be null; zoom gestures then do nothing.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }
}
