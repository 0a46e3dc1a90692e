/*
 * Sends signed form and multipart POSTs and file downloads through one shared OkHttp client with
 * 33-second connect, write and read timeouts. Both POST paths fill the caller's map with device
 * and session fields, drop blank values, sign the remaining fields in key order and enqueue the
 * call with a handler object that relays results to the main thread. State is static and shared:
 * the client, the re-login flag read by ResponseCallback and LoginCallback, the main-looper
 * LoginHandler, and the one loading dialog tracked for the latest dialog-showing request. setDns
 * replaces the client, so it affects only calls made afterwards.
 */
package com.syralor.tfb.util;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.view.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * HttpClient辅助类.
 *
 */
public class HttpClient {

	private static OkHttpClient client;
	/**
	 * Set by claimLogin when a session-expired reply arrives and cleared by LoginCallback.onStart,
	 * so expired replies arriving while it is set start no further login.
	 */
	static volatile boolean loggingIn = false;
	/**
	 * Bound to the main looper, so tasks posted here and the login message run on the UI thread.
	 */
	static Handler handler = new LoginHandler(Looper.getMainLooper());
	/**
	 * Only one dialog is tracked; a second dialog-showing request replaces the reference, and
	 * response handlers dismiss whichever dialog it holds then.
	 */
	static LoadingDialog progressDialog;

	/** A session-expired answer claims the re-login; false while another one is under way. */
	static synchronized boolean claimLogin() {
		if (loggingIn) {
			return false;
		}
		loggingIn = true;
		return true;
	}

	static {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// 设置超时时间
		builder.connectTimeout(33, TimeUnit.SECONDS);
		builder.writeTimeout(33, TimeUnit.SECONDS);
		builder.readTimeout(33, TimeUnit.SECONDS);
		client = builder.build();
	}

	/**
	 * 设置域名解析.
	 * 
	 * @param dns
	 *            域名解析
	 */
	public static void setDns(Dns dns) {
		// A null resolver leaves the current client unchanged.
		if (dns != null)
			client = client.newBuilder().dns(dns).build();
	}

	/**
	 * 下载文件.
	 * 
	 * @param context
	 *            上下文
	 * @param urlString
	 *            下载地址
	 * @param file
	 *            保存文件
	 * @param callback
	 *            回调
	 */
	public static void download(Context context, String urlString, File file,
			HttpCallback callback) {
		download(context, urlString, file, "HttpSend", callback);
	}

	/**
	 * 下载文件.
	 * 
	 * @param context
	 *            上下文
	 * @param urlString
	 *            下载地址
	 * @param file
	 *            保存文件
	 * @param tag
	 *            TAG
	 * @param callback
	 *            回调
	 */
	public static void download(Context context, String urlString, File file,
			String tag, HttpCallback callback) {
		if (callback != null)
			handler.post(new StartTask(callback));
		Request request = new Request.Builder().url(urlString).tag(tag).build();
		client.newCall(request).enqueue(new FileDownloadHandler(request, callback, file));
	}

	public static void postMultipart(Context context, String urlString,
			TreeMap<String, String> params, HashMap<String, File> files,
			boolean isShowDialog, String tag, HttpCallback callback) {
		if (params == null)
			params = new TreeMap<String, String>();
		// The caller's map is modified in place: these fields are added and, below, blank entries
		// and any 'key' entry are removed.
		params.put("channel", "2");
		params.put("app_ver", "tfb_1.7.0");
		params.put("imei", AppConfig.deviceId);
		params.put("os_type", "1");
		params.put("os_version", AppConfig.osVersion + "");
		params.put("device_name", AppConfig.deviceName);
		params.put("ENV_DEVICEFINGER", AppConfig.deviceFinger);
		params.put("sec_flag", "1");
		// A blank userid is replaced by the stored user id, but sid is filled only when absent, so
		// an explicit empty sid survives here and is then dropped as blank in the loop.
		if (StringUtils.isBlank(params.get("userid"))) {
			params.put("userid", AppConfig.userId);
		}
		if (params.get("sid") == null) {
			params.put("sid", AppConfig.accessToken);
		}
		String secretKey = "";
		// An explicit 'key' entry signs this request and is removed so it is neither sent nor
		// signed; otherwise the stored key is used, or the built-in fallback when that is blank.
		if (StringUtils.isBlank(params.get("key"))) {
			if (StringUtils.isBlank(AppConfig.desKey))
				secretKey = "YOUR_DEFAULT_SIGN_KEY";
			else
				secretKey = AppConfig.desKey;
		} else {
			secretKey = params.get("key");
			params.remove("key");
		}
		MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
		StringBuffer signText = new StringBuffer();
		Iterator<String> iterator = params.keySet().iterator();
		MultipartBody body = null;
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = params.get(key);
			try {
				if (StringUtils.isBlank(value)) {
					iterator.remove();
				} else {
					// Keys starting with ENV_ or COOKIE_ are sent but left out of the signature;
					// values are signed raw but sent URL-encoded as GBK.
					if (!key.startsWith("ENV_") && !key.startsWith("COOKIE_")) {
						signText.append("&" + key + "=" + value);
						mb.addFormDataPart(key, URLEncoder.encode(value, "GBK"));
					} else {
						mb.addFormDataPart(key, URLEncoder.encode(value, "GBK"));
					}
				}
			} catch (UnsupportedEncodingException e) {
				Logger.error("HttpSend",
						value + " EncodingException:" + e.getMessage());
			}
		}
		// Because the TreeMap iterates in key order, if only a=1, b=2 and ENV_X=y remained with
		// key K, the digest input would be "a=1&b=2&key=K": the leading '&' is removed and the
		// digest is lowercased.
		mb.addFormDataPart("sign",
				HashUtil.digest(
						signText.replace(0, 1, "").toString() + "&key=" + secretKey)
						.toLowerCase(Locale.getDefault()));
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				String key = entry.getKey();// 键
				File file = entry.getValue();// 值

