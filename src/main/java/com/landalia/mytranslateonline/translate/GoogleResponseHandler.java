package com.landalia.mytranslateonline.translate;

import com.a.a.a.x;

import org.apache.http.Header;

/**
 * Passes page text to the translator. Failures are ignored, so a failed request gives no result
 * and no broadcast.
 */
class GoogleResponseHandler extends x {
	final GoogleTranslator translator;
	GoogleResponseHandler(GoogleTranslator translator) {
		super();
		this.translator = translator;
	}
	@Override
	public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}
	@Override
	public void a(int statusCode, Header[] headers, String responseString) {
		translator.parseResponse(responseString);
	}
}
