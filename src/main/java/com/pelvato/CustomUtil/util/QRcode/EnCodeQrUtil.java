/*
 * Turns text into QR code or one-dimensional barcode bitmaps with ZXing's MultiFormatWriter. Each
 * public method checks its input, sets encode hints, encodes into a BitMatrix and paints it pixel
 * by pixel into an ARGB bitmap through the shared toBitmap. Null text, non-positive sizes or any
 * encoding failure yield null rather than an exception.
 */
package com.pelvato.CustomUtil.util.QRcode;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码、条形码图片
 */
public class EnCodeQrUtil {

	/**
	 * 二维码，size 为边长（像素），foreColor/backColor 为码色和底色；失败返回 null
	 */
	public Bitmap getQrImageByText(Activity activity, String text, int size, int foreColor, int backColor) {
		if (text == null || size <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// UTF-8 lets non-ASCII text, such as Chinese, be encoded.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Leaves a quiet zone one module wide around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			return toBitmap(matrix, foreColor, backColor);
		} catch (WriterException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * 条形码（如 CODE_128），黑码白底；失败返回 null
	 */
	public Bitmap getBarCodeBitmap(String contents, BarcodeFormat format, int width, int height) {
		if (contents == null || width <= 0 || height <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// No quiet zone, so the bars reach the edges of the bitmap.
		hints.put(EncodeHintType.MARGIN, 0);
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
			return toBitmap(matrix, 0xff000000, 0xffffffff);
		} catch (WriterException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private Bitmap toBitmap(BitMatrix matrix, int foreColor, int backColor) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Row-major array: pixel (x, y) sits at y * width + x, which is the layout setPixels
		// expects with stride width.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// Set bits are code modules and take foreColor; all other pixels take backColor.
				pixels[offset + x] = matrix.get(x, y) ? foreColor : backColor;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
