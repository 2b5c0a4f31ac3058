/*
 * Receives the HTML page of a Google translation request as text and hands a successful body to
 * GoogleTranslator.parseResponse. A failed request is dropped, so no history entry or broadcast
 * follows.
 */
package com.landalia.mytranslateonline.translate;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class GoogleResponseHandler extends TextHttpResponseHandler {
	final GoogleTranslator translator;
	GoogleResponseHandler(GoogleTranslator translator) {
		this.translator = translator;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		translator.parseResponse(responseString);
	}
}
