/*
 * Tests the question flow. ArtificialquestionActivity picks a category from a popup, checks and
 * submits a question, then finishes and opens QuestionListActivity, where the newest question
 * heads the list and opens QuestionDetailActivity by id. Before each test a fixed device id is set
 * on the telephony service and the static MainActivity.activityList is cleared. The back test
 * depends on whether a home screen is in that list.
 */
package com.solnoro.gongjijin;

import static com.solnoro.gongjijin.Screens.setText;
import static com.solnoro.gongjijin.Screens.text;
import static com.solnoro.gongjijin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.solnoro.gongjijin.entity.QuestionBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

	@Before
	public void thisPhone() {
		Context app = RuntimeEnvironment.getApplication();
		// A fixed device id, so the question submitted and the list read afterwards belong to the
		// same phone on every run.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// activityList is static and outlives each test's activities; clearing it lets the back
		// test start with no home screen registered.
		MainActivity.activityList.clear();
	}

	/**
	 * Sets both fields before the click, so each call replaces whatever the previous call left.
	 */
	private static ArtificialquestionActivity submit(ArtificialquestionActivity ask, String num, String content) {
		setText(ask, R.id.edit_num, num);
		setText(ask, R.id.edit_content, content);
		ask.findViewById(R.id.btn_submmit).performClick();
		return ask;
	}

	private static QuestionDetailActivity detail(String id) {
		Intent intent = new Intent().putExtra("id", id);
		return Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
	}

	@Test
	public void aSubmittedQuestionJoinsThisPhonesList() {
		ArtificialquestionActivity ask = Robolectric.buildActivity(ArtificialquestionActivity.class).setup().get();
		ask.findViewById(R.id.btn_classify).performClick();
		// The popup is built once the categories have loaded, so the wait covers both its creation
		// and its showing.
		waitFor(() -> ask.pop != null && ask.pop.isShowing());
		ListView categories = ask.pop.getContentView().findViewById(R.id.listview);
		assertEquals(4, categories.getAdapter().getCount());
		// Clicking position 2 sets the button's label to that category and dismisses the popup.
		categories.performItemClick(null, 2, 2);
		assertEquals("贷款", text(ask, R.id.btn_classify));
		assertFalse(ask.pop.isShowing());

		submit(ask, "110101199001011234", "贷款可以提前还吗？");
		// A successful submit finishes the activity, which serves as the wait signal; it also
		// starts the list screen with its own name in the activity extra.
		waitFor(ask::isFinishing);
		assertEquals("提交成功，请等待中心回复", ShadowToast.getTextOfLatestToast());
		Intent opened = shadowOf(ask).getNextStartedActivity();
		assertEquals("ArtificialquestionActivity", opened.getStringExtra("activity"));

		QuestionListActivity mine = Robolectric.buildActivity(QuestionListActivity.class, opened).setup().get();
		waitFor(() -> mine.listView.getRefreshableView().getAdapter() != null);
		QuestionBean newest = mine.mQuestionAdapter.getItem(0);
		assertEquals("贷款可以提前还吗？", newest.getQuesContent());
		// The list holds more than the new question, so only a lower bound of 3 is checked.
		assertTrue(mine.mQuestionAdapter.getCount() >= 3);
		mine.mQuestionAdapter.getView(0, null, mine.listView.getRefreshableView()).performClick();
		String id = shadowOf(mine).getNextStartedActivity().getStringExtra("id");
		assertEquals(newest.getQuesID(), id);

		QuestionDetailActivity asked = detail(id);
		waitFor(() -> text(asked, R.id.txt_ques_content).equals("提问内容：贷款可以提前还吗？"));
		// No reply has been given yet, so the reply line shows only its label.
		assertEquals("回复内容：", text(asked, R.id.txt_re_content));
	}

	@Test
	public void submitRefusesEachEmptyField() {
		ArtificialquestionActivity ask = Robolectric.buildActivity(ArtificialquestionActivity.class).setup().get();
		// Fields are checked in order ID number, category, description, and each call stops at the
		// first empty one; no call finishes the activity.
		submit(ask, "", "问题");
		assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
		submit(ask, "110101199001011234", "问题");
		assertEquals("请选择问题分类", ShadowToast.getTextOfLatestToast());
		// Setting str_classify directly passes the category check, as choosing from the popup
		// would.
		ask.str_classify = "1";
		submit(ask, "110101199001011234", "");
		assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());
	}

	@Test
	public void anAnsweredQuestionShowsItsReply() {
		QuestionDetailActivity answered = detail("1");
		waitFor(() -> text(answered, R.id.txt_re_name).equals("回复人：归集科"));
		assertEquals("提问时间：2026-11-20 09:30:00", text(answered, R.id.txt_ques_time));
		assertEquals("回复内容：可以，连续足额缴存满3个月即可申请租房提取。", text(answered, R.id.txt_re_content));
	}

	@Test
	public void backFromADetailStartsTheHomeScreenOnlyWhenItIsGone() {
		QuestionDetailActivity alone = detail("2");
		// With activityList empty, back on a detail finishes it and starts MainActivity; once a
		// MainActivity has been built and registered, the return button only finishes the detail.
		alone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(alone.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(alone).getNextStartedActivity().getComponent().getClassName());

		Robolectric.buildActivity(MainActivity.class).setup();
		QuestionDetailActivity withHome = detail("2");
		withHome.findViewById(R.id.btn_return).performClick();
		assertTrue(withHome.isFinishing());
		assertNull(shadowOf(withHome).getNextStartedActivity());
	}
}
