// Stand-in for the xUtils HTTP library: one real request per send(), off the main thread, answered on it.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private String charset = "UTF-8";

	public void configResponseTextCharset(String charset) {
		this.charset = charset;
	}

	/**
	 * Unlike xUtils, whose send is generic and returns an HttpHandler for cancelling, this stub
	 * takes only String callbacks, returns nothing and never calls onLoading.
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		callBack.onStart();
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url + params.getQueryString()).openConnection();
				c.setRequestMethod(method.name());
				if (params.getContentType() != null) c.setRequestProperty("Content-Type", params.getContentType());
				if (params.getEntity() != null) {
					c.setDoOutput(true);
					try (OutputStream out = c.getOutputStream()) {
						params.getEntity().writeTo(out);
					}
				}
				int code = c.getResponseCode();
				if (code / 100 != 2) {
					String msg = code + " " + c.getResponseMessage();
					main.post(() -> callBack.onFailure(new HttpException(msg, null), msg));
					return;
				}
				String body;
				try (InputStream in = c.getInputStream()) {
					body = new String(in.readAllBytes(), charset);
				}
				main.post(() -> callBack.onSuccess(new ResponseInfo<>(body)));
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(new HttpException(e.toString(), e), e.toString()));
			}
		}).start();
	}
}
