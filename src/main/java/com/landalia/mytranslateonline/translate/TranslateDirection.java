/*
 * Describes one translation direction: its title, its Baidu and Google language codes, an optional
 * voice name or locale, and a history kept in a private app file. loadHistory must run before any
 * history method, because the list is created only there. Adds mark the history dirty, and
 * saveHistory writes it back, keeping at most the newest 100 entries.
 */
package com.landalia.mytranslateonline.translate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TranslateDirection {
	private String title;
	private String baiduCode;
	private String googleCode;
	private String voiceName;
	private Locale locale;
	private static String LOG_TAG = "TranslateInfo";

	/**
	 * Null until loadHistory runs; holds HistoryItem objects, oldest first.
	 */
	private List history;
	private String historyFileName;
	private boolean dirty = false;
	private static int MAX_HISTORY = 100;
	final private Context context;
	private boolean loaded = false;
	
	TranslateDirection(Context c) {
		context = c;
		voiceName = "";
		locale = null;
	}
	
	public HistoryItem getHistoryItem(int idx) {
		return (HistoryItem) history.get(idx);
	}	
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String t) {
		title = t;
	}

	public void addTranslation(String text, String label) {
		HistoryItem hi = new HistoryItem();
		// kind 0: translation result
		hi.setKind(0);
		hi.setLabel(label);
		hi.setText(text);
		history.add(hi);
		dirty = true;
	}
	
	public void setLocale(Locale l) {
		locale = l;
	}
	
	public String getBaiduCode() {
		return baiduCode;
	}	
	
	public void setBaiduCode(String t) {
		baiduCode = t;
	}
	
	public String getGoogleCode() {
		return googleCode;
	}
	
	public void setHistoryFileName(String n) {
		historyFileName = n;
	}
	
	public int getHistorySize() {
		return history.size();
	}
	
	public void setGoogleCode(String t) {
		googleCode = t;
	}

	public String getVoiceName() {
		return voiceName;
	}

	public void addResult(String s) {
		HistoryItem hi = new HistoryItem();
		// kind 1: source text, labelled with the current date and time
		hi.setKind(1);

		Date d = new Date();
		// The same Date is passed twice, giving month/day/two-digit year followed by 24-hour
		// hours:minutes.
		hi.setLabel(String.format("%tD-%tR", d, d));
		hi.setText(s);
		history.add(hi);
		dirty = true;
	}
	
	public void setVoiceName(String vn) {
		voiceName = vn;
	}
	
	public boolean hasVoice() {
		// Either a voice name alone or a locale alone is enough; a direction with neither has no
		// voice.
		return !TextUtils.isEmpty(voiceName) || (locale != null);
	}
	
	public Locale getLocale() {
		return locale;
	}

	public boolean isEnglish() {
		// Throws if the Baidu code was never set; an empty code gives false.
		return this.baiduCode.equals("en");
	}
	
	public void saveHistory() {
		if (dirty) {
			// Oldest entries go first, so a list of 103 entries loses its first 3.
			while (history.size() > MAX_HISTORY) {
				history.remove(0);
			}
			try {
				FileOutputStream fos = context.openFileOutput(historyFileName, Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(history);
				// If opening or writing fails, dirty stays true and the next save tries again.
				dirty = false;
		        oos.close(); 
		        fos.close();
			} catch (Exception e) {
				Log.e(LOG_TAG, e.toString());
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void loadHistory() {
		if (!loaded) {
			List loadedHistory = null;
			try (FileInputStream fis = context.openFileInput(historyFileName);
					ObjectInputStream ois = new ObjectInputStream(fis)) {
				loadedHistory = (List) ois.readObject();
			} catch(Exception e) {
				Log.e(LOG_TAG, e.toString());
			} finally {
				// A missing or unreadable file yields an empty list. loaded is set even then, so
				// each object reads its file at most once.
				history = (loadedHistory == null) ? new ArrayList() : loadedHistory;
				dirty = false;
				loaded = true;
			}
		}
	}
}
