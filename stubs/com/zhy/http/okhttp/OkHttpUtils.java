package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Stand-in for com.zhy:okhttputils (not served), on top of the served OkHttp 3 API: only
 * postString(), which really posts a string body, is here.
 */
public class OkHttpUtils {
	private static final OkHttpClient CLIENT = new OkHttpClient();

	public static OkHttpClient getClient() {
		return CLIENT;
	}

	public static PostStringBuilder postString() {
		return new PostStringBuilder();
	}
}
