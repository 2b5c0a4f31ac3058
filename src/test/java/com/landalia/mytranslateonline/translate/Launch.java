package com.landalia.mytranslateonline.translate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.landalia.mytranslateonline.MainActivity;
import com.landalia.mytranslateonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, for the README's start command (not a test:
 * surefire's default run leaves it out). -Ddirection=N chooses a direction, -Dtext=... is typed
 * and sent; then it prints the chosen title and the history rows on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner directions = activity.findViewById(R.id.direction);
		ListView history = activity.findViewById(R.id.history);
		directions.setSelection(Integer.getInteger("direction", 0));
		shadowOf(Looper.getMainLooper()).idle();
		String text = System.getProperty("text");
		if (text != null) {
			int rows = history.getCount() + 3;
			((EditText) activity.findViewById(R.id.text)).setText(text);
			activity.findViewById(R.id.translate).performClick();
			MainActivityTest.await(history, rows);
		}
		System.out.println(directions.getSelectedItem());
		for (int i = 0; i < history.getCount(); i++) {
			System.out.println(history.getItemAtPosition(i));
		}
	}
}
