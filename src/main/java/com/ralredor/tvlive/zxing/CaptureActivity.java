package com.ralredor.tvlive.zxing;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.zxing.extension.DecodeTaskPool;
import com.ralredor.tvlive.zxing.extension.ZoomPreviewView;
import com.ralredor.tvlive.zxing.extension.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The QR scanner screen: the back camera's preview, whose frames are decoded one at a time on the
 * DecodeTaskPool until a QR code is found; its text goes to onScanResult.
 */
public abstract class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final CameraManager cameraManager = new CameraManager();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private DecodeTaskPool decodePool;
    private ZoomPreviewView previewView;
    private boolean hasSurface;

    private final Handler decodeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == R.id.decode_succeeded) {
                onScanResult(((Result) msg.obj).getText());
            } else if (msg.what == R.id.decode_failed) {
                cameraManager.requestPreviewFrame(CaptureActivity.this);
            }
        }
    };

    /** The text of the QR code found. */
    public abstract void onScanResult(String content);

    /** The title shown over the preview. */
    public abstract CharSequence getPageTitle();

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupViews();
    }

    protected void setupViews() {
        ((TextView) findViewById(R.id.title)).setText(getPageTitle());
        previewView = findViewById(R.id.capture_preview);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        decodePool = new DecodeTaskPool(cameraManager, decodeHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        decodePool.reset();
        SurfaceHolder holder = previewView.getHolder();
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        decodePool.cancelAll();
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void startCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            previewView.setCamera(cameraManager.getCamera());
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
        } catch (Exception e) {
            LogUtil.logException(e);
            ToastUtil.show("无法打开相机，请检查相机权限");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point size = cameraManager.getPreviewSize();
        decodePool.submit(hints, size, data);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        hasSurface = false;
    }
}
