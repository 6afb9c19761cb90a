/*
 * Worker-thread job that downloads one URL's bitmap. On success it posts the bitmap to the
 * manager's main-looper handler for display, then stores it in the file cache and the memory
 * cache. A null download result produces no callback and caches nothing.
 */
package com.torsanor.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageLoadTask implements Runnable
{
	final ImageManager manager;
	final String url;
	final ImageView view;
	final ImageManager.LoadImageCallback callback;

	ImageLoadTask(ImageManager manager, String url, ImageManager.LoadImageCallback callback, ImageView view)
	{
		this.manager = manager;
		this.url = url;
		this.callback = callback;
		this.view = view;
	}

	@Override
	public void run()
	{

		Bitmap bitmap = ImageDownloader.downloadBitmap(url);
		if (bitmap != null)
		{
			manager.handler.post(new ImageDisplayTask(this, bitmap));
			manager.fileCache.put(url, bitmap);
			manager.memoryCache.putBitmap(url, bitmap);
		}
	}
}
