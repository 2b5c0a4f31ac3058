package com.landalia.mytranslateonline.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.landalia.mytranslateonline.MainActivity;
import com.landalia.mytranslateonline.R;
import com.landalia.mytranslateonline.SettingsActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import stubs.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static HttpServer server;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TranslateServer.start(URI.create(System.getProperty("baidu.url")).getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void start() {
		TranslateManager.instance = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Ends the activity, so that its receiver leaves the broadcast manager that outlives a test. */
	@After
	public void end() {
		controller.pause().stop().destroy();
	}

	/** Lets the main thread take the answers until the list holds rows items, or 5 s pass. */
	static void await(ListView history, int rows) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (history.getCount() < rows && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	Spinner directions() {
		return activity.findViewById(R.id.direction);
	}

	ListView history() {
		return activity.findViewById(R.id.history);
	}

	String row(String labelPrefix) {
		for (int i = 0; i < history().getCount(); i++) {
			String row = (String) history().getItemAtPosition(i);
			if (row.startsWith(labelPrefix)) {
				return row.substring(row.indexOf('\n') + 1);
			}
		}
		return null;
	}

	void choose(int position) {
		directions().setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void send(String text) {
		((EditText) activity.findViewById(R.id.text)).setText(text);
		activity.findViewById(R.id.translate).performClick();
	}

	/** Opens the settings from the menu, chooses the language at index, and comes back. */
	void chooseLanguage(int index) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.getItem(0));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		((ListPreference) settings.findPreference("iat_language_preference")).setValueIndex(index);
		controller.pause().resume();
	}

	@Test
	public void startShowsTitlesAndFirstDirectionHistory() {
		assertEquals(19, directions().getAdapter().getCount());
		assertEquals("中->英", directions().getAdapter().getItem(0));
		assertEquals("中->文言文", directions().getAdapter().getItem(17));
		assertEquals(0, history().getCount());
	}

	@Test
	public void sentTextIsListedWithBothAnswers() throws Exception {
		send("");
		assertEquals(0, history().getCount());
		send("你好\n再见");
		String source = (String) history().getItemAtPosition(0);
		assertTrue(source, source.matches("\\d\\d/\\d\\d/\\d\\d-\\d\\d:\\d\\d\n你好\n再见"));
		await(history(), 3);
		assertEquals(3, history().getCount());
		assertEquals("[zh>en] 你好\n[zh>en] 再见\n", row("baidu:"));
		assertEquals("[zh-CN>en] 你好\n[zh-CN>en] 再见", row("google:"));
		assertTrue(((String) history().getItemAtPosition(1)).matches("(baidu|google):\\d+\\.\\d\\ds\n(?s).*"));
	}

	@Test
	public void longGoogleTextIsDecoded() throws Exception {
		String text = "Tom & Jerry's <cartoon> is older than most of us";
		send(text);
		await(history(), 3);
		assertEquals("[zh-CN>en] " + text, row("google:"));
	}

	@Test
	public void pageWithoutResultRecordsNothing() {
		new GoogleTranslator(activity).parseResponse("<html><body><span>no result</span></body></html>");
		assertEquals(0, history().getCount());
		assertEquals(0, TranslateManager.getInstance(null).getHistorySize());
	}

	@Test
	public void directionWithoutCodeGetsOnlyTheOtherService() throws Exception {
		choose(11);
		send("你好");
		await(history(), 2);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, history().getCount());
		assertEquals("[zh-CN>fa] 你好", row("google:"));
		choose(17);
		send("你好");
		await(history(), 2);
		assertEquals(2, history().getCount());
		assertEquals("[zh>wyw] 你好\n", row("baidu:"));
	}

	@Test
	public void eachDirectionShowsItsOwnHistory() throws Exception {
		choose(2);
		send("你好");
		await(history(), 3);
		choose(1);
		assertEquals(0, history().getCount());
		choose(2);
		assertEquals(3, history().getCount());
	}

	@Test
	public void historySavedOnPauseIsListedAfterNewStart() throws Exception {
		send("早上好");
		await(history(), 3);
		controller.pause().stop().destroy();
		TranslateManager.instance = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		assertEquals(3, history().getCount());
		assertTrue(((String) history().getItemAtPosition(0)).endsWith("\n早上好"));
		assertEquals("[zh>en] 早上好\n", row("baidu:"));
	}

	@Test
	public void languageChosenInSettingsSwapsDirectionList() throws Exception {
		chooseLanguage(1);
		assertEquals(17, directions().getAdapter().getCount());
		assertEquals("英->中", directions().getAdapter().getItem(0));
		send("hello");
		await(history(), 3);
		assertEquals("[en>zh] hello\n", row("baidu:"));
		assertEquals("[en>zh-CN] hello", row("google:"));
		chooseLanguage(0);
		assertEquals(19, directions().getAdapter().getCount());
		assertEquals("中->英", directions().getAdapter().getItem(0));
		assertEquals(0, history().getCount());
	}

	@Test
	public void refreshLanguageIsTrueOnlyWhenLanguageChanged() {
		TranslateManager manager = TranslateManager.getInstance(null);
		assertFalse(manager.refreshLanguage());
		activity.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE).edit()
				.putString("iat_language_preference", "en_us").commit();
		assertTrue(manager.refreshLanguage());
		assertFalse(manager.refreshLanguage());
	}
}
