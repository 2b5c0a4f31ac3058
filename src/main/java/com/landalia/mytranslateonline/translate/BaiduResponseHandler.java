package com.landalia.mytranslateonline.translate;

import com.a.a.a.j;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Passes JSON responses to the translator. Failures go to the superclass handling.
 */
class BaiduResponseHandler extends j {
	final BaiduTranslator translator;
	BaiduResponseHandler(BaiduTranslator t) {
		translator = t;
	}
	@Override
	public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.a(statusCode, headers, responseString, throwable);
	}
	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		translator.handleResponse(response);
	}
}
