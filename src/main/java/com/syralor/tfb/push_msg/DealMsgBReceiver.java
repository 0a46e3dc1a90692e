/*
 * Shows an in-app dialog for push messages whose JSON "opt" is 1002, 1003, 1004, 2002 or 2003,
 * reusing one ImageTextDialog per receiver instance. The opt code picks the icon and display time.
 * For 2002 and 2003 it also sends a message to the optional Handler. For 2002,
 * OpenPayDetailListener opens PayDetailActivity with the "listid" once the dialog closes. Other
 * opt values and JSON errors show nothing.
 */
package com.syralor.tfb.push_msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import com.syralor.tfb.R;
import com.syralor.tfb.view.ImageTextDialog;

import org.json.JSONObject;

public class DealMsgBReceiver extends BroadcastReceiver {
    /**
     * Created from the first broadcast's context and kept for later broadcasts, so repeated
     * messages update the same dialog.
     */
    private ImageTextDialog dialog;
    Handler handler;
    public DealMsgBReceiver(Handler handler) {
        this.handler = handler;
    }

    /**
     * Without a handler, opt 2002 and 2003 still show the dialog but send no message.
     */
    public DealMsgBReceiver() {}

    @Override
    public void onReceive(final Context context, Intent intent) {
        String pushMsg = intent.getStringExtra("pushMsg");
        if(dialog == null) {
            dialog = new ImageTextDialog(context);
        }
        // Clearing the dismiss listener keeps a pay-detail listener left from an earlier 2002
        // message from firing for this dialog.
        dialog.setOnDismissListener(null);

        try {
            JSONObject json = new JSONObject(pushMsg);
            String opt = json.getString("opt"),
                   msg = json.getString("msg");
            dialog.setText(msg);

            // 根据opt选择提示的样式
            int msgCase = -1;
            // Opt 1002 maps to 0, 1003 to 1, 1004 to 2, 2002 to 3 and 2003 to 4; any other value
            // leaves -1, which no case below matches.
            switch (opt) {
                case "2002":
                    msgCase = 3;
                    break;
                case "2003":
                    msgCase = 4;
                    break;
                case "1002":
                    msgCase = 0;
                    break;
                case "1003":
                    msgCase = 1;
                    break;
                case "1004":
                    msgCase = 2;
                    break;
            }
            switch (msgCase) {
                case 0:
                    // Case 0 uses the warning icon with a shake animation and stays longest, 10
                    // seconds; every other case shows for 5 seconds.
                    dialog.setIconStyle(R.drawable.warning, 0, 0, AnimationUtils.loadAnimation(context, R.anim.dialog_shake));
                    dialog.showFor(10000);
                    break;
                case 1:
                    dialog.setIconResource(R.drawable.ok);
                    dialog.showFor(5000);
                    break;
                case 2:
                    dialog.setIconResource(R.drawable.error);
                    dialog.showFor(5000);
                    break;
                case 3:
                    // A missing "listid" throws here, before the handler message or the dialog, so
                    // nothing is shown.
                    String orderId = json.getString("listid");
                    if(handler != null) {
                        Message m = new Message();
                        // Handler codes are 5 here for opt 2002, 4 below for opt 2003, and 6 from
                        // OpenPayDetailListener when the dialog is dismissed.
                        m.what = 5;
                        handler.sendMessage(m);
                    }
                    dialog.setIconResource(R.drawable.ok);
                    dialog.setOnDismissListener(new OpenPayDetailListener(this, context, orderId));
                    dialog.showFor(5000);
                    break;
                case 4:
                    if(handler != null) {
                        Message m = new Message();
                        m.what = 4;
                        handler.sendMessage(m);
                    }
                    dialog.setIconResource(R.drawable.error);
                    dialog.showFor(5000);
                    break;
            }
        } catch (Exception e) {
            // Malformed JSON or a missing "opt" or "msg" is only printed.
            e.printStackTrace();
        }
    }
}
