/*
 * Receives the JSON reply to a Baidu translation request and passes a successful body to the
 * BaiduTranslator that sent it. A failure goes only to the library's default handling, so no
 * translation or broadcast follows.
 */
package com.landalia.mytranslateonline.translate;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class BaiduResponseHandler extends JsonHttpResponseHandler {
	final BaiduTranslator translator;
	BaiduResponseHandler(BaiduTranslator t) {
		translator = t;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		translator.handleResponse(response);
	}
}
