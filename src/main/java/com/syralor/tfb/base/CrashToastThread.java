/*
 * Shows the crash toast on a new thread that prepares its own Looper, which Toast requires; loop
 * then blocks until the process exits.
 */
package com.syralor.tfb.base;

import android.os.Looper;
import android.widget.Toast;

import com.syralor.tfb.R;

class CrashToastThread extends Thread {
    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(crashHandler.context, crashHandler.context.getString(R.string.crash_message), Toast
                .LENGTH_LONG).show();
        Looper.loop();
    }
}
