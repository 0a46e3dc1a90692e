package com.syralor.tfb.util;

import a.az;
import a.bf;

import android.content.Context;
import android.os.Message;

import com.syralor.tfb.base.AppConfig;

import java.io.IOException;
import java.util.Map;

final class HttpResponseHandler implements a.i {

	final boolean showDialog;
	final az request;
	final HttpCallback callback;
	final Context context;
	
	HttpResponseHandler(boolean showDialog, az request, HttpCallback callback, Context context) {
		this.showDialog = showDialog;
		this.request = request;
		this.callback = callback;
		this.context = context;
	}
	@Override
	public void a(a.h call, bf response) throws IOException {
		if (showDialog && HttpClient.progressDialog != null && HttpClient.progressDialog.isShowing()) {
            HttpClient.progressDialog.dismiss();
        }
		if (!response.c()) {
            Logger.info("HttpSend", "请求[" + request.a() + "]失败，状态码" + response.b());
            if (callback != null) {
                HttpClient.handler.post(new HttpErrorTask(this));
            }
        } else {
            String body = response.f().f();
            Map<String, String> parsed = XmlParser.parseToMap(body);
            String code = parsed.get("retcode");
            // Only the return code is logged; the body carries session ids and keys
            Logger.info("HttpSend", "请求[" + request.a() + "]返回:" + code);
            AppConfig.startTime = System.currentTimeMillis();
            if ("200000".equals(code)) {
                if (HttpClient.loggingIn) {
                    return;
                }
                HttpClient.loggingIn = true;
                Message msg = new Message();
                msg.what = 1;
                msg.obj = context;
                HttpClient.handler.handleMessage(msg);
            } else if ("00".equals(code)) {
                if (callback != null) {
                    HttpClient.handler.post(new HttpSuccessTask(this, body, parsed));
                }
            } else {
                if (callback != null) {
                    HttpClient.handler.post(new HttpServerErrorTask(this, code, parsed, body));
                }
            }
            if (callback != null) {
                HttpClient.handler.post(new HttpResponseTask(this, response));
            }
        }
	}
	@Override
	public void a(a.h call, IOException e) {
		if (showDialog && HttpClient.progressDialog != null && HttpClient.progressDialog.isShowing()) {
            HttpClient.progressDialog.dismiss();
        }
        Logger.info("HttpSend", "请求[" + request.a() + "]失败:" + e.getMessage());
        if (callback != null) {
            HttpClient.handler.post(new HttpFailureTask(this));
        }
	}
}
