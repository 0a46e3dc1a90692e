/*
 * On a broadcast, checks whether mobile or Wi-Fi is connected. With neither connected it only
 * logs; otherwise it starts OFConnectionService so the push connection is checked and rebuilt once
 * a network is back.
 */
package com.syralor.tfb.push_msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syralor.tfb.util.Logger;

public class NetworkBReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A network type with no NetworkInfo, such as mobile on a Wi-Fi-only device, counts as
        // disconnected.
        if((mobile == null || !mobile.isConnected()) && (wifi == null || !wifi.isConnected())) {
            Logger.info("NetworkBReceiver", "网络断开");
        } else {
            Logger.info("NetworkBReceiver", "网络连接");
            Intent intentService = new Intent(context, OFConnectionService.class);
            context.startService(intentService);
        }
    }
}
