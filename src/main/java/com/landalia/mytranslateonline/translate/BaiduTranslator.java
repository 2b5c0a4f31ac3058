/*
 * Sends text to the Baidu translation API over HTTP and turns the JSON reply into history entries.
 * translate fills the URL template and starts an asynchronous GET. Its BaiduResponseHandler calls
 * back handleResponse, which appends the result to the current direction of the TranslateManager
 * singleton. It then sends a local broadcast so listeners can refresh. The source language
 * defaults to zh, and nothing is sent until setTargetLang gives a non-empty target.
 */
package com.landalia.mytranslateonline.translate;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.landalia.mytranslateonline.MainActivity;
import com.loopj.android.http.AsyncHttpClient;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduTranslator {
	AsyncHttpClient httpClient = null;
	Context context;
	private String sourceLang;
	private String targetLang;
	/**
	 * Only one start time is kept, so when requests overlap each duration is measured from the
	 * most recent request.
	 */
	private long requestStartTime = 0;

	/**
	 * The base address can be changed through the baidu.url system property, which is read once
	 * when the class loads.
	 */
	static private String urlTemplate = System.getProperty("baidu.url", "http://openapi.baidu.com") + "/public/2.0/bmt/translate?client_id=YOUR_CLIENT_ID&q=" +
		"(Text)&from=(srcLang)&to=(dstLang)";

	LocalBroadcastManager broadcastManager;
	
	public BaiduTranslator(Context c) {
		context = c;
		broadcastManager = LocalBroadcastManager.getInstance(context);
		sourceLang = "zh";
		targetLang = "";
		httpClient = new AsyncHttpClient();
		httpClient.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10.8; rv:26.0) Gecko/20100101 Firefox/26.0");
		httpClient.addHeader("Referer", "http://www.baidu.com");
	}
	void handleResponse(JSONObject response) {
		StringBuilder translated = new StringBuilder();
		// Example: a request started at 1000 ms and answered at 2234 ms gives 1.234 s, labelled
		// baidu:1.23s.
		double duration = (System.currentTimeMillis() - requestStartTime) / 1000.0;
		String label = String.format("baidu:%.2fs", duration);
		try {
			JSONArray results = response.getJSONArray("trans_result");
			for (int i = 0; i < results.length(); i++) {
				JSONObject item = results.getJSONObject(i);
				// Each trans_result entry adds one line ending in a newline, and an empty array
				// stores an empty string. A missing key throws JSONException, and then nothing is
				// stored or broadcast.
				translated.append(item.getString("dst")).append("\n");
			}
			// Passing null relies on the singleton already existing. The entry goes to whichever
			// direction is current when the reply arrives, not when the request was sent.
			TranslateManager.getInstance(null).addTranslation(translated.toString(), label);
			Intent intent = new Intent(MainActivity.TRANSLATION_RESULT_ACTION);
			broadcastManager.sendBroadcast(intent);
		} catch (JSONException e) {
			// malformed responses are ignored
		}
	}
	public void setSourceLang(String lang) {
		sourceLang = lang;
	}
	public void translate(String t, String srcLang, String dstLang) {
		if (!TextUtils.isEmpty(srcLang) && !TextUtils.isEmpty(dstLang)) {
			if (!TextUtils.isEmpty(t)) {
				requestStartTime = System.currentTimeMillis();
				// Encoding with the platform default charset escapes parentheses, so the text
				// cannot contain the placeholders that are replaced after it.
				String text = URLEncoder.encode(t);
				String req = urlTemplate.replace("(Text)", text).replace("(srcLang)", srcLang).replace("(dstLang)", dstLang);
				httpClient.get(req, new BaiduResponseHandler(this));
			}
		}
	}
	public void setTargetLang(String lang) {
		targetLang = lang;
	}
	public void translateText(String text) {
		translate(text, sourceLang, targetLang);
	}

}
