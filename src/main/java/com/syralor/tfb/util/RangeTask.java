package com.syralor.tfb.util;

class RangeTask implements Runnable {

    final long end;
    final FileDownloadHandler handler;
    final long start;

    RangeTask(FileDownloadHandler filedownloadhandler, long l, long l1)
    {
        handler = filedownloadhandler;
        start = l;
        end = l1;
    }

    @Override
    public void run()
    {
        handler.callback.onProgress(start, end);
    }
}
