/*
 * Blocking HTTP GET that decodes the whole body into one Bitmap; every failure collapses to null,
 * so callers only need to test the result.
 */
package com.torsanor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image over HTTP on the caller's (worker) thread.
 */
class ImageDownloader
{
	private static final int TIMEOUT = 15000;

	/**
	 * The decoded bitmap, or null on any failure (bad URL, HTTP error, not an image).
	 */
	static Bitmap downloadBitmap(String url)
	{
		HttpURLConnection conn = null;
		InputStream in = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Redirects are followed only within the same protocol, so an http-to-https redirect
			// comes back as a 3xx and returns null.
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				Logger.log("ImageDownloader", "HTTP " + conn.getResponseCode() + " for " + url);
				return null;
			}
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		}
		catch (Exception e)
		{
			Logger.log("ImageDownloader", "download failed: " + url + " " + e);
			return null;
		}
		finally
		{
			// Errors while closing are ignored so they cannot replace the bitmap already being
			// returned.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception ignored)
				{
				}
			}
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
