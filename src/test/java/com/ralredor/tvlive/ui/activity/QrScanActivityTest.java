package com.ralredor.tvlive.ui.activity;

import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.idle;
import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.qrcode.QrCodeEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** The scan path: a QR code made by the app, seen by the camera, decoded and acted on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanActivityTest {

    @Test
    public void aLoginCodeOpensTheLoginScreenWithItsTicket() throws Exception {
        QrScanActivity scanner = openScanner();
        scanner.onPreviewFrame(frameShowing(qrImage("https://tvapp.example/qr/login?ticket=T-42")), null);

        Intent next = waitForNextScreen(scanner);
        assertEquals(QrLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T-42", next.getBundleExtra("qr_data").getString("ticket"));
    }

    @Test
    public void anUnreadableFrameIsSkippedAndUnknownTextIsShownAsIs() throws Exception {
        QrScanActivity scanner = openScanner();
        scanner.onPreviewFrame(frameShowing(null), null);
        idle(300);
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertEquals(false, scanner.isFinishing());

        scanner.onPreviewFrame(frameShowing(qrImage("hello, tv")), null);
        Intent next = waitForNextScreen(scanner);
        assertEquals(QrScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hello, tv", next.getStringExtra("key_qr_scan_result"));
    }

    /** The scanner with its preview surface up, as the device makes it. */
    private static QrScanActivity openScanner() {
        QrScanActivity scanner = Robolectric.buildActivity(QrScanActivity.class).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scanner;
    }

    /** The QR code the app saves for sharing (widget.qrcode), read back from its file. */
    private static Bitmap qrImage(String text) throws Exception {
        File file = File.createTempFile("qrcode", ".jpg");
        QrCodeEncoder.saveQrCode(text, 240, 240, null, file.getPath());
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** An NV21 camera frame (640 x 480) with the image in its middle on white. */
    private static byte[] frameShowing(Bitmap image) {
        int w = 640;
        int h = 480;
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        if (image != null) {
            canvas.drawBitmap(image, (w - image.getWidth()) / 2f, (h - image.getHeight()) / 2f, null);
        }
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = frame.getPixel(x, y);
                nv21[y * w + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        for (int i = w * h; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }

    /** The next screen the scanner opens (closing it may also bring the home screen back). */
    private static Intent waitForNextScreen(QrScanActivity scanner) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            for (Intent i = shadowOf(scanner).getNextStartedActivity(); i != null && next.get() == null;
                 i = shadowOf(scanner).getNextStartedActivity()) {
                if (!i.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                    next.set(i);
                }
            }
            return next.get() != null;
        });
        return next.get();
    }
}
