/*
 * Runs QR decode attempts on camera frames in parallel on one static thread pool and reports the
 * outcome to a Handler. Each submit wraps one frame in a DecodeTask, so the tasks race each other.
 * A static success flag is shared by every pool instance. It lets only the first successful decode
 * post decode_succeeded, and after that it makes new submissions and queued tasks skip their work
 * until reset() clears the flag.
 */
package com.ralredor.tvlive.zxing.extension;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.zxing.extension.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.http.lib_thirdsdk.R;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DecodeTaskPool {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the CPU count minus one, clamped to 2..6, or 1 on a single-core device: 8 CPUs
     * give min(7,6)=6, then max(2,6)=6, and 2 CPUs give max(2,1)=2.
     */
    private static final int CORE_POOL_SIZE = (CPU_COUNT <= 1) ? 1 : Math.max(2, Math.min(CPU_COUNT - 1, 6));
    /**
     * Twice the CPU count minus one, e.g. 15 for 8 CPUs; on one CPU it equals the core size.
     */
    private static final int MAX_POOL_SIZE = (CPU_COUNT > 1) ? CPU_COUNT * 2 - 1 : CORE_POOL_SIZE;
    public static final ExecutorService EXECUTOR;

    private ArrayDeque<Future> futures = new ArrayDeque<>();
    private CameraManager cameraManager;
    private Handler handler;
    /**
     * Static, so one success in any instance stops decoding in all of them until reset().
     */
    private static AtomicBoolean successFlag = new AtomicBoolean(false);

    static {
        // With an unbounded LinkedBlockingDeque, ThreadPoolExecutor starts threads beyond the core
        // size only when the queue refuses a task, so at most CORE_POOL_SIZE threads run.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 60L,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        // Lets even core threads exit after 60 idle seconds, so an idle scanner holds no threads.
        poolExecutor.allowCoreThreadTimeOut(true);
        EXECUTOR = poolExecutor;
    }

    public DecodeTaskPool(CameraManager cameraManager, Handler handler) {
        this.cameraManager = cameraManager;
        this.handler = handler;
    }

    /**
     * Interrupts running tasks and keeps queued ones from starting; the success flag is left as it
     * is.
     */
    public void cancelAll() {
        for (Future task : futures) {
            task.cancel(true);
        }
    }

    /**
     * Drops the frame at once if a decode has already succeeded; the task keeps a reference to the
     * given array, so the caller must not refill it while a task may still read it.
     */
    public void submit(Map<DecodeHintType, Object> hints, Point previewFrameResolution, byte[] frame) {
        if (successFlag.get()) {
            return;
        }
        try {
            // A submission that throws is ignored, so a frame can be lost without any message.
            Future future = EXECUTOR.submit(new DecodeTask(cameraManager, handler, hints, previewFrameResolution, frame));
            futures.add(future);
        } catch (Exception e1) {
        }
    }

    public void reset() {
        // Cancelling before clearing the flag keeps tasks of the previous round from running once
        // the flag reads false again.
        cancelAll();
        successFlag.set(false);
        LogUtil.log("QrBug", "DecodeTaskPool isSuccessFlag is reset");
    }

    /**
     * One decode attempt per frame. Each task owns its own MultiFormatReader, so parallel tasks share
     * no decoder state.
     */
    private static class DecodeTask implements Runnable {

        private static final String TAG = DecodeTask.class.getSimpleName();

        private final Handler handler;
        private final CameraManager cameraManager;
        private final MultiFormatReader reader = new MultiFormatReader();

        private Point resolution;
        private byte[] data;

        public DecodeTask(CameraManager cameraManager,
                          Handler handler,
                          Map<DecodeHintType, Object> hints,
                          Point resolution,
                          byte[] data) {
            this.reader.setHints(hints);
            this.cameraManager = cameraManager;
            this.handler = handler;
            this.resolution = resolution;
            this.data = data;
        }

        /**
         * Builds a luminance source through the CameraManager, binarizes it and tries one decode;
         * a null source and a ReaderException both end as decode_failed.
         */
        private void decodeFrame(byte[] frame, int width, int height) {
            long start = System.currentTimeMillis();
            Result rawResult = null;
            PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(frame, width, height);
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    rawResult = reader.decodeWithState(bitmap);
                } catch (ReaderException re) {
                    // continue
                } finally {
                    reader.reset();
                }
            }
            if (rawResult != null) {
                LogUtil.log("QrBug", "DecodeTaskPool decode qrcode success, isSuccessFlag:" + successFlag.get());
                // compareAndSet lets exactly one of the racing tasks win; later successes only log
                // and send nothing.
                if (successFlag.compareAndSet(false, true)) {
                    long end = System.currentTimeMillis();
                    Log.d(TAG, "Found barcode in " + (end - start) + " ms");
                    Handler handler = this.handler;
                    if (handler != null) {
                        Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
                        message.sendToTarget();
                    }
                }
            } else {
                // Sent for every failed frame, even when another task has already succeeded.
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }

        @Override
        public void run() {
            // Missing input ends the task without sending any message.
            if (data == null || resolution == null || cameraManager == null) {
                return;
            }
            // Checked again here because the flag may have been set while this task waited in the
            // queue.
            if (successFlag.get()) {
                return;
            }
            decodeFrame(data, resolution.x, resolution.y);
        }
    }
}
