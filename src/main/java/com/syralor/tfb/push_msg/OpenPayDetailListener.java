/*
 * A dismiss listener that DealMsgBReceiver attaches for opt 2002 messages. When the dialog closes,
 * it opens PayDetailActivity with a TransactionRecord marked with "fromPayCode". It then sends
 * message 6 to the receiver's handler, if the receiver has one.
 */
package com.syralor.tfb.push_msg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.syralor.tfb.activity.orderlist.PayDetailActivity;
import com.syralor.tfb.model.TransactionRecord;

class OpenPayDetailListener implements DialogInterface.OnDismissListener {
    final DealMsgBReceiver receiver;
    final Context context;
    final String orderId;

    OpenPayDetailListener(DealMsgBReceiver receiver, Context context, String orderId) {
        this.receiver = receiver;
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intent intent = new Intent(context, PayDetailActivity.class);
        TransactionRecord order = new TransactionRecord();
        // Only the order id is set; the record's other fields keep their defaults.
        order.setOrderId(orderId);
        intent.putExtra("fromPayCode", true);
        intent.putExtra("order", order);
        context.startActivity(intent);
        // The handler is read from the receiver when the dialog closes, not when this listener is
        // created.
        if(receiver.handler != null) {
            Message m = new Message();
            m.what = 6;
            receiver.handler.sendMessage(m);
        }
    }
}
