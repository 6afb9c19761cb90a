/*
 * Entry point for showing images in ImageViews through two cache levels. displayImage checks the
 * memory cache, then the disk cache, and calls the callback at once with what it found, which may
 * be null. On a double miss it also submits an ImageLoadTask to a two-thread pool; that task later
 * calls the callback again on the main thread with the downloaded bitmap. Disk hits are copied
 * into the memory cache.
 */
package com.torsanor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageManager
{
    /**
     * 图片内存缓存;
     */
    ImageMemoryCache memoryCache;
    /**
     * 图片文件缓存;
     */
    ImageFileCache fileCache;
    // 刷新界面用的handler;
    Handler handler = new MainHandler(this);

    // 用来加载bitmap用的线程;
    ExecutorService executor;

    static ImageManager instance;

    public static ImageManager getInstance(Context context)
    {
        // The first Context passed in builds the shared instance; later calls return that instance
        // and ignore their argument.
        if (instance == null)
        {
            instance = new ImageManager(context);
        }
        return instance;
    }

    public ImageManager(Context context)
    {
        memoryCache = new ImageMemoryCache(context);
        fileCache = new ImageFileCache();
        // At most two downloads run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(2);
    }

    /**
     * 显示图片，内部会缓存图片;
     * 
     * @param url
     * @param callback
     * @param view
     */
    public void displayImage(String url, LoadImageCallback callback, ImageView view)
    {
        // A null or empty URL gets a null bitmap at once, and nothing is looked up or downloaded.
        if (TextUtils.isEmpty(url))
        {
            // 在这里统一加载默认图片;
            callback.loadImage(view, null);
            return;
        }

        Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap == null)
        {
            bitmap = fileCache.get(url);
            if (bitmap == null)
            {
                // 如果两级缓存都找不到bitmap,就在子线程加载;
                executor.submit(new ImageLoadTask(this, url, callback, view));
            }
            else
            {
                // 找到了，就存入缓存后显示;
                memoryCache.putBitmap(url, bitmap);
            }
        }
        // 显示bitmap
        callback.loadImage(view, bitmap);
    }

    /**
     * 缓存bitmap到本地文件;
     * 
     * @param url
     * @param bitmap
     */
    public void cacheBitmap(String url, Bitmap bitmap)
    {
        // Writes only to the disk cache; the memory cache is left unchanged.
        if (!TextUtils.isEmpty(url) && bitmap != null)
        {
            fileCache.put(url, bitmap);
        }
    }

    public String getCachePath()
    {
        return fileCache.getDirectory();
    }

    /**
     * 异步加载图片的结果callback
     */
    public interface LoadImageCallback
    {
        /**
         * 显示图片，这里bitmap有可能为null,要考虑默认图片的问题;
         * 
         * @param view
         * @param bitmap
         */
        void loadImage(ImageView view, Bitmap bitmap);
    }
}
