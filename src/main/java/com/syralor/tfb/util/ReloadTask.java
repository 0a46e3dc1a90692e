package com.syralor.tfb.util;

class ReloadTask implements Runnable {

    final FileDownloadHandler handler;

    ReloadTask(FileDownloadHandler filedownloadhandler)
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
