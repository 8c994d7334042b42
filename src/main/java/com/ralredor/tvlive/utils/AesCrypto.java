/*
 * Performs AES with the JDK cipher API: encryptAesEcb turns a UTF-8 string into Base64 ciphertext
 * under a 16-character key, and decryptAesEcb turns raw ciphertext back into plain bytes after
 * fitting the key to 16 bytes. Decryption goes through doAesCipher, which builds the
 * transformation string and swallows failures, while encryption builds its own cipher and lets
 * exceptions propagate.
 */
package com.ralredor.tvlive.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {



    /**
     * Returns null when the key is null or not 16 chars long. The check counts chars, not bytes:
     * 16 ASCII chars give a 16-byte AES-128 key, but multi-byte characters give more bytes, and
     * cipher setup may then throw.
     */
    public static String encryptAesEcb(String content, String key) throws Exception {
        if (key == null) {
            System.out.print("Key为空null");
            return null;
        }
// 判断Key是否为16位
        if (key.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        }
        byte[] raw = key.getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);//此处使用BASE64做转码功能
    }





    /**
     * A null vector means no IV, as ECB needs; any failure is printed and yields null.
     */
    private static byte[] doAesCipher(byte[] data, byte[] keyData, byte[] vectorData
            , int opMode, String aesMode, String paddingMode) {
        try {
            byte[] result = null;
            SecretKeySpec keyCipher = new SecretKeySpec(keyData, "AES");
            Cipher cipher = Cipher.getInstance("AES/" + aesMode + "/" + paddingMode);
            if (vectorData != null) {
                cipher.init(opMode, keyCipher, new IvParameterSpec(vectorData));
            } else {
                cipher.init(opMode, keyCipher);
            }
            result = cipher.doFinal(data);

            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decryptAesEcb(byte[] data, byte[] keyData) {
        if (data == null || keyData == null) return null;
        // Fits any key to 16 bytes: a 5-byte key is followed by 11 zero bytes, and a 20-byte key
        // loses its last 4.
        byte[] fixKeyData = new byte[16];
        for (int i=0; i<fixKeyData.length; i++){
            fixKeyData[i] = i < keyData.length ? keyData[i] : 0;
        }
        return doAesCipher(data, fixKeyData, null
                , Cipher.DECRYPT_MODE, "ECB", "PKCS5Padding");
    }
}
