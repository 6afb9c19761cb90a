package com.eltedor.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torsanor.utils.Logger;

public class QrCodeUtil {
	
	/**
	 * Set modules become opaque black and the rest opaque white. Pixels are row-major: index = y *
	 * width + x, so (3, 1) in a 200-wide matrix is 203.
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
 
        // RGB_565 drops alpha, which loses nothing here because every pixel is opaque.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height); 
        return bitmap; 
    } 
	
	/**
	 * Returns null when encoding throws WriterException. The bitmap takes its size from the
	 * matrix.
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
	 * data is a YUV frame whose first width*height bytes are luminance. The whole frame is used,
	 * unmirrored. Returns null if no code is found or anything throws.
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
}
