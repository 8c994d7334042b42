/*
 * Holds a fixed format set that contains only QR_CODE, and also registers that set in a private
 * map under the key QR_CODE_MODE; both are built once when the class loads.
 */
package com.ralredor.tvlive.zxing.extension;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class DecodeFormats {

    static final Set<BarcodeFormat> formats;
    private static final Map<String, Set<BarcodeFormat>> formatsByMode;

    static {
        Pattern.compile(",");

        formats = EnumSet.of(BarcodeFormat.QR_CODE);
        formatsByMode = new HashMap<String, Set<BarcodeFormat>>();
        formatsByMode.put("QR_CODE_MODE", formats);
    }

}
