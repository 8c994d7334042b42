/*
 * Carries an image to share as a bitmap, a path or a file, built through create() and chainable
 * setters. The WX handler prefers the bitmap, then the path, then the file; the delegate's intent
 * route uses only the file.
 */
package com.ralredor.tvlive.share.lib;

import android.graphics.Bitmap;

import java.io.File;

public class ShareImage {
  public static ShareImage create() {
    return new ShareImage();
  }
   private Bitmap bitmap;
  private File file;
  private String path;
  private ShareImage() {
  }
  public Bitmap getBitmap() {
    return bitmap;
  }
  public File getFile() {
    return file;
  }
  public String getPath() {
    return path;
  }
  public ShareImage setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    return this;
  }
  public ShareImage setFile(File file) {
    this.file = file;
    return this;
  }
}
