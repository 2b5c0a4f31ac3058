package com.landalia.mytranslateonline.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TranslateDirectionTest {
	Context context = RuntimeEnvironment.getApplication();

	TranslateDirection load() {
		TranslateDirection direction = new TranslateDirection(context);
		direction.setHistoryFileName("zh_en.dat");
		direction.loadHistory();
		return direction;
	}

	@Test
	public void saveKeepsNewestHundredItems() {
		TranslateDirection direction = load();
		for (int i = 0; i < 105; i++) {
			direction.addResult("text " + i);
		}
		direction.saveHistory();
		TranslateDirection reloaded = load();
		assertEquals(100, reloaded.getHistorySize());
		assertEquals("text 5", reloaded.getHistoryItem(0).getText());
		assertEquals("text 104", reloaded.getHistoryItem(99).getText());
	}

	@Test
	public void missingOrUnreadableFileGivesEmptyHistory() throws Exception {
		assertEquals(0, load().getHistorySize());
		FileOutputStream out = context.openFileOutput("zh_en.dat", Context.MODE_PRIVATE);
		out.write("not a history".getBytes("UTF-8"));
		out.close();
		assertEquals(0, load().getHistorySize());
		// An empty file ends the stream without a message; on a device, Log.e throws on null.
		context.openFileOutput("zh_en.dat", Context.MODE_PRIVATE).close();
		assertEquals(0, load().getHistorySize());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TranslateInfo")) {
			assertNotNull(item.msg);
		}
	}
}
