package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in (okhttputils): sends the request in the background and hands the result to the
 * callback on the main thread; a failed call or a non-2xx answer goes to onError.
 */
public class RequestCall {
	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	public <T> void execute(final Callback<T> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		OkHttpUtils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				main.post(new Runnable() {
					public void run() {
						callback.onError(call, e);
					}
				});
			}

			@Override
			public void onResponse(final Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					final T result = callback.parseNetworkResponse(response);
					main.post(new Runnable() {
						public void run() {
							callback.onResponse(result);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							callback.onError(call, e);
						}
					});
				} finally {
					response.close();
				}
			}
		});
	}
}
