/*
 * PNG disk cache for bitmaps, kept in a folder on external storage and named by a digest of the
 * URL. Construction trims the folder when its .png files total more than 10 MB or free space is
 * under 10 MB. Trimming sorts the entries oldest first and deletes the .png files among the first
 * 40% plus one of them. get decodes a cached file, deletes it if it cannot be decoded, and
 * otherwise refreshes its timestamp so that recently used files outlast trimming. put writes only
 * while at least 10 MB is free.
 */
package com.torsanor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.torsanor.net.crypto.UrlDigest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文件缓存;
 * 
 */
class ImageFileCache
{
	/** 文件夹名字 */
	private static final String CACHE_FOLDER = "bank-finance";
	/** 最小空闲存储空间(MB) */
	private static final int MIN_FREE_MB = 10;
	/** 1M字节 */
	private static final int MEGABYTE = 1024 * 1024;
	/** 扩展名，只有本应用生成的Cache文件才有资格操作 */
	private static final String EXTENSION = ".png";
	private static final int MAX_CACHE_FILES = 10;

	public ImageFileCache()
	{
		String directory = getDirectory();
		// Trimming runs only here, once per instance; later puts never trim.
		trimCache(directory);
	}

	public Bitmap get(String url)
	{
		String filename = getFileName(url);
		String directory = getDirectory();
		String path = directory + "/" + filename;
		File file = new File(path);
		if (file.exists())
		{
			// decodeFile returns null for a corrupt or partly written file; such a file is deleted
			// so that the next request downloads the image again.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			// 自动删除文件缓存错误文件;
			if (bitmap == null)
			{
				file.delete();
			} else
			{
				// Refreshing the timestamp moves this file to the end of the age-sorted trim
				// order.
				updateModified(path);
			}

			return bitmap;
		}

		return null;
	}

	public void put(String url, Bitmap bitmap)
	{
		// 为什么要加上(10 <= this.getAvailableSpaceMb()) 空闲空间小于10M的时候，就不能往里面写;
		if (bitmap != null && (10 <= this.getAvailableSpaceMb()))
		{
			String filename = getFileName(url);
			String directoryOrg = getDirectory();
			String directory = directoryOrg;
			File dir = new File(directory);
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			String path = directory + "/" + filename;
			File file = new File(path);
			try
			{
				// createNewFile leaves an existing file alone; the stream then overwrites its
				// contents.
				file.createNewFile();
				OutputStream outputStream = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 has no effect here.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				outputStream.flush();
				outputStream.close();
			}
			catch (FileNotFoundException e)
			{
				// Write failures are only logged; the caller is not told that the file was not
				// saved.
				Logger.log("ImageFileCache", "FileNotFoundException");
			}
			catch (IOException e)
			{
				Logger.log("ImageFileCache", "IOException");
			}
		}
	}

	/**
	 * 根据给定的文件夹目录，在文件夹超过一定大小或者空间不足的时候清理文件;
	 * 
	 * @return
	 */
	private boolean trimCache(String dir)
	{
		File dirFile = new File(dir);
		File[] files = dirFile.listFiles();
		// listFiles returns null when the folder is missing or is not a directory, so there is
		// nothing to trim.
		if (files == null)
		{
			return true;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return false;
		}

		// 判断文件夹是否超过限定大小;
		int dirSize = 0;
		for (int i = 0; i < files.length; i++)
		{
			String fileName = files[i].getName();
			// Uses contains, not endsWith, so any name with .png anywhere in it counts toward the
			// size.
			if (fileName.contains(EXTENSION))
			{
				// 叠加size;看是否文件已经超过了预设的大小;
				dirSize += files[i].length();
			}
		}
		// 如果溢出文件夹限额大小或者空间不足，就开始清空文件;
		if (dirSize > MEGABYTE * 10 || MIN_FREE_MB > this.getAvailableSpaceMb())
		{
			// 清空文件数量;
			int removeFactor = (int) ((0.4 * files.length) + 1);

			// 这里开始按照文件保存时间,迭代删除前40%的文件;
			// 先对文件列表按照最后存取时间先后进行排序;
			Arrays.sort(files, new LastModifiedComparator());
			// Example: 12 entries give (int)(4.8 + 1) = 5, so the five oldest entries are checked
			// and those whose names contain .png are deleted.
			for (int i = 0; i < removeFactor && i < files.length; i++)
			{
				String filename = files[i].getName();
				// 只有符合扩展名类型的才允许被删除;
				if (filename.contains(EXTENSION))
				{
					files[i].delete();
				}
			}
		}
		// Returns true only when more than 10 MB is free after trimming; exactly 10 MB returns
		// false.
		if (MIN_FREE_MB >= this.getAvailableSpaceMb())
		{
			return false;
		}
		return true;
	}

	/**
	 * 文件存取时间进行排序
	 * 
	 */
	private class LastModifiedComparator implements Comparator
	{
		@Override
		public int compare(Object f1, Object f2)
		{
			return compareModified((File) f1, (File) f2);
		}

		public int compareModified(File f1, File f2)
		{
			// Sorts in ascending lastModified order, so index 0 is the file written or read
			// longest ago.
			return f1.lastModified() > f2.lastModified() ? 1 : (f1.lastModified() == f2.lastModified() ? 0 : -1);
		}
	};

	/** 更新文件的最后修改时间，清理时按这个时间排序。 */
	public void updateModified(String path)
	{
		File file = new File(path);
		if (file != null)
		{
			file.setLastModified(System.currentTimeMillis());
		}
	}

	/**
	 * 返回外部存储的可用空间(MB);
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private int getAvailableSpaceMb()
	{
		File external = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(external.getPath());
		// The block count is taken as a double so that the multiplication cannot overflow int;
		// e.g. 2,560,000 free blocks of 4096 bytes give 10,000 MB.
		double available = stat.getAvailableBlocks();
		return (int) (available * stat.getBlockSize() / MEGABYTE);
	}

	private String getFileName(String url)
	{
		return UrlDigest.digest(url) + EXTENSION;
	}

	/**
	 * 得到缓存目录（包括外部存储的目录）
	 * 
	 * @return
	 */
	public String getDirectory()
	{
		return getExternalRoot() + "/" + CACHE_FOLDER;
	}

	/**
	 * 返回外部存储的路径
	 * 
	 * @return
	 */
	private String getExternalRoot()
	{
		File root = null;
		// When storage is not mounted the root stays null and an empty prefix is used.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		{
			root = android.os.Environment.getExternalStorageDirectory();
		}
		String sRoot = root != null ? root.toString() : "";
		return sRoot;
	}

}
