/*
 * Builds QR code bitmaps from text, either plain or with a logo pasted over the centre, and
 * decodes QR text from a YUV camera frame. It also reads and writes whole files as byte arrays.
 * The logo variant throws WriterException. The plain encoder, the decoder and the file helpers
 * report failure by returning null or false instead.
 */
package com.eltedor.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.torsanor.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeUtil {
	
	/**
	 * Lays out the pixels row by row, at index y*width+x: black where the matrix bit is set and
	 * white elsewhere. RGB_565 stores no alpha, which is enough for pure black and white.
	 */
	private static Bitmap toBitmap(BitMatrix matrix) { 
        int width = matrix.getWidth(); 
        int height = matrix.getHeight(); 
        int[] pixels = new int[width * height]; 
        for (int x = 0; x < width; x++) { 
            for (int y = 0; y < height; y++) { 
                if (matrix.get(x, y)) { 
                	pixels[y * width + x] = 0xff000000;
                } else {
                	pixels[y * width + x] = 0xffffffff;
                }
            } 
        } 
 
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height); 
        return bitmap; 
    } 
	
	/**
	 * Returns null when encoding throws WriterException, so callers must check the result.
	 */
	public static Bitmap encodeQrCode(String content, int width, int height){
		Bitmap bitmap = null;
		try {
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height);
			bitmap = toBitmap(matrix);
		} catch (WriterException e) {
			e.printStackTrace();
			Logger.logDebug("e");
		}
		return bitmap;
	}
	
	/**
	 * data is read as planar YUV with the luminance plane first: width*height bytes, cropped to
	 * the full frame and not mirrored. Any failure, including finding no QR code, yields null.
	 */
	public static String decodeQrCode(byte[] data, int width, int height){
		String result = null;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
			    0, 0, width, height, false);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
		Reader reader = new QRCodeReader();
			try {
				Result res = reader.decode(binaryBitmap);
				result = res.getText();
			} catch (Exception e) {
				Logger.logDebug("e");
			}
		return result;
	}

	/**
	 * Half the side of the logo square. scaleBitmap turns the logo into an 80x80 bitmap, and
	 * encodeQrCode pastes it centred.
	 */
	private static final int logoSize = 40;
	/**
	 * Mutable and package-visible; these colours fill every module outside the logo area.
	 */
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
		// Level H gives the most error correction, which lets a scanner read the code even with
		// the centre modules hidden under the logo.
		hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 上限排错率
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// Sets a 1-module quiet zone instead of the library's wider default border.
		hst.put(EncodeHintType.MARGIN, 1); // 白边大小
		BitMatrix bitMatrix = new MultiFormatWriter().encode(message,
				BarcodeFormat.QR_CODE, imageWidth, imageHeight, hst);
		int width = bitMatrix.getWidth();
		int height = bitMatrix.getHeight();
		int halfW = width / 2;
		int halfH = height / 2;
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The strict comparisons cover 79 pixels per axis. With width 300, halfW is 150,
				// so x runs from 111 to 189.
				if (x > halfW - logoSize && x < halfW + logoSize
						&& y > halfH - logoSize && y < halfH + logoSize) {
					// Shifts into logo space: x - halfW + 40 runs from 1 to 79, which stays inside
					// the 80-pixel logo, and column or row 0 is never sampled.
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
		// ARGB_8888 keeps the logo's own colours and alpha, which the RGB_565 output of toBitmap
		// would not.
		Bitmap bitmap = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * scale the bitmap to a square of twice the given size
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int ScaleBitmapSize) {
		// Scales each axis on its own to reach 2*ScaleBitmapSize, so aspect ratio is not kept. A
		// 200x100 logo at size 40 gets sx=0.4 and sy=0.8, giving 80x80.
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
		byte[] buf;
		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		try {
			fis = new FileInputStream(fileName);
			byte[] b = new byte[8192];
			int readNum = 0;
			buf = null;
			bos = new ByteArrayOutputStream();
			// Copies in 8 KB chunks until read returns -1. An empty file gives an empty array,
			// while a missing or unreadable file gives null.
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
		boolean isOK = false;
		FileOutputStream fos = null;
		try {
			// Creates the directory if it is absent. The result of mkdirs is ignored; if creation
			// fails, opening the stream below throws and the method returns false.
			File file = new File(dirPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			// Joins the strings with no separator, so dirPath must end with one: "/sdcard/qr" +
			// "a.png" becomes "/sdcard/qra.png".
			file = new File(dirPath + fileName);
			// Any existing file is deleted first, so the result holds only fileBuf.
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
