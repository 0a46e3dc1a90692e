/*
 * Holds the single process-wide XMPP connection and the listener shared by every connection.
 * connect hands the work to a new ConnectTask thread on each call, and disconnect closes the
 * stored connection and clears it.
 */
package com.syralor.tfb.push_msg;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class ConnectionManager {
    static XMPPTCPConnection connection;
    static ConnectionStateListener listener = new ConnectionStateListener();

    public static XMPPTCPConnection getConnection() {
        return connection;
    }

    /**
     * Returns at once; the connection field is replaced later, on the new thread.
     */
    public static void connect(String userId, String password) {
        Thread connectThread = new Thread(new ConnectTask(userId, password));
        connectThread.start();
    }

    public static void disconnect() {
        if(connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
