package com.torsanor.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Posted tasks run on the main looper, whichever thread created ImageManager.
 */
class MainHandler extends Handler
{
	final ImageManager imageManager;

	MainHandler(ImageManager imageManager)
	{
		super(Looper.getMainLooper());
		this.imageManager = imageManager;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Every message goes to the default handling.
		super.handleMessage(msg);
	}
}
