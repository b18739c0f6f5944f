/*
 * Checks the home screen under Robolectric. Building MainActivity puts it in the static
 * activityList. An update dialog appears once an answer has come in, and accepting it starts an
 * activity whose data is the package download URL. Each entry button then starts its own screen
 * with the expected title and cateid extras.
 */
package com.solnoro.gongjijin;

import static com.solnoro.gongjijin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void entriesOpenTheirScreensAndTheNewerVersionIsToldOf() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(true, MainActivity.activityList.contains(activity));

		// The dialog comes only after a background answer has been posted to the main looper, so
		// the looper is run until some dialog exists rather than read once.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted by the positive button's handler has run
		// before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://update-server.example/updateapp/gongjijin.apk",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Each row holds the button id, the expected target class, and the expected title and
		// cateid extras; null means the extra must be absent, since getStringExtra returns null
		// for a missing key.
		Object[][] entries = {
				{ R.id.btn_gjjcx, GJJQueryActivity.class, null, null },
				{ R.id.btn_xwdt, NewsListActivity.class, "新闻动态", "1" },
				{ R.id.btn_bszn, NewsListActivity.class, "办事指南", "2" },
				{ R.id.btn_jgsz, NewsListActivity.class, "机构设置", "3" },
				{ R.id.btn_zxjj, CenterContentAtivity.class, null, null },
				{ R.id.btn_kszz, KszzActivity.class, null, null },
				{ R.id.btn_znss, TextSearchActivity.class, null, null } };
		for (Object[] entry : entries) {
			activity.findViewById((Integer) entry[0]).performClick();
			// getNextStartedActivity consumes the recorded intent, so each click's intent is taken
			// before the next click, and the update intent read earlier cannot be mistaken for an
			// entry's.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
			assertEquals(entry[2], started.getStringExtra("title"));
			assertEquals(entry[3], started.getStringExtra("cateid"));
		}
	}
}
