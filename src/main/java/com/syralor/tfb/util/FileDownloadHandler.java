/*
 * OkHttp callback that streams a download into the target file in 2048-byte chunks. It posts
 * progress, completion and error tasks to HttpClient.handler, so the HttpCallback runs on that
 * handler's thread.
 */
package com.syralor.tfb.util;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class FileDownloadHandler implements Callback {

	final Request request;
	final HttpCallback callback;
	final File target;
	
	FileDownloadHandler(Request request, HttpCallback callback, File target) {
		this.request = request;
		this.callback = callback;
		this.target = target;
	}
	@Override
	public void onResponse(Call call, Response response) {
		if (!response.isSuccessful()) {
            Logger.info("HttpSend", "请求[" + request.url() + "]失败，状态码" + response.code());
            if (callback != null) {
                HttpClient.handler.post(new DownloadErrorTask(this));
            }
        } else {
            // 将输入流写入本地文件
            File dir = new File(target.getParent());
            if (!dir.exists()) {
                // 文件夹不存在，新建一个
                dir.mkdirs();
            }
            // OkHttp reports -1 when the length is unknown, and that value is passed on as the
            // total.
            long total = response.body().contentLength();
            InputStream is = null;
            byte[] buf = new byte[2048];
            int len = 0;
            FileOutputStream fos = null;
            try {
                is = response.body().byteStream();
                long sum = 0;
                fos = new FileOutputStream(target);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    // One progress task per read, e.g. full reads of a 5000-byte body post sums of
                    // 2048, 4096 and 5000.
                    if (callback != null) {
                        HttpClient.handler.post(new DownloadProgressTask(this, sum, total));
                    }
                }
                fos.flush();
            } catch (IOException e) {
                // a failed transfer reports the error, not completion
                onFailure(call, e);
                return;
            } finally {
                // Both streams are closed on every path, and close errors are ignored.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (callback != null) {
                HttpClient.handler.post(new DownloadCompleteTask(this, response));
            }
        }
	}
	@Override
	public void onFailure(Call call, IOException e) {
		Logger.info("HttpSend", "请求[" + request.url() + "]失败：");
        e.printStackTrace();
        if (callback != null) {
            HttpClient.handler.post(new DownloadErrorTask(this));
        }
	}
	
}
