/*
 * Collects url and text; build() wraps an OkHttp POST in a RequestCall.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Stand-in (okhttputils): builds a POST of a string body to a URL. */
public class PostStringBuilder {
	private String url;
	private String content;
	private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

	public PostStringBuilder url(String url) {
		this.url = url;
		return this;
	}

	public PostStringBuilder content(String content) {
		this.content = content;
		return this;
	}

	public PostStringBuilder mediaType(MediaType mediaType) {
		this.mediaType = mediaType;
		return this;
	}

	public RequestCall build() {
		return new RequestCall(new Request.Builder().url(url).post(RequestBody.create(mediaType, content)).build());
	}
}
