/*
 * Encodes a non-empty string as a QR code with ZXing, paints the module matrix into a
 * black-and-white ARGB bitmap of the requested size, and writes it as a JPEG to the given path.
 * The result is true only when the JPEG compression reports success; a null or empty string, or
 * any exception thrown on the way, gives false.
 */
package com.ralredor.tvlive.widget.qrcode;

import android.graphics.Bitmap;

import com.ralredor.tvlive.utils.LogUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QrCodeEncoder {


    public static boolean saveQrCode(String url, int width, int height, Bitmap logo, String qrCodePath) {
        try {
            // Null or empty content skips all work and falls through to the final false.
            if (url != null && !"".equals(url)) {
                try {
                    File file = new File(qrCodePath);
                    String command = "chmod 777 " + file.getAbsolutePath();
                    Runtime runtime = Runtime.getRuntime();
                    runtime.exec(command);
                } catch (Exception e) {
                }
                Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                //二维码容错级别
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                // With no quiet zone the code modules reach the bitmap edges, so callers that want
                // white space around the code must add it themselves.
                hints.put(EncodeHintType.MARGIN, 0);//边框距离
                //生成二维位图
                QRCodeWriter writer = new QRCodeWriter();
                // ZXing scales the modules up to the requested size; the loops below read exactly
                // width × height cells from the matrix.
                BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
                //二维矩阵转为一维像素数组,也就是一直横着排了
                int[] pixels = new int[(width * height)];
                for (int y = 0; y < (height); y++) {
                    for (int x = 0; x < (width); x++) {
                        if (bitMatrix.get(x, y)) {
                            // Row-major layout, so cell (x, y) lands at y * width + x; with width
                            // 200, cell (3, 2) goes to index 403. Set modules become opaque black
                            // and the rest opaque white.
                            pixels[(y * (width) + x)] = 0xFF000000;
                        } else {
                            pixels[(y * (width) + x)] = 0xFFFFFFFF;
                        }
                    }
                }

                //生成二维码图片的格式，使用ARGB_8888
                Bitmap bitmap = Bitmap.createBitmap((width), (height), Bitmap.Config.ARGB_8888);
                // The stride equals width, which matches the row-major order the pixel array was
                // filled in.
                bitmap.setPixels(pixels, 0, (width), 0, 0, (width), (height));
                boolean isSuccess = false;
                if (bitmap != null) {

                    FileOutputStream fos = new FileOutputStream(qrCodePath);
                    // Quality 100 keeps JPEG artifacts low; compress returns whether the stream
                    // was written, and that becomes the method's result.
                    isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }

                return isSuccess;
            }
        } catch (Exception e) {
            // Encoding errors such as an oversized payload and file-open failures both end up
            // here, are logged, and lead to false.
            LogUtil.i(e);
        }
        return false;
    }


}
