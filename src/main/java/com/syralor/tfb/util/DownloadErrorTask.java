/*
 * A Runnable that reports a failed download: the handler's callback gets onError, then onComplete.
 */
package com.syralor.tfb.util;

class DownloadErrorTask implements Runnable {

    final FileDownloadHandler handler;

    DownloadErrorTask(FileDownloadHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        handler.callback.onError();
        handler.callback.onComplete();
    }
}
