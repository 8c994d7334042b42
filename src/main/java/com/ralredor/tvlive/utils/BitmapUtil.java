/*
 * Image helpers built on Android graphics. One composes a screen-wide card from an image file with
 * a centred caption, one shrinks encoded output by stepping JPEG quality, one cuts a centred
 * region, and one writes a bitmap to disk as JPEG. Every size in the card builder comes from
 * DisplayUtil conversions against the application instance, so the application must already exist.
 */
package com.ralredor.tvlive.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ralredor.tvlive.GlobalApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {
	/**
	 * The canvas is screen-width wide and 40dp taller than it is wide. The source image is drawn
	 * unscaled at 30dp from the top-left corner. The caption is centred using measureText, and its
	 * baseline sits 15dp below the square area.
	 */
	public static Bitmap createWatermarkBitmap(String path, String text)
			throws Exception {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		Bitmap.Config conf = bitmap.getConfig();
		if (conf == null) {
			conf = Bitmap.Config.ARGB_8888;
		}
		int padding = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 30.0F);
		int width = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
		int height = width
				+ DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 40.0F);
		Bitmap result = Bitmap.createBitmap(width, height, conf);
		Canvas canvas = new Canvas(result);

		Paint bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(Color.WHITE);
		int leftright = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 20.0F);
		canvas.drawRect(new RectF(leftright, leftright, width - leftright,
				width - leftright), bgPaint);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(DisplayUtil.dpToPx(
				GlobalApplication.getAppInstance(), 30.0F));
		textPaint.setColor(0xFF333333);
		float textWidth = textPaint.measureText(text);
		float textX = (width - textWidth) / 2;
		canvas.drawColor(0xFFEFEFEF);
		canvas.drawBitmap(bitmap, padding, padding, textPaint);
		canvas.drawText(text, textX, width + padding / 2, textPaint);
		return result;
	}

	/**
	 * Starts with PNG at quality 100. While the bytes exceed size, it re-encodes as JPEG at 100,
	 * 90 and so on down to 20. It stops when options reaches 10, so the returned bytes can still
	 * be larger than size.
	 */
	public static byte[] compressToSize(Bitmap bitmap, int size) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);

		while (baos.toByteArray().length > size) {
			if (options == 10) {
				break;
			}
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		return baos.toByteArray();
	}

	/**
	 * Crops an n by 4n/5 region centred in the given width and height, where n is the smaller
	 * side; for 1080x1920, n=1080, m=864, x=0, y=528.
	 */
	public static Bitmap cropCenterSquare(Bitmap bitmap, int width, int height) {
		int n = Math.min(width, height);
		int m = n * 4/5;
		bitmap = Bitmap.createBitmap(bitmap, (width - n) / 2, (height - m) / 2,
				n, m);
		return bitmap;
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 to path; any failure is logged and swallowed, so
	 * callers get no signal.
	 */
	public static void saveBitmap(Bitmap b,String path){
		try {
			String chmod = "chmod 777 " + new File(path).getAbsolutePath();
			Runtime.getRuntime().exec(chmod);
			LogUtil.logInfo("save 重新写入成果:"+path);
			FileOutputStream fos = new FileOutputStream(path);
			b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		}catch (Throwable e){
			LogUtil.logException(e);
		}
	}
}
