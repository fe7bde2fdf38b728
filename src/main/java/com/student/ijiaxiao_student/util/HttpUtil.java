package com.student.ijiaxiao_student.util;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * 网络请求: 全应用共用一个 AsyncHttpClient
 */
public class HttpUtil {

	private static final AsyncHttpClient client = new AsyncHttpClient() {
		// AsyncHttpClient hands its one HttpContext to every request, so requests running at the same
		// time read each other's connection from it ("No wrapped connection" once one is released).
		// Each request gets its own context over the shared one (which keeps the cookie store).
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	static {
		// Every caller parses the answer into its bean and reads its error code: an answer that is
		// empty or not a JSON object (an error page) goes to onFailure, as a lost connection does.
		((DefaultHttpClient) client.getHttpClient()).addResponseInterceptor(new HttpResponseInterceptor() {
			@Override
			public void process(HttpResponse response, HttpContext context) throws IOException {
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					return;
				}
				HttpEntity entity = response.getEntity();
				String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
				response.setEntity(new StringEntity(body, "UTF-8"));
				try {
					if (JsonParser.parseString(body).isJsonObject()) {
						return;
					}
				} catch (JsonParseException e) {
					// not JSON
				}
				response.setStatusCode(HttpStatus.SC_BAD_GATEWAY);
			}
		});
	}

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
