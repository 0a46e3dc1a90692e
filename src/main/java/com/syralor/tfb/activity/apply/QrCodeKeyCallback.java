/*
 * Takes the mckey from the reply, wraps it in a JSON memo with qr_type "1", stores that memo on
 * the activity, and then starts a background thread running QrBitmapTask.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class QrCodeKeyCallback extends HttpCallback {

	final TwoDimenCodeGatheringActivity activity;

	QrCodeKeyCallback(TwoDimenCodeGatheringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		String key = rows.get("mckey");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("qr_type", "1");
			jsonObject.put("mckey", key);
			activity.memo = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The thread starts even if building the JSON failed, in which case memo keeps its
		// previous value.
		new Thread(new QrBitmapTask(this)).start();
	}
}
