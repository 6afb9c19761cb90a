/*
 * Downloads a PDF from the first URL argument into a cache file named from a digest of the cache
 * key, showing a cancelable progress dialog, and then opens the file in PdfViewActivity.
 * onPreExecute raises the isDownloading flag and shows the dialog, doInBackground reads while the
 * flag stays raised, and onPostExecute dismisses the dialog and opens the viewer only for a
 * non-null path. Cancelling the dialog lowers the flag through PdfCancelListener, and failures
 * reach the user as a toast through PdfDownloadHandler. Subclasses can override onProgress,
 * onDownloadFinished and openPdfViewer.
 */
package com.eltedor.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.eltedor.modules.common.views.PdfViewActivity;
import com.eltedor.modules.customviews.CircleProgressDialog;
import com.ucf.jsjr2p2p.R;
import com.torsanor.net.crypto.UrlDigest;
import com.torsanor.utils.ImageManager;
import com.torsanor.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载Pdf文件的异步任务
 */
public class PdfDownloadTask extends AsyncTask<String, Integer, String> {

  /**
   * Set from the response entity; progress is published only when this value is positive.
   */
  private long contentLength;
  protected CircleProgressDialog progressDialog;
  Context context;
  private String cacheKey;
  /**
   * Optional; PdfCancelListener calls it after dismissing the dialog, and only when it is
   * non-null.
   */
  CancelCallback cancelCallback = null;
  /**
   * 是否正在下载
   */
  private volatile boolean isDownloading = false;

  /**
   * 下载失败提示处理类
   */
  private Handler handler = new PdfDownloadHandler(this);

  /**
   * @param context
   *          上下文
   * @param cacheKey
   *          用于生成缓存文件名的key
   */
  public PdfDownloadTask(Context context, String cacheKey) {
    this.context = context;
    this.cacheKey = cacheKey;
    progressDialog = new CircleProgressDialog(this.context, R.style.loading_dialog);
    if (progressDialog != null) {
        progressDialog.setMessage("正在加载，请稍候...");
        // Because the dialog is cancelable, a back press cancels it and runs PdfCancelListener.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new PdfCancelListener(this));

    }
  }

  public void setCancelCallback(CancelCallback iCancelCallback) {
    cancelCallback = iCancelCallback;
  }

