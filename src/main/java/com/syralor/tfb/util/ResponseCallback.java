/*
 * Receives OkHttp results off the main thread and relays them to the HttpCallback by posting tasks
 * to HttpClient.handler. A 2xx reply is parsed from XML and routed on retcode: "00" posts a
 * success task, "200000" starts one automatic re-login, and anything else posts a failure task; a
 * completion task then follows. Non-2xx replies and network failures post only an error task.
 */
package com.syralor.tfb.util;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.os.Message;

import com.syralor.tfb.base.AppConfig;

import java.io.IOException;
import java.util.Map;

/** 响应事件. **/
final class ResponseCallback implements Callback {

	final boolean showDialog;
	final Request request;
	final HttpCallback callback;
	final Context context;

	ResponseCallback(boolean showDialog, Request request, HttpCallback callback,
			Context context) {
		this.showDialog = showDialog;
		this.request = request;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		if (showDialog) {
			if (HttpClient.progressDialog != null && HttpClient.progressDialog.isShowing())
				HttpClient.progressDialog.dismiss();
		}
		if (!response.isSuccessful()) {
			Logger.info("HttpSend", "请求[" + request.url() + "]失败，状态码" + response.code());
			if (callback != null)
				HttpClient.handler.post(new ResponseErrorTask(this));
		} else {
			String resXML = response.body().string();
			final Map<String, String> resMap = XmlParser
					.parseToMap(resXML);
			String retcode = resMap.get("retcode");
			Logger.info("HttpSend", "请求[" + request.url() + "]返回:" + resXML);
			// Recorded for every 2xx reply, whatever its retcode.
			AppConfig.lastResponseTime=System.currentTimeMillis();
			if ("200000".equals(retcode)) {
				// When another re-login is under way this reply is dropped with no callback, not
				// even completion; otherwise the login message is sent with this request's context
				// and completion still follows, but no success or failure task.
				if (!HttpClient.claimLogin()) {
					return;
				}
				Message msg = new Message();
				msg.what = 1;
				msg.obj = context;
				HttpClient.handler.sendMessage(msg);
			} else if ("00".equals(retcode)) {
				if (callback != null)
					HttpClient.handler.post(new ResponseSuccessTask(this,
							resXML, resMap));
			} else {
				if (callback != null)
					HttpClient.handler.post(new ResponseFailureTask(this,
							retcode, resMap, resXML));
			}
			if (callback != null)
				HttpClient.handler.post(new ResponseCompleteTask(this, response));
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		if (showDialog) {
			if (HttpClient.progressDialog != null && HttpClient.progressDialog.isShowing()) 
				HttpClient.progressDialog.dismiss();
		}
		Logger.info("HttpSend", "请求[" + request.url()
				+ "]失败:" + e.getMessage());
		if (callback != null)
			HttpClient.handler.post(new ResponseErrorTask(this));
	}

}
