/*
 * Renders text as a QR code Bitmap. Optional charset, error-correction level and margin strings
 * become ZXing encode hints, and QRCodeWriter builds the module matrix. Each matrix cell then
 * becomes one black or white ARGB pixel. The method returns null for empty text, a negative size
 * or an encoding error.
 */
package com.ralredor.tvlive.zxing.extension;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeEncoder {

    /**
     * @param text 生成二维码的内容
     * @param desiredWidth 期望生成二维码的宽度
     * @param desiredHeight 期望生成二维码的高度
     *
     * @return 生成的指定大小二维码
     */
    public static Bitmap encode(String text, int desiredWidth,
                                int desiredHeight, String level, String charsetName, String margin) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        if (desiredWidth < 0 || desiredHeight < 0) {
            return null;
        }

        // Only non-empty strings are added, so ZXing defaults apply to any hint left out; the
        // values are passed on as strings, not parsed here.
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        if (!TextUtils.isEmpty(charsetName)) {
            hints.put(EncodeHintType.CHARACTER_SET, charsetName);
        }

        if (!TextUtils.isEmpty(level)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
        }

        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }

        try {
            BitMatrix result = new QRCodeWriter().encode(text,
                    BarcodeFormat.QR_CODE,
                    desiredWidth, desiredHeight,
                    hints);

            // Row-major buffer: with width 200, pixel (x=5, y=2) lands at index 2*200+5=405.
            int[] pixels = new int[desiredWidth * desiredHeight];

            for (int y = 0; y < desiredHeight; y++) {
                int offset = y * desiredWidth;
                for (int x = 0; x < desiredWidth; x++) {
                    if (result.get(x, y)) {
                        pixels[offset + x] = Color.BLACK;
                    } else {
                        pixels[offset + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the buffer has no row padding.
            bitmap.setPixels(pixels, 0, desiredWidth, 0, 0, desiredWidth, desiredHeight);
            return bitmap;
        } catch (WriterException e) {
            // Encoding failures are printed and fall through to the null return.
            e.printStackTrace();
        }
        return null;
    }
}
