/*
 * Two-level in-memory bitmap cache. A strong-reference LRU capped at one eighth of the app's
 * memory class is backed by an access-ordered map of soft references, limited to 15 entries, which
 * receives every bitmap the LRU drops. Both maps are static, so each new instance replaces them
 * for every user. getBitmap moves soft-map hits back into the LRU.
 */
package com.torsanor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * 内存缓存;<br/>
 * 分为一级缓存（强引用）和 二级缓存(软引用)
 * 
 */
public class ImageMemoryCache
{
    /**
     * 存HashMap的容量;
     */
    private static final int CAPACITY = 15;

    /**
     * 强引用缓存
     */
    private static LruCache<String, Bitmap> lruCache;

    /**
     * 软引用缓存
     */
    static LinkedHashMap<String, SoftReference<Bitmap>> softCache;

    @SuppressWarnings("deprecation")
    public ImageMemoryCache(Context context)
    {
        // 获取应用程序最大可用内存
        int maxMemory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1048576;
        // E.g. a 64 MB memory class gives 67,108,864 bytes and an LRU budget of 8,388,608 bytes,
        // in the same byte units that BitmapLruCache.sizeOf reports.
        int cacheSize = maxMemory / 8;

        lruCache = new BitmapLruCache(this, cacheSize);

        softCache = new SoftReferenceMap(this, CAPACITY, 0.75f, true);
    }

    public Bitmap getBitmap(String url)
    {
        Bitmap bitmap = null;
        synchronized (lruCache)
        {
            bitmap = lruCache.get(url);
            if (bitmap != null)
            {
                // 从强引用缓存中取出的话，应该提前到前面去;
                lruCache.remove(url);
                lruCache.put(url, bitmap);
                return bitmap;
            }
        }

        // 强引用缓存中没有，就去读取软引用缓存;
        synchronized (softCache)
        {
            SoftReference<Bitmap> bitmapReference = softCache.get(url);
            if (bitmapReference != null)
            {
                // 取出bitmap;
                bitmap = bitmapReference.get();
                if (bitmap != null)
                {
                    // 从软引用缓存中删除，放入强引用缓存;
                    lruCache.put(url, bitmap);
                    softCache.remove(url);
                    return bitmap;
                }
                else
                {
                    // 软引用已经被回收，把对应缓存删除;
                    softCache.remove(url);
                }
            }
        }
        // Also returned when the soft reference was cleared by the garbage collector; its entry
        // has just been removed.
        return null;
    }

    public void putBitmap(String url, Bitmap bitmap)
    {
        if (bitmap != null)
        {
            synchronized (lruCache)
            {
                lruCache.put(url, bitmap);
            }
        }
    }

    public void clearCache()
    {
        // Clears only the soft map; strong entries stay in the LRU.
        softCache.clear();
    }
}
