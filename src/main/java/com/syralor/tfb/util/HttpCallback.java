/*
 * Base callback with empty hooks for start, success, progress, raw response and completion; only
 * the failure and error hooks act by default, each showing a toast, so subclasses override what
 * they need.
 */
package com.syralor.tfb.util;

import okhttp3.Response;

import com.syralor.tfb.R;
import com.syralor.tfb.base.TfbApplication;

import java.util.Map;

/** Http回调. **/
public class HttpCallback {

	/**
	 * 请求发出时调用
	 */
	public void onStart() {
	}

	/** 应答成功. **/
	public void onSuccess(String resXML, Map<String, String> resMap) {
	}

	public void onFailure(String retCode, String retMsg, String response) {
		ToastUtil.show(TfbApplication.appContext, retMsg);
	}

	/** 请求错误. **/
	public void onError() {
		ToastUtil.show(TfbApplication.appContext, TfbApplication.appContext.getString(R.string.msg32));
	}

	/**
	 * 进度
	 */
	public void onProgress(long bytesRead, long contentLength) {
	}

	public void onResponse(Response response) {

	}

	/**
	 * 请求结束（应答、失败或出错之后）时调用
	 */
	public void onComplete() {
	}
}
