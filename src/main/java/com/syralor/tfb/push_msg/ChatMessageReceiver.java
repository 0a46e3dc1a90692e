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
        chatManager.a(this);
    }

    @Override
    public void a(Chat chat, Message message) {
        if(StringUtils.isNotBlank(message.e())) {
            Logger.info("SmackMsgListener", "收到消息：" + message.e());
            Intent intent = new Intent();
            intent.setAction("com.syralor.tfb.action_push_msg");
            intent.putExtra("pushMsg", message.e());
            TfbApplication.appContext.sendBroadcast(intent);
        }
    }

    @Override
    public void a(Chat chat, boolean b) {
        chat.a(this);
    }
}
