package com.syralor.tfb.util;

import a.bf;

class SubmitTask implements Runnable {

    final bf request;
    final FileDownloadHandler handler;

    SubmitTask(FileDownloadHandler filedownloadhandler, bf result)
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
