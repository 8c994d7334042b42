/*
 * Detects shakes from the accelerometer with a small state machine and calls a listener once a
 * shake has settled. The first sample after start or reset only sets the baseline. A later sample
 * whose change from the previous one exceeds the threshold marks a jolt, and the first calm sample
 * after it starts a 500 ms wait. The listener fires on a calm sample that arrives after that wait.
 */
package com.ralredor.tvlive.zxing.extension;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener2 {
    public interface OnShakeListener {
        void onShake();
    }

    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    private float lastX, lastY, lastZ;
    private OnShakeListener listener;
    /**
     * Limit on the Euclidean change between two successive readings, in the accelerometer's m/s²
     * units.
     */
    private double shakeThreshold = 6D;
    private long lastShakeTime = 0;
    private long debounceMs = 500; // 500ms debounce interval
    /**
     * 0 means waiting for a baseline, 1 listening, and 2 a jolt seen that has not yet calmed.
     */
    public int state = 0;
    private boolean paused = false;
    private boolean shakePending = false; // flag to wait for debounce

    private static ShakeDetector instance;


    private ShakeDetector(Context context) {
        this.context = context;
    }

    /**
     * Get a singleton of ShakeDetector
     * @param context used to obtain the sensor service.
     * @return instance of ShakeDetector
     */
    public static ShakeDetector getInstance(Context context) {
        // Only the first call's context is kept; later contexts are ignored until release() clears
        // the instance.
        if (instance == null) {
            instance = new ShakeDetector(context);
        }
        return instance;
    }

    private void resetState() {
        lastX = 0f;
        lastY = 0;
        lastZ = 0;
        state = 0;
        shakePending = false;
    }

    // Stop detecting
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        listener = null;
    }

    // Start detecting, require OnShakeListener to get notified
    public void start(OnShakeListener listener) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Resetting after registering makes the first event a baseline sample, so no delta is
        // taken against stale values.
        resetState();
        setListener(listener);
    }

    public void release() {
        context = null;
        stop();
        instance = null;
    }

    public void setListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) return;

        // While paused, every event sends the detector back to the baseline state and drops any
        // pending shake.
        if (paused) {
            resetState();
            return;
        }

        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        long now = System.currentTimeMillis();

        if (state == 0) {
            lastShakeTime = now;
            state = 1; // 监听中
        } else {
            float deltaX = Math.abs(x - lastX);
            float deltaY = Math.abs(y - lastY);
            float deltaZ = Math.abs(z - lastZ);
            // Example: deltas of 4, 4 and 2 give sqrt(16+16+4)=6, which is not above 6, so that
            // sample counts as calm.
            double deltaMagnitude = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2) + Math.pow(deltaZ, 2));

            if (deltaMagnitude > shakeThreshold) {
                // 突变检测
                state = 2;
            } else {
                // 波动结束，触发回调
                if (state == 2) {
                    // Each new jolt restarts the wait: a jolt at 0 ms and a calm sample at 60 ms
                    // set the time to 60, and the callback fires on the first calm sample after
                    // 560 ms.
                    lastShakeTime = now;
                    shakePending = true;
                }
                if (shakePending && now - lastShakeTime > debounceMs && !paused) {
                    // Pending is cleared before the call, so one settled shake yields one
                    // callback.
                    shakePending = false;
                    if (listener != null) {
                        listener.onShake();
                    }
                }
                state = 1;
            }
        }

        // Stored on every processed event, including the baseline one, so each delta compares
        // neighbouring samples.
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onFlushCompleted(Sensor sensor) {

    }
}
