/*
 * Stores the duration from a successful reply in AppConfig.serverTime as milliseconds.
 */
package com.syralor.tfb.data;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

final class DurationResponse extends HttpCallback {

	@Override
	public void onSuccess(String response, Map<String, String> params) {
		// Read from the parsed fields; "30" becomes 30000, and a missing or non-numeric value is
		// logged and leaves serverTime unchanged.
		String time = params.get("duration");
        try {
            AppConfig.serverTime = Long.parseLong(time) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
	}	
}
