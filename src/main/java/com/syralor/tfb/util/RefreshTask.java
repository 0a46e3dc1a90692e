package com.syralor.tfb.util;

class RefreshTask implements Runnable {

    final FileDownloadHandler handler;

    RefreshTask(FileDownloadHandler filedownloadhandler)
    {
        handler = filedownloadhandler;
    }

    @Override
    public void run()
    {
        handler.callback.onError();
        handler.callback.onCancel();
    }
}
