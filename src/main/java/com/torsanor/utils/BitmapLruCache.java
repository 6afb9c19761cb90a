/*
 * Strong-reference LRU bitmap cache whose size limit is counted in bytes. Each entry it drops,
 * whether evicted, removed or replaced, is copied as a soft reference into ImageMemoryCache's
 * static soft map. There it can still be found until the garbage collector clears it.
 */
package com.torsanor.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * 图片强引用缓存;当溢出的时候，会把内容放到软引用缓存中;
 * 
 */
class BitmapLruCache extends LruCache<String, Bitmap>
{
	final ImageMemoryCache cache;

	BitmapLruCache(ImageMemoryCache cache, int maxSize)
	{
		super(maxSize);
		this.cache = cache;
	}

	/**
	 * Measure item size in bytes rather than units which is more practical for
	 * a bitmap cache
	 */
	@Override
	protected int sizeOf(String key, Bitmap bitmap)
	{
		return getBitmapSize(key, bitmap);
	}

	protected int getBitmapSize(String key, Bitmap bitmap)
	{
		if (bitmap != null)
		{
			// Bytes per row times rows; e.g. a 100x100 ARGB_8888 bitmap has 400-byte rows, so it
			// counts 40,000 bytes against maxSize.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
		return 0;
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
	{
		onEntryRemoved(evicted, key, oldValue, newValue);
	}

	protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
	{
		// Writes into the static softCache, which the ImageMemoryCache constructor creates.
		if (oldValue != null)
			ImageMemoryCache.softCache.put(key, new SoftReference<Bitmap>(oldValue));
	}
}
