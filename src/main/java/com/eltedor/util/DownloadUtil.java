package com.eltedor.util;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.torsanor.utils.Logger;

/**
 * 从网络下载文件的工具类
 */
public class DownloadUtil {
  private static final String TAG = "DownloadUtil";
  /**
   * 尝试链接的超时时间：单位毫秒
   */
  private static final int CONNECT_TIMEOUT = 60 * 1000;
  /**
   * Socket读操作的超时时间：单位毫秒
   */
  private static final int SOCKET_TIMEOUT = 60 * 1000;

  /**
   * 下载监听器
   */
  public interface DownloadListener {
    /**
     * 开始下载的监听回调
     * 
     * @param filepath
     *          文件保存路径
     * @param downloadProgress
     *          文件总长度
     */
    void onStart(String filepath, long downloadProgress);

    /**
     * 下载成功的监听回调
     * 
     * @param status
     *          下载状态码
     * @param uri
     *          下载地址
     * @param filePath
     *          文件保存路径
     */
    void onSuccess(int status, String uri, String filePath, String filename, String etag);

    /**
     * 下载失败的监听回调
     * 
     * @param status
     *          状态码
     * @param message
     *          文件保存路径，可能为空
     */
    void onFailure(int status, String message);

    /**
     * 下载过程的监听回调
     * 
     * @param downloadProgress
     *          已下载的进度
     */
    void onProgress(long downloadProgress);
  }

  /**
   * 从网络中下载文件，在线程池中执行下载
   * 
   * @param uri
   *          地址
   */
  public static void download(final URI uri, final String savepath, final DownloadListener iDownloadListener) {
    // Returns at once. All listener callbacks run on the worker thread, not on the caller's
    // thread.
    try {
      // A new cached pool is made on every call, so each download runs on its own worker thread.
      ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
      cachedThreadPool.execute(new DownloadTask(uri, iDownloadListener, savepath));
    } catch (Exception e) {
      Logger.log(TAG, e.getMessage());
    }
  }
}
