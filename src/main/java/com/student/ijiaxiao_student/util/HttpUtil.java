package com.student.ijiaxiao_student.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求: 全应用共用一个 AsyncHttpClient
 */
public class HttpUtil {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		useProxy();
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		useProxy();
		client.post(url, params, handler);
	}

	// AsyncHttpClient ignores the JVM proxy settings http.proxyHost/http.proxyPort: apply them here
	private static void useProxy() {
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		if (host != null && port != null) {
			client.setProxy(host, Integer.parseInt(port));
		}
	}
}
