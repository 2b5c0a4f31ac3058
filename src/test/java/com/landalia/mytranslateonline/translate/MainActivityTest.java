package com.landalia.mytranslateonline.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.landalia.mytranslateonline.MainActivity;
import com.landalia.mytranslateonline.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void start() {
		TranslateManager.instance = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	Spinner directions() {
		return (Spinner) activity.findViewById(R.id.direction);
	}

	ListView history() {
		return (ListView) activity.findViewById(R.id.history);
	}

	void choose(int position) {
		directions().setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void send(String text) {
		((EditText) activity.findViewById(R.id.text)).setText(text);
		activity.findViewById(R.id.translate).performClick();
	}

	@Test
	public void startShowsTitlesAndFirstDirectionHistory() {
		assertEquals(19, directions().getAdapter().getCount());
		assertEquals("中->英", directions().getAdapter().getItem(0));
		assertEquals("中->文言文", directions().getAdapter().getItem(17));
		assertEquals(0, history().getAdapter().getCount());
	}

	@Test
	public void sentTextIsListedAsSourceTextAndEmptyTextIsNot() {
		send("");
		assertEquals(0, history().getAdapter().getCount());
		send("你好");
		assertEquals(1, history().getAdapter().getCount());
		String row = (String) history().getAdapter().getItem(0);
		assertTrue(row, row.matches("\\d\\d/\\d\\d/\\d\\d-\\d\\d:\\d\\d\n你好"));
	}

	@Test
	public void eachDirectionShowsItsOwnHistory() {
		choose(2);
		send("你好");
		choose(1);
		assertEquals(0, history().getAdapter().getCount());
		choose(2);
		assertEquals(1, history().getAdapter().getCount());
	}

	@Test
	public void historySavedOnPauseIsListedAfterNewStart() {
		send("早上好");
		controller.pause().stop().destroy();
		TranslateManager.instance = null;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, history().getAdapter().getCount());
		assertTrue(((String) history().getAdapter().getItem(0)).endsWith("\n早上好"));
	}
}