				mb.addFormDataPart(key, file.getName(),
						RequestBody.create(MediaType.parse(getContentType(file.getPath())), file));
			}
		}
		body = mb.build();
		Request request = new Request.Builder().url(urlString).post(body).tag(tag).build();
		if (isShowDialog) {
			progressDialog = new LoadingDialog(context);
			progressDialog.show();
		}
		if (callback != null)
			handler.post(new StartTask(callback));
		client.newCall(request)
				.enqueue(new HttpResponseHandler(isShowDialog, request, callback,
						context));
	}

	public static void post(Context context, String urlString,
			TreeMap<String, String> params, boolean isShowDialog,
			HttpCallback callback) {
		postSigned(context, urlString, params, isShowDialog, "HttpSend",
				callback);
	}

	/**
	 * Same preparation and signing as postMultipart, but with a URL-encoded form body and
	 * ResponseCallback; being synchronized on the class, concurrent posts build and log one at a
	 * time.
	 */
	public static synchronized void postSigned(Context context,
			String urlString, TreeMap<String, String> params,
			boolean isShowDialog, String tag, HttpCallback callback) {
		if (params == null)
			params = new TreeMap<String, String>();
		params.put("channel", "2");
		params.put("app_ver", "tfb_1.7.0");
		params.put("imei", AppConfig.deviceId);
		params.put("os_type", "1");
		params.put("os_version", AppConfig.osVersion + "");
		params.put("device_name", AppConfig.deviceName);
		params.put("ENV_DEVICEFINGER", AppConfig.deviceFinger);
		params.put("sec_flag", "1");
		if (!StringUtils.isBlank(params.get("userid"))) {
		} else {
			params.put("userid", AppConfig.userId);
		}
		if (params.get("sid") == null) {
			params.put("sid", AppConfig.accessToken);

		}
		String secretKey = "";
		if (!StringUtils.isBlank(params.get("key"))) {
			secretKey = params.get("key");
			params.remove("key");
		} else {
			if (!StringUtils.isBlank(AppConfig.desKey))
				secretKey = AppConfig.desKey;
			else
				secretKey = "YOUR_DEFAULT_SIGN_KEY";
		}
		FormBody.Builder fb = new FormBody.Builder();
		StringBuffer signText = new StringBuffer();
		Iterator<String> iterator = params.keySet().iterator();
		FormBody body = null;
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = params.get(key);
			try {
				if (!StringUtils.isBlank(value)) {
					if (!key.startsWith("ENV_") && !key.startsWith("COOKIE_")) {
						signText.append("&" + key + "=" + value);
						fb.add(key, URLEncoder.encode(value, "GBK"));
					} else {
						fb.add(key, URLEncoder.encode(value, "GBK"));
					}
				} else {
					iterator.remove();
				}

			} catch (UnsupportedEncodingException e) {
				Logger.error("HttpSend",
						value + " EncodingException:" + e.getMessage());
			}
		}
		fb.add("sign",
				HashUtil.digest(
						signText.replace(0, 1, "").toString() + "&key=" + secretKey)
						.toLowerCase(Locale.getDefault()));
		body = fb.build();
		Request request = new Request.Builder().url(urlString).post(body).tag(tag).build();
		StringBuilder strBuilder = new StringBuilder();
		// 只记录参数名, 避免会话等敏感值写入日志
		for (int k = 0; k < body.size(); k++) {
			strBuilder.append(body.name(k) + "&");
		}
		Logger.info("HttpSend", "地址[" + request.url() + "]; 参数:"
				+ strBuilder.deleteCharAt(strBuilder.length() - 1).toString());
		if (isShowDialog) {
			progressDialog = new LoadingDialog(context);
			progressDialog.show();
		}
		// Posting the start task before enqueueing places it on the main queue ahead of any result
		// task the response handler posts.
		if (callback != null)
			handler.post(new StartTask(callback));
		client.newCall(request).enqueue(
				new ResponseCallback(isShowDialog, request, callback, context));
	}

	/**
	 * 根据TAG取消请求
	 * 
	 * @param tag
	 *            请求TAG
	 */
	public static void cancelByTag(String tag) {
		// Both queued and running calls are checked against the string tag set when each request
		// was built; tag is dereferenced, so it must not be null.
		for (Call call : client.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : client.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	/**
	 * 获取媒体文件类型.
	 *
	 * @return 媒体文件类型
	 */
	private static String getContentType(String name) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String contentType = fileNameMap.getContentTypeFor(name);
		if (contentType == null) {
			contentType = "application/octet-stream";
		}
		return contentType;
	}

}
