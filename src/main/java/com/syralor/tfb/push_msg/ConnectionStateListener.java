/*
 * Reacts to XMPP connection events, and only connectionClosedOnError does more than log. It writes
 * the "need_reconnection" flag that OFConnectionService reads in onStartCommand. An error message
 * containing "conflict" turns reconnection off, drops the connection and stops the service. Any
 * other error turns reconnection on and starts the service, so its timer retries.
 */
package com.syralor.tfb.push_msg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syralor.tfb.base.TfbApplication;
import com.syralor.tfb.util.Logger;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class ConnectionStateListener implements ConnectionListener {
    @Override
    public void connectionClosed() {
        Logger.info("MConnectionListener", "connectionClosed");
    }

    @Override
    public void reconnectingIn(int i) {
        Logger.info("MConnectionListener", "reconnectingIn");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Logger.info("MConnectionListener", "connectionClosedOnError");
        // In XMPP a "conflict" stream error means another session logged in with the same full
        // address, so this case stops reconnecting instead of taking that session back.
        if (e.getMessage() != null && e.getMessage().contains("conflict")) {
            // The file name and multi-process mode match what OFConnectionService reads, so the
            // service sees the flag written here.
            SharedPreferences settings = TfbApplication.appContext.getSharedPreferences(TfbApplication.appContext.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("need_reconnection", false);
            editor.commit();
            // The shared connection is cleared before the service stops, so no later check finds
            // the closed connection.
            ConnectionManager.disconnect();
            TfbApplication.appContext.stopService(new Intent(TfbApplication.appContext, OFConnectionService.class));
        } else {
            SharedPreferences settings = TfbApplication.appContext.getSharedPreferences(TfbApplication.appContext.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("need_reconnection", true);
            // commit() writes synchronously, so the flag is stored before startService runs
            // onStartCommand, which reads it.
            editor.commit();
            // Starting a service that is already running calls onStartCommand again, which resets
            // the attempt count and schedules a fresh timer.
            TfbApplication.appContext.startService(new Intent(TfbApplication.appContext, OFConnectionService.class));
        }
    }

    @Override
    public void connected(XMPPConnection xmppConnection) {
        Logger.info("MConnectionListener", "connected");
    }

    @Override
    public void authenticated(XMPPConnection xmppConnection, boolean b) {
        Logger.info("MConnectionListener", "authenticated");
    }

    @Override
    public void reconnectionSuccessful() {
        Logger.info("MConnectionListener", "reconnectionSuccessful");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        Logger.info("MConnectionListener", "reconnectionFailed");
    }
}
