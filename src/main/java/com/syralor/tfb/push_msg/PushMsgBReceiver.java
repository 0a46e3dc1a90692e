/*
 * Turns push messages with opt "3001" into system notifications and ignores other opt values. The
 * title and text come from the JSON and the notification id from "push_id". Tapping the
 * notification opens PrepareActivity and removes the notification. Any JSON error is only printed.
 */
package com.syralor.tfb.push_msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.main.PrepareActivity;

import org.json.JSONObject;

public class PushMsgBReceiver extends BroadcastReceiver {
    /**
     * Fetched on first use and kept for later broadcasts to this instance.
     */
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        String pushMsg = intent.getStringExtra("pushMsg");

        try {
            JSONObject json = new JSONObject(pushMsg);
            String opt = json.getString("opt"),
                    msg, title, pushId;

            switch (opt) {
                case "3001":        // 推送消息
                    msg = json.getString("msg");
                    title = json.getString("title");
                    int tag;
                    try {   // 如果主推消息包里没有push_id这个字段，optString返回空串，parseInt将抛异常
                        pushId = json.optString("push_id");
                        // Messages with equal push ids share one notification id, so a later
                        // notification with the same push_id replaces the earlier one.
                        tag = Integer.parseInt(pushId);
                    } catch (NumberFormatException e) { // tag必须为int型，所以随机生成一个0到9999之间的数
                        // The random id lies in 0 to 9999, and a notification with an id that is
                        // already shown replaces that one.
                        tag = (int) (Math.random() * 10000);
                    }
                    if(notificationManager == null) {
                        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    Intent intentA = new Intent(context, PrepareActivity.class);
                    // Request code 0 and the same intent give every notification the same
                    // PendingIntent; FLAG_IMMUTABLE stops the sender from altering its intent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentA, PendingIntent.FLAG_IMMUTABLE);
                    Notification notify = new Notification.Builder(context)
                            .setSmallIcon(R.drawable.icon)
                            .setTicker(title)
                            .setContentTitle(title)
                            .setContentText(msg)
                            .setWhen(System.currentTimeMillis())
                            .setContentIntent(pendingIntent)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .getNotification();
                    notify.flags = Notification.FLAG_AUTO_CANCEL;   // FLAG_AUTO_CANCEL表明当通知被用户点击时，通知将被清除
                    // Notifying with an id that is already shown updates that notification instead
                    // of adding another.
                    notificationManager.notify(tag, notify);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
