/*
 * Has no layout of its own. onCreate immediately launches the system speech recognizer for
 * free-form Mandarin, and onActivityResult opens the search results screen with the top match as
 * "word". The screen finishes whatever the outcome.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * 语音搜索：由系统语音识别取得关键字，打开搜索结果
 */
public class VoiceSearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.activityList.add(this);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		// Request code 0 is not checked in onActivityResult, so any returned result is handled the
		// same way.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first, most likely transcription is used; an empty or missing list opens
			// nothing.
			if (results != null && results.size() > 0) {
				startActivity(new Intent(this, SearcheResultActivity.class).putExtra("word", results.get(0)));
			}
		}
		// Finishing on every path, including cancel, returns the user to the previous screen.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainActivity.activityList.remove(this);
	}
}
