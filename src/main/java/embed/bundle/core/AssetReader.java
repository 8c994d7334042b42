package embed.bundle.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads files that ship in the app's assets: as text, or copied to a file that a class loader can
 * open (the built-in copies of the plugins).
 */
public class AssetReader {

    /**
     * The asset as UTF-8 text, or null when the app doesn't ship it.
     */
    public static String readAssetText(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The path of dest, after copying the asset there if dest doesn't exist yet; null when it
     * doesn't and the app doesn't ship the asset.
     */
    public static String resolveAsset(Context context, String assetName, File dest) {
        if (dest.isFile()) {
            return dest.getAbsolutePath();
        }
        return copyAssetToFile(context, assetName, dest);
    }

    /**
     * Copies the asset over dest and returns dest's path; null (and no dest) when the app doesn't
     * ship the asset.
     */
    public static String copyAssetToFile(Context context, String assetName, File dest) {
        File tmp = new File(dest.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(tmp)) {
            copy(in, out);
        } catch (IOException e) {
            tmp.delete();
            return null;
        }
        if (!tmp.renameTo(dest)) {
            tmp.delete();
            return null;
        }
        return dest.getAbsolutePath();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
