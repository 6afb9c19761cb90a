/*
 * Downloads one URI to a local file on whatever thread runs it, and DownloadUtil.download submits
 * it to a new cached thread pool. Once a 200 response arrives it calls onStart with the reported
 * length, then onProgress with the running byte total for each chunk, then onSuccess. A non-200
 * status gives onFailure with that status and the save path, a malformed URL gives -1, and an I/O
 * error gives -2, both with a null path. The listener may be null, so each callback is guarded.
 */
package com.eltedor.util;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import com.torsanor.utils.Logger;

// 下载任务
final class DownloadTask implements Runnable {
	final URI uri;
	final DownloadUtil.DownloadListener listener;
	final String savePath;

	DownloadTask(URI uri, DownloadUtil.DownloadListener listener, String savePath) {
		this.uri = uri;
		this.listener = listener;
		this.savePath = savePath;
	}

	@Override
	public void run() {
	  try {
			HttpParams httpParams = new BasicHttpParams();
			// The connect timeout and the socket read timeout are both 60000 ms, that is 60
			// seconds each.
			HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 60000);
      HttpClient client = new DefaultHttpClient(httpParams);
      HttpGet httpGet = new HttpGet(this.uri.toASCIIString());
      httpGet.addHeader("Connection", "close");
      // Allows up to 3 retries on I/O failure, including requests already sent; the cast works
      // because DefaultHttpClient extends AbstractHttpClient.
      HttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(3, true);
      ((AbstractHttpClient) client).setHttpRequestRetryHandler(retryHandler);
      HttpResponse hRsp = client.execute(httpGet);
      int status = hRsp.getStatusLine().getStatusCode();
      if (HttpStatus.SC_OK == status) {
        // The entity length is narrowed to int; it is negative when the server sends no length,
        // and that value still reaches onStart.
        int contentLen = (int) hRsp.getEntity().getContentLength();
        // 收到响应后通知开始下载
        if (null != listener) {
          listener.onStart(savePath, contentLen);
        }
        try (InputStream in = new BufferedInputStream(hRsp.getEntity().getContent());
             OutputStream out = new FileOutputStream(savePath)) {
        byte[] bytes = new byte[1024];
        long progress = 0;
        int len = -1;
        while ((len = in.read(bytes)) != -1) {
          // progress is the cumulative byte count, e.g. 1024 then 2048 for full reads, and it is
          // reported before the chunk is written.
          progress += len;
          if (null != listener) {
            listener.onProgress(progress);
          }
          out.write(bytes, 0, len);
        }
        out.flush();
        out.close();
        in.close();
        }
        if (null != listener) {
          // The filename and etag arguments are always null here.
          listener.onSuccess(HttpStatus.SC_OK, this.uri.toASCIIString(), this.savePath, null, null);
        }
        return;
      }
      if (null != listener) {
          listener.onFailure(status, this.savePath);
      }
    } catch (MalformedURLException e) {
      if (null != listener) {
        listener.onFailure(-1, null);
      }
      Logger.log("DownloadUtil", e.getMessage());
    } catch (IOException e) {
      Logger.log("DownloadUtil", e.getMessage());
      if (null != listener) {
        listener.onFailure(-2, null);
      }
    }
  }
}
