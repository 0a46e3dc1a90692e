/*
 * A Runnable that delivers a finished download to the handler's callback, calling onResponse first
 * and then onComplete.
 */
package com.syralor.tfb.util;

import okhttp3.Response;

class DownloadCompleteTask implements Runnable {

    final Response response;
    final FileDownloadHandler handler;

    DownloadCompleteTask(FileDownloadHandler handler, Response response)
    {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run()
    {
        handler.callback.onResponse(response);
        handler.callback.onComplete();
    }
}
