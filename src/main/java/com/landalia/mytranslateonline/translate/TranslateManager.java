/*
 * Keeps the process-wide lists of translation directions and the index of the selected one, and
 * routes history and language-code queries to that direction. The first getInstance call builds a
 * Chinese-source list and an English-source list, then picks one from a language setting stored in
 * shared preferences. refreshLanguage re-reads that setting later. The translators read the
 * current direction's codes before sending and add replies through the singleton, so each entry
 * lands in whichever direction is selected when it arrives. saveAll writes the histories of both
 * lists.
 */
package com.landalia.mytranslateonline.translate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TranslateManager {
	List chineseDirections;
	List englishDirections;
	String language;
	/**
	 * Every construction overwrites this shared context, which detectLanguage reads.
	 */
	static Context appContext = null;
	/**
	 * Created by the first getInstance call and not replaced by later calls.
	 */
	static TranslateManager instance = null;
	/**
	 * This index is not reset when the list switches, so it must stay below the new list's size:
	 * 19 Chinese or 17 English directions.
	 */
	int currentIndex;
	/**
	 * Refers to chineseDirections or englishDirections itself, so selections and history changes
	 * act on the objects that saveAll later writes.
	 */
	List currentDirections;
	
	/**
	 * The first caller must pass a usable context, because construction reads shared preferences
	 * through it. Later calls, such as the translators' getInstance(null), ignore the argument and
	 * return the existing instance.
	 */
	public static TranslateManager getInstance(Context context) {
		if (instance == null) {
			instance = new TranslateManager(context);
		}
		
		return instance;
	}
	
	public TranslateManager(Context context) {
		// appContext must be set before detectLanguage reads it, and both lists must exist before
		// updateDirections chooses one.
		appContext = context;
		initChineseDirections(context);
		initEnglishDirections(context);
		language = detectLanguage();
		updateDirections();
	}
	
	/**
	 * Every direction has a distinct history file name, so histories never share a file. An empty
	 * Baidu or Google code makes that translator send nothing, since both skip empty languages:
	 * 中->波斯 is served only by Google, and 中->粤语 only by Baidu. 中->阿 has neither a voice name nor a
	 * locale, so hasVoice is false for it.
	 */
	private void initChineseDirections(Context context) {
		chineseDirections = new ArrayList<TranslateDirection>();
		
		currentIndex = 0;

		TranslateDirection di = new TranslateDirection(context);
		di.setTitle("中->英");
		di.setBaiduCode("en");
		di.setGoogleCode("en");
		di.setVoiceName("catherine");
		di.setLocale(Locale.ENGLISH);
		di.setHistoryFileName("zh_en.dat");
		chineseDirections.add(di);

		di = new TranslateDirection(context);
		di.setTitle("中->韩");
		di.setBaiduCode("kor");
		di.setGoogleCode("ko");
		di.setLocale(Locale.KOREA);
		di.setHistoryFileName("zh_kor.dat");
		chineseDirections.add(di);

		di = new TranslateDirection(context);
		di.setTitle("中->日");
		di.setBaiduCode("jp");
		di.setGoogleCode("ja");
		di.setLocale(Locale.JAPANESE);
		di.setHistoryFileName("zh_jp.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->法");
		di.setBaiduCode("fra");
		di.setGoogleCode("fr");
		di.setVoiceName("Mariane");
		di.setHistoryFileName("zh_fra.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->西");
		di.setBaiduCode("spa");
		di.setGoogleCode("es");
		di.setVoiceName("Gabriela");
		di.setHistoryFileName("zh_spa.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->俄");
		di.setBaiduCode("ru");
		di.setGoogleCode("ru");
		di.setVoiceName("Allabent");
		di.setHistoryFileName("zh_ru.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->阿");
		di.setBaiduCode("ara");
		di.setGoogleCode("ar");
		di.setHistoryFileName("zh_ara.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->泰");
		di.setBaiduCode("th");
		di.setGoogleCode("th");
		di.setHistoryFileName("zh_th.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->德");
		di.setBaiduCode("de");
		di.setGoogleCode("de");
		di.setLocale(Locale.GERMAN);
		di.setHistoryFileName("zh_de.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->葡");
		di.setBaiduCode("pt");
		di.setGoogleCode("pt");
		di.setHistoryFileName("zh_pt.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->希腊");
		di.setBaiduCode("el");
		di.setGoogleCode("el");
		di.setHistoryFileName("zh_el.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->波斯");
		di.setBaiduCode("");
		di.setGoogleCode("fa");
		di.setHistoryFileName("zh_fa.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->蒙古");
		di.setBaiduCode("");
		di.setGoogleCode("mn");
		di.setHistoryFileName("zh_mn.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->越南");
		di.setBaiduCode("");
		di.setGoogleCode("vi");
		di.setVoiceName("XiaoYun");
		di.setHistoryFileName("zh_vi.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->意大利");
		di.setBaiduCode("it");
		di.setGoogleCode("it");
		di.setLocale(Locale.ITALIAN);
		di.setHistoryFileName("zh_it.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->荷兰");
		di.setBaiduCode("nl");
		di.setGoogleCode("nl");
		di.setHistoryFileName("zh_nl.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->希伯来");
		di.setBaiduCode("");
		di.setGoogleCode("iw");
		di.setHistoryFileName("zh_iw.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->文言文");
		di.setBaiduCode("wyw");
		di.setGoogleCode("");
		di.setVoiceName("xiaomei");
		di.setHistoryFileName("zh_wyw.dat");
		chineseDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("中->粤语");
		di.setBaiduCode("yue");
		di.setGoogleCode("");
		di.setVoiceName("xiaomei");
		di.setHistoryFileName("zh_yue.dat");
		chineseDirections.add(di);
	}
	
	/**
	 * Mirrors the Chinese list with 中->英 replaced by 英->中 and without the 文言文 and 粤语 entries;
	 * currentIndex is reset to 0 again here.
	 */
	private void initEnglishDirections(Context context) {
		englishDirections = new ArrayList<TranslateDirection>();
		
		currentIndex = 0;

		TranslateDirection di = new TranslateDirection(context);
		di.setTitle("英->中");
		di.setBaiduCode("zh");
		di.setGoogleCode("zh-CN");
		di.setVoiceName("xiaoyan");
		di.setLocale(Locale.CHINESE);
		di.setHistoryFileName("en_zh.dat");
		englishDirections.add(di);

		di = new TranslateDirection(context);
		di.setTitle("英->韩");
		di.setBaiduCode("kor");
		di.setGoogleCode("ko");
		di.setLocale(Locale.KOREA);
		di.setHistoryFileName("en_kor.dat");
		englishDirections.add(di);

		di = new TranslateDirection(context);
		di.setTitle("英->日");
		di.setBaiduCode("jp");
		di.setGoogleCode("ja");
		di.setLocale(Locale.JAPANESE);
		di.setHistoryFileName("en_jp.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->法");
		di.setBaiduCode("fra");
		di.setGoogleCode("fr");
		di.setVoiceName("Mariane");
		di.setHistoryFileName("en_fra.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->西");
		di.setBaiduCode("spa");
		di.setGoogleCode("es");
		di.setVoiceName("Gabriela");
		di.setHistoryFileName("en_spa.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->俄");
		di.setBaiduCode("ru");
		di.setGoogleCode("ru");
		di.setVoiceName("Allabent");
		di.setHistoryFileName("en_ru.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->阿");
		di.setBaiduCode("ara");
		di.setGoogleCode("ar");
		di.setHistoryFileName("en_ara.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->泰");
		di.setBaiduCode("th");
		di.setGoogleCode("th");
		di.setHistoryFileName("en_th.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->德");
		di.setBaiduCode("de");
		di.setGoogleCode("de");
		di.setLocale(Locale.GERMAN);
		di.setHistoryFileName("en_de.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->葡");
		di.setBaiduCode("pt");
		di.setGoogleCode("pt");
		di.setHistoryFileName("en_pt.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->希腊");
		di.setBaiduCode("el");
		di.setGoogleCode("el");
		di.setHistoryFileName("en_el.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->波斯");
		di.setBaiduCode("");
		di.setGoogleCode("fa");
		di.setHistoryFileName("en_fa.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->蒙古");
		di.setBaiduCode("");
		di.setGoogleCode("mn");
		di.setHistoryFileName("en_mn.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->越南");
		di.setBaiduCode("");
		di.setGoogleCode("vi");
		di.setVoiceName("XiaoYun");
		di.setHistoryFileName("en_vi.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->意大利");
		di.setBaiduCode("it");
		di.setGoogleCode("it");
		di.setLocale(Locale.ITALIAN);
		di.setHistoryFileName("en_it.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->荷兰");
		di.setBaiduCode("nl");
		di.setGoogleCode("nl");
		di.setHistoryFileName("en_nl.dat");
		englishDirections.add(di);
		
		di = new TranslateDirection(context);
		di.setTitle("英->希伯来");
		di.setBaiduCode("");
		di.setGoogleCode("iw");
		di.setHistoryFileName("en_iw.dat");
		englishDirections.add(di);
	}
	
	/**
	 * Any language other than zh or en would leave currentDirections unchanged, but detectLanguage
	 * returns only those two.
	 */
	private void updateDirections() {
		synchronized(this) {
			if (language.equals("zh")) {
				currentDirections = chineseDirections;
			} else if (language.equals("en")) {
				currentDirections = englishDirections;
			}
		}
	}
	
	private String detectLanguage() {
		SharedPreferences preferences = appContext.getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
		String lang = preferences.getString("iat_language_preference", "zh");
    	// A stored value of en_us maps to en; any other value, or a missing setting, maps to zh.
    	return lang.equals("en_us") ? "en" : "zh";	// en_us 英语
	}
	
	/**
	 * Loads the chosen direction's history on its first selection. History reads and adds on a
	 * direction throw until it has been selected this way, and i must be below
	 * getDirectionTitles().length.
	 */
	public void selectDirection(int i) {
		currentIndex = i;
		((TranslateDirection) currentDirections.get(currentIndex)).loadHistory();
	}
	
	/**
	 * Both add methods need the current direction's history to have been loaded through
	 * selectDirection.
	 */
	public void addResult (String s) {
		((TranslateDirection) currentDirections.get(currentIndex)).addResult(s);
	}
	
	public void addTranslation (String s, String label) {
		((TranslateDirection) currentDirections.get(currentIndex)).addTranslation(s, label);
	}
	
	/**
	 * Returns true only when the setting now maps to a different language. The new list's
	 * direction at the kept currentIndex has not been loaded, so callers reselect a direction
	 * before touching history.
	 */
	public boolean refreshLanguage() {
		String newLanguage = detectLanguage();
		boolean changed = false;
		if (!language.equals(newLanguage)) {
			changed = true;
			language = newLanguage;
			updateDirections();
		}
		return changed;
	}
	
	public HistoryItem getHistoryItem(int idx) {
		return ((TranslateDirection) currentDirections.get(currentIndex)).getHistoryItem(idx);
	}
	
	public String getLanguage() {
		return language;
	}
	
	/**
	 * Titles come out in list order, so position i in the array matches selectDirection(i).
	 */
	public String[] getDirectionTitles() {
		String[] title = new String[currentDirections.size()];
		for(int i = 0; i < currentDirections.size(); i++) {
			title[i] = ((TranslateDirection) currentDirections.get(i)).getTitle();
		}
		return title;
	}
	
	/**
	 * Returns an empty string for directions Baidu does not serve, and BaiduTranslator then sends
	 * nothing; getGoogleCode behaves the same for Google.
	 */
	public String getBaiduCode() {
		return ((TranslateDirection) currentDirections.get(currentIndex)).getBaiduCode();
	}

	public String getGoogleCode() {
		return ((TranslateDirection) currentDirections.get(currentIndex)).getGoogleCode();
	}
	
	public int getHistorySize() {
		return ((TranslateDirection) currentDirections.get(currentIndex)).getHistorySize();
	}
	
	/**
	 * Visits every direction in both lists, not only the current one. A direction that was never
	 * loaded cannot become dirty, so it writes nothing.
	 */
	public void saveAll() {
		Iterator it = chineseDirections.iterator();
		while (it.hasNext()) {
			((TranslateDirection) it.next()).saveHistory();
		}
		it = englishDirections.iterator();
		while (it.hasNext()) {
			((TranslateDirection) it.next()).saveHistory();
		}
	}
	
	public String getVoiceName() {
		return ((TranslateDirection) currentDirections.get(currentIndex)).getVoiceName();
	}
	
	public Locale getLocale() {
		return ((TranslateDirection) currentDirections.get(currentIndex)).getLocale();
	}
	
	public boolean hasVoice() {
		return ((TranslateDirection) currentDirections.get(currentIndex)).hasVoice();
	}
	
	/**
	 * True only for the direction whose Baidu code is en, which exists only in the Chinese list.
	 */
	public boolean isEnglish() {
		return ((TranslateDirection) currentDirections.get(currentIndex)).isEnglish();
	}
}
