/*
 * Main-thread step that hands a downloaded bitmap to its load task's callback, together with that
 * task's ImageView.
 */
package com.torsanor.utils;

import android.graphics.Bitmap;

class ImageDisplayTask implements Runnable
{
	final Bitmap bitmap;
	final ImageLoadTask loadTask;

	ImageDisplayTask(ImageLoadTask loadTask, Bitmap bitmap)
	{
		this.loadTask = loadTask;
		this.bitmap = bitmap;
	}

	@Override
	public void run()
	{
		loadTask.callback.loadImage(loadTask.view, bitmap);
	}
}
