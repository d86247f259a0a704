/*
 * Wraps one AsyncHttpClient per instance, so headers added by chained addHeader calls go with
 * every later post; post returns at once and the result reaches the handler.
 */
package com.cybetec.client.norrevex;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * An AsyncHttpClient with the headers that Cook adds.
 */
public class LoopjPost {
	
	private final AsyncHttpClient client = new AsyncHttpClient();
	
	public LoopjPost addHeader(String name, String value) {
		client.addHeader(name, value);
		return this;
	}
	public void post(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(url, params, handler);
	}
}
