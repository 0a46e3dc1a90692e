/*
 * Turns incoming XMPP chat messages into app broadcasts. As a chat manager listener it attaches
 * itself to each new chat. As a message listener it forwards each non-blank body as the "pushMsg"
 * extra of a "com.syralor.tfb.action_push_msg" broadcast limited to this app.
 */
package com.syralor.tfb.push_msg;

import android.content.Intent;

import com.syralor.tfb.base.TfbApplication;
import com.syralor.tfb.util.Logger;
import com.syralor.tfb.util.StringUtils;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;

public class ChatMessageReceiver implements ChatManagerListener, ChatMessageListener {
    public ChatMessageReceiver(ChatManager chatManager) {
        chatManager.addChatListener(this);
    }

    @Override
    public void processMessage(Chat chat, Message message) {
        // Messages with no body, or with only whitespace, are dropped and produce no broadcast.
        if(StringUtils.isNotBlank(message.getBody())) {
            Logger.info("SmackMsgListener", "收到消息：" + message.getBody());
            Intent intent = new Intent();
            intent.setAction("com.syralor.tfb.action_push_msg");
            // Setting the package keeps the broadcast within this app; the receivers in this
            // package read the same "pushMsg" extra.
            intent.setPackage(TfbApplication.appContext.getPackageName());
            intent.putExtra("pushMsg", message.getBody());
            TfbApplication.appContext.sendBroadcast(intent);
        }
    }

    @Override
    public void chatCreated(Chat chat, boolean b) {
        // Each chat, whether opened locally or by the peer, gets this object as its message
        // listener, so its later messages reach processMessage.
        chat.addMessageListener(this);
    }
}
