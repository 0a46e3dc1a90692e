/*
 * OkHttp callback for normal requests. It dismisses the shared progress dialog, parses the XML
 * reply and routes it by retcode to success, server-error or login handling. Each outcome is
 * posted as a task to HttpClient.handler, followed by a completion task, so callbacks run on that
 * handler's thread in order.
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

final class HttpResponseHandler implements Callback {

	final boolean showDialog;
	final Request request;
	final HttpCallback callback;
	final Context context;
	
	HttpResponseHandler(boolean showDialog, Request request, HttpCallback callback, Context context) {
		this.showDialog = showDialog;
		this.request = request;
		this.callback = callback;
		this.context = context;
	}
	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// Dismissed before any outcome, on both the response and the failure path.
		if (showDialog && HttpClient.progressDialog != null && HttpClient.progressDialog.isShowing()) {
            HttpClient.progressDialog.dismiss();
        }
		if (!response.isSuccessful()) {
            Logger.info("HttpSend", "请求[" + request.url() + "]失败，状态码" + response.code());
            if (callback != null) {
                HttpClient.handler.post(new HttpErrorTask(this));
            }
        } else {
            String body = response.body().string();
            Map<String, String> parsed = XmlParser.parseToMap(body);
            String code = parsed.get("retcode");
            // Only the return code is logged; the body carries session ids and keys
            Logger.info("HttpSend", "请求[" + request.url() + "]返回:" + code);
            // Recorded for every parsed reply, whatever its return code.
            AppConfig.lastResponseTime = System.currentTimeMillis();
            if ("200000".equals(code)) {
                // When claimLogin returns false the reply is dropped with no callback at all;
                // otherwise message 1, carrying the context, goes to HttpClient.handler, and this
                // code never reaches onSuccess or onFailure.
                if (!HttpClient.claimLogin()) {
                    return;
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = context;
                HttpClient.handler.sendMessage(msg);
            } else if ("00".equals(code)) {
                if (callback != null) {
                    HttpClient.handler.post(new HttpSuccessTask(this, body, parsed));
                }
            } else {
                if (callback != null) {
                    HttpClient.handler.post(new HttpServerErrorTask(this, code, parsed, body));
                }
            }
            // Posted after the outcome task on the same handler, so onComplete runs after
            // onSuccess or onFailure.
            if (callback != null) {
                HttpClient.handler.post(new HttpCompleteTask(this, response));
            }
        }
	}
	@Override
	public void onFailure(Call call, IOException e) {
		if (showDialog && HttpClient.progressDialog != null && HttpClient.progressDialog.isShowing()) {
            HttpClient.progressDialog.dismiss();
        }
        Logger.info("HttpSend", "请求[" + request.url() + "]失败:" + e.getMessage());
        if (callback != null) {
            HttpClient.handler.post(new HttpErrorTask(this));
        }
	}
}
