/*
 * A started service that keeps the push connection alive by running ConnectionCheckTask on a
 * timer. Each start cancels any earlier timer. If "need_reconnection" is true or unset, it reads
 * the stored user id and decrypted password and schedules checks 1 second later and then every 20
 * seconds; otherwise it stops itself. The task calls stopReconnect when done, which resets the
 * attempt counter and cancels the timer.
 */
package com.syralor.tfb.push_msg;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.syralor.tfb.util.Logger;
import com.syralor.tfb.util.DesCipher;

import java.util.Timer;

public class OFConnectionService extends Service {
    /**
     * Read and incremented by ConnectionCheckTask on the timer thread; at five attempts the checks
     * end.
     */
    int reconnectAttempts = 0;
    private Timer timer;

    final void stopReconnect() {
        reconnectAttempts = 0;
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("OFConnectionService", "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        Logger.info("OFConnectionService", "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.info("OFConnectionService", "onDestroy");
        stopReconnect();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.info("OFConnectionService", "onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("OFConnectionService", "onStartCommand");
        // Cancelling first keeps at most one timer per service, because receivers that start the
        // service again call this method again.
        stopReconnect();
        SharedPreferences settings = getSharedPreferences(getPackageName() + "_preferences", MODE_MULTI_PROCESS);
        if(settings.getBoolean("need_reconnection", true)) {
            String userId = settings.getString("default_user_id", ""),
                   pwd = DesCipher.decryptFromBase64(settings.getString("of", ""), "YOUR_PUSH_PWD_KEY");
            userId = userId.replaceAll("@", "_");
            timer = new Timer();
            timer.schedule(new ConnectionCheckTask(this, userId, pwd), 1000, 20000);
        } else {
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed and call this
        // again with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("OFConnectionService", "onUnbind");
        return super.onUnbind(intent);
    }
}
