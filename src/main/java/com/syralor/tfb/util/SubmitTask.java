package com.syralor.tfb.util;

import okhttp3.Response;

class SubmitTask implements Runnable {

    final Response request;
    final FileDownloadHandler handler;

    SubmitTask(FileDownloadHandler filedownloadhandler, Response result)
    {
        handler = filedownloadhandler;
        request = result;
    }

    @Override
    public void run()
    {
        handler.callback.onResponse(request);
        handler.callback.onCancel();
    }
}
