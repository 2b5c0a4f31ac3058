package com.landalia.mytranslateonline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.landalia.mytranslateonline.translate.BaiduTranslator;
import com.landalia.mytranslateonline.translate.GoogleTranslator;
import com.landalia.mytranslateonline.translate.HistoryItem;
import com.landalia.mytranslateonline.translate.TranslateManager;

/**
 * The start screen: creates the manager and both translators, and joins them to the direction
 * chooser, the text field and the history list.
 */
public class MainActivity extends Activity {
	public static final String TRANSLATION_RESULT_ACTION = "com.landalia.mytranslateonline.TRANSLATION_RESULT";

	private TranslateManager manager;
	private BaiduTranslator baiduTranslator;
	private GoogleTranslator googleTranslator;
	private Spinner directionSpinner;
	private EditText inputText;
	private ArrayAdapter<String> historyAdapter;

	private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showHistory();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		manager = TranslateManager.getInstance(getApplicationContext());
		baiduTranslator = new BaiduTranslator(this);
		googleTranslator = new GoogleTranslator(this);

		directionSpinner = findViewById(R.id.direction);
		inputText = findViewById(R.id.text);
		historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.history)).setAdapter(historyAdapter);
		showDirections();

		directionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				manager.selectDirection(position);
				showHistory();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.translate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				translate(inputText.getText().toString());
			}
		});
		LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver,
				new IntentFilter(TRANSLATION_RESULT_ACTION));
	}

	/**
	 * Fills the chooser from the current list. The first direction is selected before its history
	 * is read.
	 */
	private void showDirections() {
		directionSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, manager.getDirectionTitles()));
		manager.selectDirection(0);
		showHistory();
	}

	private void showHistory() {
		historyAdapter.clear();
		for (int i = 0; i < manager.getHistorySize(); i++) {
			HistoryItem item = manager.getHistoryItem(i);
			historyAdapter.add(item.getLabel() + "\n" + item.getText());
		}
	}

	/**
	 * Records the text in the current direction and sends it to both services. Google names
	 * Chinese "zh-CN".
	 */
	private void translate(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		manager.addResult(text);
		showHistory();
		String language = manager.getLanguage();
		baiduTranslator.setSourceLang(language);
		googleTranslator.setSourceLang(language.equals("zh") ? "zh-CN" : language);
		baiduTranslator.setTargetLang(manager.getBaiduCode());
		googleTranslator.setTargetLang(manager.getGoogleCode());
		baiduTranslator.translateText(text);
		googleTranslator.translateText(text);
	}

	/**
	 * A language changed in the settings swaps in the other direction list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (manager.refreshLanguage()) {
			showDirections();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.settings);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, SettingsActivity.class));
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.saveAll();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
		super.onDestroy();
	}
}
