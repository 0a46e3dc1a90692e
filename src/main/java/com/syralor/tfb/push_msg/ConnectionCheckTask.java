/*
 * Runs on OFConnectionService's timer and keeps one authenticated connection for the stored user.
 * Each run first drops a connection that is logged in as a different user. It then starts a
 * connect attempt if the connection is missing, not connected or not authenticated, and counts the
 * attempt on the service. Once the connection is up, after five attempts, or when the credentials
 * are blank, it calls stopReconnect, which cancels the timer.
 */
package com.syralor.tfb.push_msg;

import com.syralor.tfb.util.Logger;
import com.syralor.tfb.util.StringUtils;

import java.util.TimerTask;

class ConnectionCheckTask extends TimerTask {
    final OFConnectionService service;
    String userId, password;

    ConnectionCheckTask(OFConnectionService service, String userId, String password) {
        this.service = service;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public void run() {
        // 如果用户发生了改变，则关闭旧连接
        if(ConnectionManager.getConnection() != null) {
            String checkUserId = ConnectionManager.getConnection().getUser();
            // Logged-in addresses begin with the user id and "@", so "abc" matches
            // "abc@domain/android" but not "abcd@domain/android".
            if (StringUtils.isNotBlank(checkUserId) && !checkUserId.startsWith(userId + "@")) {
                ConnectionManager.disconnect();
            }
        }

        // 如果用户已登录但连接没有建立则重连
        if(service.reconnectAttempts < 5 && StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(password)) {
            if(ConnectionManager.getConnection() == null || !ConnectionManager.getConnection().isConnected() || !ConnectionManager.getConnection().isAuthenticated()) {
                // The counter lives on the service and is reset by stopReconnect, so each service
                // start allows five attempts.
                service.reconnectAttempts++;
                Logger.info("OFConnectionService", "第" + service.reconnectAttempts + "次尝试连接...");
                ConnectionManager.connect(userId, password);
                // Returning keeps the timer alive, so the next tick 20 seconds later can check
                // whether this asynchronous attempt succeeded.
                return;
            }
        }
        service.stopReconnect();
    }
}
