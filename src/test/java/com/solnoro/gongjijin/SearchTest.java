/*
 * Tests searching. TextSearchActivity offers hot words in a grid and suggestions under the edit
 * box as its text changes, and each choice or Enter starts SearcheResultActivity with a word
 * extra. The results screen pages with pull up and down and opens items in NewsDeatilActivity.
 * Voice search asks for speech recognition and forwards the first heard phrase. The results test
 * fills the AsyncTask pool with five blocking tasks so the first page is still pending when the
 * list is pulled up.
 */
package com.solnoro.gongjijin;

import static com.solnoro.gongjijin.Screens.pull;
import static com.solnoro.gongjijin.Screens.text;
import static com.solnoro.gongjijin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.entity.StringBean;
import com.solnoro.gongjijin.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private static String word(Activity from) {
		// Consumes the next started intent, checks that it targets the results screen, and returns
		// its search word.
		Intent opened = shadowOf(from).getNextStartedActivity();
		assertEquals(SearcheResultActivity.class.getName(), opened.getComponent().getClassName());
		return opened.getStringExtra("word");
	}

	private static void enter(EditText edit) {
		// Only the key-down event is sent; the edit box's Enter handling reacts to it.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void textSearchOffersHotWordsAndSuggestions() {
		TextSearchActivity search = Robolectric.buildActivity(TextSearchActivity.class).setup().get();
		GridView hot = search.findViewById(R.id.mGridView);
		// Hot words load asynchronously; the grid's adapter appears once they arrive.
		waitFor(() -> hot.getAdapter() != null);
		assertEquals(4, hot.getAdapter().getCount());
		assertEquals("公积金提取", ((StringBean) hot.getAdapter().getItem(0)).getName());
		hot.performItemClick(null, 0, 0);
		assertEquals("公积金提取", word(search));

		EditText edit = search.findViewById(R.id.edit_search);
		ListView suggestions = search.findViewById(R.id.listView);
		edit.setText("贷款");
		// Changing the text triggers a suggestion request; the list turns visible when matches
		// arrive, 2 for this word.
		waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
		assertEquals(2, suggestions.getAdapter().getCount());
		suggestions.performItemClick(null, 1, 1);
		assertEquals(((StringBean) suggestions.getAdapter().getItem(1)).getName(), word(search));
		// Enter searches the typed text itself, not a suggestion.
		enter(edit);
		assertEquals("贷款", word(search));

		edit.setText("");
		// Clearing the text hides the suggestions at once, with no wait, and Enter on empty text
		// shows a toast and starts nothing.
		assertEquals(View.GONE, suggestions.getVisibility());
		enter(edit);
		assertEquals("关键字不能未空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void aWordNoTitleHoldsHidesTheSuggestions() {
		TextSearchActivity search = Robolectric.buildActivity(TextSearchActivity.class).setup().get();
		ListView suggestions = search.findViewById(R.id.listView);
		((EditText) search.findViewById(R.id.edit_search)).setText("提取");
		waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
		((EditText) search.findViewById(R.id.edit_search)).setText("房产税");
		// A word that matches no title hides the list again once its answer arrives.
		waitFor(() -> suggestions.getVisibility() == View.GONE);
	}

	@Test
	public void resultsShowPageOnePageOnAndOpenAnItem() {
		// the request pool is held busy, so the list is pulled up before page 1 has come
		CountDownLatch hold = new CountDownLatch(1);
		// Five tasks block on the latch; the test relies on them occupying the pool so the results
		// screen's own request waits behind them.
		for (int i = 0; i < 5; i++)
			new AsyncTask<String, Object>() {
				@Override
				protected Object doInBackground(int what, String... params) throws AppException {
					try {
						hold.await();
					} catch (InterruptedException e) {
					}
					return null;
				}
			}.execute();
		Intent intent = new Intent().putExtra("word", "公积金");
		SearcheResultActivity results = Robolectric.buildActivity(SearcheResultActivity.class, intent).setup().get();
		ListView list = results.findViewById(R.id.listView);
		PullToRefreshScrollView scroll = results.findViewById(R.id.scrollview);
		// Pulled up while page 1 is still queued; the wait is for 12 rows, not page 1's 10, so the
		// early pull is served after page 1 rather than lost.
		pull(scroll, true);
		hold.countDown();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		pull(scroll, true);
		// The scroll view's tag holds the page reached; a second pull up reaches page 2 and leaves
		// the count at 12, so no further rows came.
		waitFor(() -> StringUtils.toInt(scroll.getTag()) == 2);
		assertEquals(12, list.getAdapter().getCount());
		pull(scroll, false);
		// A pull down resets the list to page 1's 10 rows.
		waitFor(() -> list.getAdapter().getCount() == 10);

		list.getAdapter().getView(0, null, list).performClick();
		Intent opened = shadowOf(results).getNextStartedActivity();
		// Result items open the detail by newsid; this detail shows no time, and its body is
		// rendered into the web view.
		assertEquals("K01", opened.getStringExtra("newsid"));
		NewsDeatilActivity item = Robolectric.buildActivity(NewsDeatilActivity.class, opened).setup().get();
		WebView web = item.findViewById(R.id.mWebView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("公积金提取需要哪些材料", text(item, R.id.txt_news_title));
		assertEquals(View.GONE, item.findViewById(R.id.txt_time).getVisibility());
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("请携带身份证"));

		// btn_other leads to asking a question by hand.
		results.findViewById(R.id.btn_other).performClick();
		assertEquals(ArtificialquestionActivity.class.getName(),
				shadowOf(results).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void voiceSearchOpensTheResultsOfWhatWasSaid() {
		TextSearchActivity search = Robolectric.buildActivity(TextSearchActivity.class).setup().get();
		search.findViewById(R.id.btn_voice).performClick();
		// The voice button starts VoiceSearchActivity and finishes the text search screen.
		Intent voiceIntent = shadowOf(search).getNextStartedActivity();
		assertEquals(VoiceSearchActivity.class.getName(), voiceIntent.getComponent().getClassName());
		assertTrue(search.isFinishing());

		VoiceSearchActivity voice = Robolectric.buildActivity(VoiceSearchActivity.class, voiceIntent).setup().get();
		// VoiceSearchActivity asks for speech recognition through startActivityForResult as soon
		// as it is set up.
		ShadowActivity.IntentForResult asked = shadowOf(voice).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("贷款额度", "贷款")));
		// Of the heard phrases the first becomes the search word, and the voice screen then
		// finishes.
		shadowOf(voice).receiveResult(asked.intent, Activity.RESULT_OK, heard);
		assertEquals("贷款额度", word(voice));
		assertTrue(voice.isFinishing());

		VoiceSearchActivity cancelled = Robolectric.buildActivity(VoiceSearchActivity.class, voiceIntent).setup().get();
		// Passing the consumed recognizer intent delivers a cancelled result, which finishes the
		// screen.
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
		// Drains every intent left recorded and asserts each is a recognizer request, so no
		// results screen was started.
		for (Intent started; (started = shadowOf(cancelled).getNextStartedActivity()) != null;)
			assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.getAction());
	}
}