  /**
   * Returns the cache file path, or null on failure or cancellation. An existing cache file is
   * returned without any network request; otherwise the body is streamed into a .tmp file in
   * chunks of up to 1024 bytes.
   */
  protected String downloadFile(String... sUrl) {
    String filePath = null;

    InputStream inputStream = null;
    HttpClient httpClient = new DefaultHttpClient();
    ImageManager instance = ImageManager.getInstance(context);
    String cachePath = instance.getCachePath();
    int count = 0;
    String cacheFilePath = cachePath + "/" + UrlDigest.digest(cacheKey) + ".pdf";

    // The download goes to a temporary file that is renamed to the cache path only when complete,
    // so a file at the cache path is always whole and is returned as-is.
    File file = new File(cacheFilePath + ".tmp");
    if (!new File(cacheFilePath).exists()) {
      HttpGet httpGet = new HttpGet(sUrl[0]);
      try {
        HttpResponse httpResponse = httpClient.execute(httpGet);
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
          HttpEntity httpEntity = httpResponse.getEntity();
          contentLength = httpEntity.getContentLength();
          inputStream = httpEntity.getContent();
        } else {
          // A non-200 status goes through the IOException handler below, which deletes the temp
          // file and posts the failure toast.
          throw new IOException("StatusCode!=200");
        }
        // If the entity has no content stream, nothing is written and null is returned without a
        // toast.
        if (inputStream != null) {
          Logger.log("pdf", "开始下载==time=" + System.currentTimeMillis());
          // The image cache folder exists only once an image has been saved there.
          file.getParentFile().mkdirs();
          file.createNewFile();
          try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
          byte[] buffer = new byte[1024];
          // The flag is checked before each read, so a cancel takes effect after the chunk in
          // progress; count is the running total, e.g. 1024 then 2048 for full reads.
          while (isDownloading) {
            int readBytes = inputStream.read(buffer);
            if (readBytes == -1) {
              break;
            }
            fileOutputStream.write(buffer, 0, readBytes);
            count += readBytes;
            if (contentLength > 0)
              this.publishProgress(count);
          }
          fileOutputStream.flush();
          if (null != fileOutputStream)
            fileOutputStream.close();
          }

          // A cleared flag means the loop stopped early, so the partial file is removed and null
          // is returned.
          if (!isDownloading) {
            if (file.exists()) {
              file.delete();
            }
          } else {
            file.renameTo(new File(cacheFilePath));
            filePath = cacheFilePath;
          }
        }
      } catch (ClientProtocolException e) {
        if (file != null && file.exists()) {
            file.delete();
        }
        Logger.log("pdf  下载失败", e.getMessage());
        handler.sendEmptyMessage(Codes.CODE_ZERO);
      } catch (IOException e) {
        if (file != null && file.exists()) {
            file.delete();
        }
        // The handler was built on the thread that made the task, so the toast shows there.
        handler.sendEmptyMessage(Codes.CODE_ZERO);
      } catch (Exception e) {
        // Any other exception is only logged, with no toast, and null is returned.
        Logger.log("pdf  下载失败", e.getMessage());
      } finally {
        // The input stream is closed on every path out of the try, and errors from closing it are
        // ignored.
        if (inputStream != null)
          try {
            inputStream.close();
          } catch (IOException e) {
          }
      }
    } else {
    	Logger.log("pdf", "文件已存在");
    	filePath = cacheFilePath;
	}
    return filePath;
  }

  @Override
  protected String doInBackground(String... sUrl) {
    // Runs on the background thread; the returned path becomes the argument of onPostExecute.
    return downloadFile(sUrl);
  }

  @Override
  protected void onPostExecute(String result) {
    onDownloadFinished(result);
  }

  @Override
  protected void onProgressUpdate(Integer... progress) {
    onProgress(progress);
  }

  @Override
  protected void onPreExecute() {
    // Runs on the UI thread before doInBackground; without raising the flag, the read loop would
    // exit at once and the partial file would be deleted.
    isDownloading = true;
    progressDialog.show();
    super.onPreExecute();
  }

  @Override
  protected void onCancelled() {
    // PdfCancelListener calls this directly rather than through AsyncTask.cancel, so the task is
    // not marked cancelled and onPostExecute still runs, opening nothing when the loop was stopped
    // early.
    isDownloading = false;
    super.onCancelled();
  }

  /**
   * 方法: 当下载完成后执行. <br>
   * 
   * @param result
   */
  protected void onDownloadFinished(String result) {
    try {
      // Any exception from dismiss is ignored, so the viewer still opens.
      progressDialog.dismiss();
    } catch (Exception e1) {
    }
    if (result != null) {
      Logger.log("pdf", "下载完成==time=" + System.currentTimeMillis());
      // A null result, from failure or cancellation, opens nothing.
      openPdfViewer(result);
    }
  }

  /**
   * 方法: 当下载进度更新时执行. <br>
   * 
   * @param progress
   */
  protected void onProgress(Integer... progress) {
  }

  /**
   * 方法: 显示PDF查看器 <br>
   * 
   * @param filePath
   */
  protected void openPdfViewer(String filePath) {
	  Intent intent = new Intent(context, PdfViewActivity.class);
	  // PdfViewActivity receives the path under the extra key filePath.
	  intent.putExtra("filePath", filePath);
	  context.startActivity(intent);
  }

  /**
   * Notified after the progress dialog has been cancelled and dismissed.
   */
  public static interface CancelCallback {
    void onCancel();
  }
}
