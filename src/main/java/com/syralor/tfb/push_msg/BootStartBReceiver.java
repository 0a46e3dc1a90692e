/*
 * Starts OFConnectionService on any broadcast it receives, without checking the intent's action,
 * so the service's connection checks begin again.
 */
package com.syralor.tfb.push_msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootStartBReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ofConnIntent = new Intent(context, OFConnectionService.class);
        context.startService(ofConnIntent);
    }
}
