package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/** Stand-in (okhttputils): a callback that takes the answer's body as text. */
public abstract class StringCallback extends Callback<String> {

	@Override
	public String parseNetworkResponse(Response response) throws Exception {
		return response.body().string();
	}
}
