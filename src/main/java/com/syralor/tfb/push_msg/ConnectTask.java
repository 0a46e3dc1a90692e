/*
 * Builds a new XMPP connection for one user and logs it in, on the thread that runs it;
 * ConnectionManager.connect starts a new thread for each call. It reads the domain, host and port
 * from AppConfig, leaves TLS disabled and keeps PLAIN as the only registered SASL mechanism. It
 * then replaces the connection held in ConnectionManager's shared static field and wires the
 * shared ConnectionStateListener and a ChatMessageReceiver onto it. Any failure is only logged;
 * ConnectionCheckTask sees the missing or unauthenticated connection on its next tick and may try
 * again.
 */
package com.syralor.tfb.push_msg;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.Logger;
import com.syralor.tfb.util.StringUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.sasl.provided.SASLPlainMechanism;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

final class ConnectTask implements Runnable {
    final String userId;
    final String password;

    ConnectTask(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            // Blank credentials end the task before any connection is touched, so an existing
            // connection stays as it is.
            if(StringUtils.isBlank(userId) || StringUtils.isBlank(password)) return;
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
            builder.setServiceName(AppConfig.pushDomain).setHost(AppConfig.pushAddress)
                    .setPort(AppConfig.pushPort)
                    .setResource("android")
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            // 注销掉所有的登录机制，包括PLAIN
            for (String mechanism : SASLAuthentication.getRegisterdSASLMechanisms().keySet()) {
                SASLAuthentication.unregisterSASLMechanism(mechanism);
            }
            // 注册PLAIN
            SASLAuthentication.registerSASLMechanism(new SASLPlainMechanism());
            if(ConnectionManager.connection != null) {
                // The shared listener is detached before the old connection is closed, so it gets
                // no events from the connection being replaced.
                ConnectionManager.connection.removeConnectionListener(ConnectionManager.listener);
                ConnectionManager.connection.disconnect();
            }
            // The new connection is stored before connect(), so callers can see it while it is not
            // yet connected or authenticated; ConnectionCheckTask tests both states.
            ConnectionManager.connection = new XMPPTCPConnection(builder.build());
            ConnectionManager.connection.addConnectionListener(ConnectionManager.listener);
            ConnectionManager.connection.connect();
            // login() runs only after connect() returns; the "android" resource set above becomes
            // part of the full user address that ConnectionCheckTask compares.
            ConnectionManager.connection.login(userId, password);
            ChatManager chatmanager = ChatManager.getInstanceFor(ConnectionManager.connection);
            chatmanager.addChatListener(new ChatMessageReceiver(chatmanager));
        } catch (Exception e) {
            Logger.error("SmackUtil", "of连接失败：" + e.getMessage());
        }
    }
}
