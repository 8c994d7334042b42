/*
 * Loads a native library and exposes a singleton whose decrypt Base64-decodes its input, passes
 * the bytes with a fixed key to native code and wraps the result as a string.
 */
package com.selnofen.videourlencryption;

import android.util.Base64;

public class VideoUrlEncryption {
    private static VideoUrlEncryption instance = null;
    private static byte[] key={0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};

    public static native byte[] getDecryptionUrl(byte[] in,byte[] key);
    public static native String  getEncryptionUrl(String in,String appkey,String appsecret,String appid,String random);

    static {
        System.loadLibrary("url_encryption");
    }

    public static VideoUrlEncryption getInstance(){
        if(instance==null){
            instance=new VideoUrlEncryption();
        }
        return instance;
    }

    public String decrypt(String src){

        // The String constructor uses the platform default charset for the returned bytes.
        byte[] out = getDecryptionUrl(Base64.decode(src,Base64.DEFAULT), key);
        return new String(out);
    }

}
