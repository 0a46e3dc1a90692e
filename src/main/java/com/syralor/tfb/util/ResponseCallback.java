package com.syralor.tfb.util;

import a.az;
import a.bf;
import a.h;
import a.i;

import android.content.Context;
import android.os.Message;

import com.syralor.tfb.base.AppConfig;

import java.io.IOException;
import java.util.Map;

/** 响应事件. **/
final class ResponseCallback implements i {

	final boolean showDialog;
	final az request;
	final HttpCallback callback;
	final Context context;

	ResponseCallback(boolean showDialog, az request, HttpCallback callback,
			Context context) {
		this.showDialog = showDialog;
		this.request = request;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void a(h call, bf response) throws IOException {
		if (showDialog) {
			if (HttpClient.progressDialog != null && HttpClient.progressDialog.isShowing())
				HttpClient.progressDialog.dismiss();
		}
		if (!response.c()) {
			Logger.info("HttpSend", "请求[" + request.a() + "]失败，状态码" + response.b());
			if (callback != null)
				HttpClient.handler.post(new HttpStatusErrorTask(this));
		} else {
			String resXML = response.f().f();
			final Map<String, String> resMap = XmlParser
					.parseToMap(resXML);
			String retcode = resMap.get("retcode");
			Logger.info("HttpSend", "请求[" + request.a() + "]返回:" + resXML);
			AppConfig.startTime=System.currentTimeMillis();
			if ("200000".equals(retcode)) {
				if (HttpClient.loggingIn) {
					return;
				}
				HttpClient.loggingIn = true;
				Message msg = new Message();
				msg.what = 1;
				msg.obj = context;
				HttpClient.handler.handleMessage(msg);
			} else if ("00".equals(retcode)) {
				if (callback != null)
					HttpClient.handler.post(new DepartmentPickCallback(this,
							resXML, resMap));
			} else {
				if (callback != null)
					HttpClient.handler.post(new CareerConfigCallback(this,
							retcode, resMap, resXML));
			}
			if (callback != null)
				HttpClient.handler.post(new CareerSubmitCallback(this, response));
		}
	}

	@Override
	public void a(h call, IOException e) {
		if (showDialog) {
			if (HttpClient.progressDialog != null && HttpClient.progressDialog.isShowing()) 
				HttpClient.progressDialog.dismiss();
		}
		Logger.info("HttpSend", "请求[" + request.a()
				+ "]失败:" + e.getMessage());
		if (callback != null)
			HttpClient.handler.post(new NetworkErrorTask(this));
	}

}
