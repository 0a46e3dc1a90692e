/*
 * Posts a request to the effective-time endpoint; DurationResponse stores the returned duration in
 * AppConfig.serverTime.
 */
package com.syralor.tfb.data;

import android.content.Context;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpClient;

import java.util.TreeMap;

public class DurationLoader {

	public static void loadDuration(Context context) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("key", "YOUR_API_KEY");
        HttpClient.post(context, AppConfig.effectiveTimeUrl, params, false, new DurationResponse());
    }
}
