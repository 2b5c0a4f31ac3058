/*
 * Sends text to the Google translate web page and scrapes the translation from the returned HTML.
 * translate fills the URL template and starts an asynchronous GET, and GoogleResponseHandler
 * passes the page to parseResponse. parseResponse extracts the result span, stores it in the
 * current direction of the TranslateManager singleton and sends a local broadcast. The source
 * language defaults to zh-CN, and nothing is sent until a target language is set.
 */
package com.landalia.mytranslateonline.translate;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.landalia.mytranslateonline.MainActivity;
import com.loopj.android.http.AsyncHttpClient;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoogleTranslator {
	AsyncHttpClient httpClient = null;
	Context context;
	private String sourceLang;
	private String targetLang;
	private long requestStartTime = 0;

	/**
	 * The base address can be changed through the google.url system property, which is read once
	 * when the class loads.
	 */
	static String urlTemplate = System.getProperty("google.url", "http://translate.google.cn") + "/translate_t?ie=UTF-8&oe=UTF-8&text=" + 
		"(Text)&sl=(srcLang)&tl=(dstLang)";

	LocalBroadcastManager broadcastManager;

	public GoogleTranslator(Context c) {
		context = c;
		broadcastManager = LocalBroadcastManager.getInstance(context);
		sourceLang = "zh-CN";
		targetLang = "";
		httpClient = new AsyncHttpClient();
		httpClient.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10.8; rv:26.0) Gecko/20100101 Firefox/26.0");
		httpClient.addHeader("Referer", "http://www.baidu.com");
	}
	final void parseResponse(String response) {
		double duration = (System.currentTimeMillis() - requestStartTime) / 1000.0;
		String label = String.format("google:%.2fs", duration);
		String t = "";
    	// The lazy match stops at the first closing span, so t holds inner markup such as <span
    	// title="x">Hello. The translated text is whatever follows the first quote-bracket pair.
    	Pattern p = Pattern.compile("(?<=<span id=result_box class=\"short_text\">)(.*?)(?=</span>)");
		Matcher m = p.matcher(response);
		if (m.find()) {
			t = m.group();
		}

	    // If the short_text box was missing, t is empty and splits into a single part, which
	    // triggers the long_text attempt. If that attempt also finds nothing, t keeps its earlier
	    // value and no entry is added.
	    String[] parts = t.split("\">");
	    if (parts.length <= 1) {
	    	p = Pattern.compile("(?<=<span id=result_box class=\"long_text\">)(.*?)(?=</span>)");
			m = p.matcher(response);
			if (m.find()) {
				t = m.group();
			}
			parts = t.split("\">");
	    }

		if (parts.length > 1) {
			// fromHtml decodes entities and drops tags, and then any literal &#39; left in the
			// text becomes an apostrophe.
			String transString = Html.fromHtml(parts[1]).toString();
			transString = transString.replace("&#39;", "'");
			Log.i("TranslateOnlineGoogle", "google>>>>>>" + transString);
			// Passing null relies on the singleton already existing, and the entry lands in the
			// direction that is current when the reply arrives.
			TranslateManager.getInstance(null).addTranslation(transString, label);
			Intent intent = new Intent(MainActivity.TRANSLATION_RESULT_ACTION);
			broadcastManager.sendBroadcast(intent);
		}
	}
	public void setSourceLang(String lang) {
		sourceLang = lang;
	}
	public void translate(String t, String srcLang, String dstLang) {
		if (TextUtils.isEmpty(srcLang) || TextUtils.isEmpty(dstLang)) {
		}
		else if (!TextUtils.isEmpty(t)) {
			requestStartTime = System.currentTimeMillis();
			String text = URLEncoder.encode(t);
			String req = urlTemplate.replace("(Text)", text).replace("(srcLang)", srcLang).replace("(dstLang)", dstLang);
			Log.i("TranslateOnlineGoogle", req);
			httpClient.get(req, new GoogleResponseHandler(this));
		}
	}
	public void setTargetLang(String lang) {
		targetLang = lang;
	}
	public void translateText(String text) {
		translate(text, sourceLang, targetLang);
	}

}
