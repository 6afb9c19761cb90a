/*
 * Static helpers for bitmaps: saving one to disk as PNG when external storage is mounted, decoding
 * a file scaled down toward a target size, encoding to a Base64 JPEG string, and cropping to a
 * centered rounded square. The two save methods differ only in how the target file is named. Both
 * check storage first and delete a partly written file when an exception occurs. Errors are
 * printed, not thrown, so callers see a failure only as a missing file or a null result.
 */
package com.eltedor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil {
	public BitmapUtil() {
	}

	/**
	 * Writes nothing when external storage is not mounted. A null bitmap still leaves an empty
	 * file, because the stream is opened before the null check.
	 */
	public static void saveBitmap(Bitmap mBitmap, String folderPath,
			String fileName) {
		if (!isSdCardMounted())
			return;
		File file = new File(folderPath, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (mBitmap != null
					&& mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
				fos.flush();
		} catch (Exception e) {

			// Removes whatever a failed compress or flush left behind, so a half-written PNG is
			// not kept as if it were complete.
			file.delete();
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same as the folder and file name overload, but takes the whole path as one string.
	 */
	public static void saveBitmap(Bitmap mBitmap, String path) {
		if (!isSdCardMounted())
			return;
		File file = new File(path);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (mBitmap != null
					&& mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
				fos.flush();
		} catch (Exception e) {

			file.delete();
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compares the external storage state with the literal "mounted". Any other state, including
	 * read-only, counts as not mounted.
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals("mounted");
	}

	/**
	 * Decodes twice: first only the bounds, to read the size without allocating pixels, then the
	 * pixels with a sample size. Example: a 4000x3000 file with a 1000x1000 target gives ratios
	 * 4.0 and 3.0, so inSampleSize is 4 and the result is about 1000x750. Ratios are truncated, so
	 * 2.5 becomes 2. When the image already fits, both stay 0, which the decoder treats as no
	 * downsampling. Any failure returns null.
	 */
	public static final Bitmap decodeSampledBitmap(String fileName,
			int requiredWidth, int requiredHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeFile(fileName, options);
			int originalWidth = options.outWidth;
			int originalHeight = options.outHeight;
			float widthSampleRatio = 0.0F;
			float heightSampleRatio = 0.0F;
			if (originalWidth > requiredWidth || originalHeight > requiredHeight) {
				widthSampleRatio = (float) originalWidth
						/ (float) requiredWidth;
				heightSampleRatio = (float) originalHeight
						/ (float) requiredHeight;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = (int) Math.max(widthSampleRatio,
					heightSampleRatio);
			// Held strongly until copied. If decoding fails, it is null and the resulting exception
			// is caught, so the method returns null.
			Bitmap decoded = BitmapFactory.decodeFile(fileName, options);
			// Copies the decoded bitmap at full size with filtering on. The null matrix means no
			// scaling or rotation.
			Bitmap bitmap = Bitmap.createBitmap(
					decoded,
					0,
					0,
					decoded.getWidth(),
					decoded.getHeight(), null, true);
			if (bitmap != null)
				return bitmap;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null for a null bitmap or when an IOException occurs. Otherwise it compresses to
	 * JPEG at quality 100 and Base64-encodes the bytes with flag 0.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		if (bitmap != null)
			try {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, 0);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (baos != null) {
						baos.flush();
						baos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		return result;
	}

	/**
	 * The roundPx argument is overwritten before use, so the caller's value has no effect. The
	 * rect is the largest centered square: for 300x200, left is 50, right is 250 and the radius is
	 * 100. The output keeps the original size, with transparent pixels outside the rounded square.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, float roundPx) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int left, top, right, bottom;
		// the corner radius is always half of the shorter side
		roundPx = height / 2;
		if (width > height) {
			left = (width - height) / 2;
			top = 0;
			right = left + height;
			bottom = height;
		} else if (height > width) {
			top = (height - width) / 2;
			bottom = top + width;
			roundPx = width / 2;
			left = 0;
			right = width;
		} else {
			bottom = height;
			right = width;
			top = 0;
			left = 0;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xFF424242;
		final Paint paint = new Paint();

		final Rect rect = new Rect(left, top, right, bottom);
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was painted, so the gray
		// fill never shows in the result. Source and destination use the same rect, so the cropped
		// area stays in place.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;

	}

}
