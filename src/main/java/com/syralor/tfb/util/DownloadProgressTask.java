/*
 * A Runnable that carries one progress sample, the bytes read so far and the total length, to the
 * handler's callback onProgress; it does not call onComplete.
 */
package com.syralor.tfb.util;

class DownloadProgressTask implements Runnable {

    final long contentLength;
    final FileDownloadHandler handler;
    final long bytesRead;

    DownloadProgressTask(FileDownloadHandler handler, long bytesRead, long contentLength)
    {
        this.handler = handler;
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
    }

    @Override
    public void run()
    {
        handler.callback.onProgress(bytesRead, contentLength);
    }
}
