package com.eltedor.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.torsanor.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeUtil2 {
	/**
	 * Half the side of the logo square. The logo is scaled to 80x80.
	 */
	private static final int logoSize = 40;
	static int foregroundColor = Color.BLACK;
	static int backgroundColor = Color.WHITE;

	/**
	 * encode qrcode image with a logo in the center
	 * 
	 * @throws WriterException
	 */
	public static Bitmap encodeQrCode(String message, Bitmap logo,
			int imageWidth, int imageHeight) throws WriterException {
		// get logo Bitmap
		Bitmap logoBitmap = scaleBitmap(logo, logoSize);
		Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
		// Level H lets the code still scan with its centre covered by the logo.
		hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 上限排错率
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// Quiet zone of one module around the code.
		hst.put(EncodeHintType.MARGIN, 1); // 白边大小
		BitMatrix bitMatrix = new MultiFormatWriter().encode(message,
				BarcodeFormat.QR_CODE, imageWidth, imageHeight, hst);
		// The pixel buffer uses the matrix's own size rather than the requested size.
		int width = bitMatrix.getWidth();
		int height = bitMatrix.getHeight();
		int halfW = width / 2;
		int halfH = height / 2;
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The strict bounds give a 79x79 window whose logo offsets run from 1 to 79,
				// always inside the 80 px logo. For example, width 300 gives halfW 150, x from 111
				// to 189, and logo x from 1 to 79.
				if (x > halfW - logoSize && x < halfW + logoSize
						&& y > halfH - logoSize && y < halfH + logoSize) {
					pixels[y * width + x] = logoBitmap.getPixel(x - halfW
							+ logoSize, y - halfH + logoSize);
				} else {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = foregroundColor;
					} else {
						pixels[y * width + x] = backgroundColor;
					}
				}
			}
		}
		Bitmap bitmap = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * scale the bitmap to a square of twice the given size
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int ScaleBitmapSize) {
		// Width and height are scaled separately, so the aspect ratio is not kept. For example, a
		// 100x50 logo gives sx 0.8 and sy 1.6.
		float sx = ScaleBitmapSize * 2.0f / bitmap.getWidth();
		float sy = ScaleBitmapSize * 2.0f / bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.setScale(sx, sy);

		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, false);
	}

	/**
	 * read file to byte[]
	 */
	public static byte[] readFileBytes(String fileName) {
		// Reads the whole file into memory and returns null on any failure.
		byte[] buf;
		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		try {
			fis = new FileInputStream(fileName);
			byte[] b = new byte[8192];
			int readNum = 0;
			buf = null;
			bos = new ByteArrayOutputStream();
			while ((readNum = fis.read(b)) != -1) {
				bos.write(b, 0, readNum);
			}

			buf = bos.toByteArray();
		} catch (Exception e) {
			Logger.logDebug("e:");
			buf = null;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (Exception e) {
				Logger.logDebug("e:");
			}
		}
		return buf;
	}

	/**
	 * write byte[] to file;
	 */
	public static boolean writeFileBytes(byte[] fileBuf, String dirPath,
			String fileName) {
		// Returns false on any failure. An existing file with the same name is deleted first.
		boolean isOK = false;
		FileOutputStream fos = null;
		try {
			File file = new File(dirPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			// dirPath is concatenated directly, so it must end with a separator.
			file = new File(dirPath + fileName);
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			fos.write(fileBuf);
			fos.flush();
			isOK = true;
		} catch (Exception e) {
			isOK = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Logger.logDebug("e:");
				}
			}
		}
		return isOK;
	}
}
