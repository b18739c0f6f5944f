/*
 * Robolectric tests for login, password recovery and the fund query flow. They fill fields and
 * click buttons, wait on the asynchronous work through Screens.waitFor, then check toasts,
 * results, stored preferences and views. The fixed values checked, such as account 100200300, name
 * 张三 and three detail rows, are what these tests expect the server to return for zhangsan with
 * password 123456.
 */
package com.solnoro.gongjijin;

import static com.solnoro.gongjijin.Screens.setText;
import static com.solnoro.gongjijin.Screens.text;
import static com.solnoro.gongjijin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnoro.gongjijin.app.PreferenceHelper;
import com.solnoro.gongjijin.widget.InScrollLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Fills both fields and clicks login, returning the same screen; any network result must be
	 * awaited by the caller.
	 */
	private static LoginActivity logIn(LoginActivity login, String name, String password) {
		setText(login, R.id.edit_name, name);
		setText(login, R.id.edit_psw, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void logInSavesTheAccountAndShowsItAgain() {
		LoginActivity login = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "zhangsan", "123456");
		// Success finishes the screen, so waiting on isFinishing waits for the round trip.
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("登录成功", shadowOf(login).getResultIntent().getStringExtra("str"));
		assertEquals("100200300", PreferenceHelper.getPersonalAccount(login));
		// The hash saved at login is 32 characters long.
		assertEquals(32, PreferenceHelper.getHash(login).length());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("zhangsan", text(again, R.id.edit_name));
		// The name is restored on the next visit, but the password is neither shown nor kept in
		// preferences.
		assertEquals("", text(again, R.id.edit_psw));
		assertEquals("", PreferenceHelper.getUserPwd(again));
	}

	@Test
	public void logInRefusesEmptyFieldsAndAWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The empty-field checks toast before any request, so their text can be read at once
		// without waiting.
		logIn(login, "", "123456");
		assertEquals("登录名不能为空", ShadowToast.getTextOfLatestToast());
		logIn(login, "zhangsan", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		logIn(login, "zhangsan", "wrong");
		// The wrong-password toast arrives asynchronously; the screen stays open and no hash is
		// saved.
		waitFor(() -> "登录名或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", PreferenceHelper.getHash(login));
	}

	@Test
	public void findPasswordToastsTheServersAnswer() {
		FindPswActivity find = Robolectric.buildActivity(FindPswActivity.class).setup().get();
		// Validation runs in order: the account is checked first, then the reserved phone.
		find.findViewById(R.id.btn_sure).performClick();
		assertEquals("账户不能为空", ShadowToast.getTextOfLatestToast());
		setText(find, R.id.edit_name, "lisi");
		find.findViewById(R.id.btn_sure).performClick();
		assertEquals("预留手机号不能为空", ShadowToast.getTextOfLatestToast());

		setText(find, R.id.edit_phone, "13900000000");
		find.findViewById(R.id.btn_sure).performClick();
		// A phone that doesn't match the account keeps the screen open; the matching number
		// finishes it after the success toast.
		waitFor(() -> "预留手机号与账户不符".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(find.isFinishing());

		setText(find, R.id.edit_phone, "13800000002");
		find.findViewById(R.id.btn_sure).performClick();
		waitFor(find::isFinishing);
		assertEquals("新密码已发送到您的预留手机，请查收", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fundQueryGoesThroughLogInAndShowsTheAccount() {
		GJJQueryActivity query = Robolectric.buildActivity(GJJQueryActivity.class).setup().get();
		// With no saved hash, the query fails verification, toasts, and starts LoginActivity for a
		// result.
		waitFor(() -> "验证身份失败，请重新登录。".equals(ShadowToast.getTextOfLatestToast()));
		ShadowActivity.IntentForResult forLogin = shadowOf(query).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());

		LoginActivity login = logIn(Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get(),
				"zhangsan", "123456");
		waitFor(login::isFinishing);
		// Robolectric does not route this result between separately built activities, so it is
		// delivered by hand.
		shadowOf(query).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		waitFor(() -> text(query, R.id.txt_user01).equals("100200300"));
		assertEquals("张三", text(query, R.id.txt_user02));
		assertEquals("37570.40元", text(query, R.id.txt_user12));
		ListView details = query.findViewById(R.id.listView);
		waitFor(() -> details.getAdapter() != null);
		assertEquals(3, details.getAdapter().getCount());

		// the details tab, then a swipe back to the summary
		RadioGroup tabs = query.findViewById(R.id.mRadioGroup);
		InScrollLayout pages = query.findViewById(R.id.inScroll);
		tabs.getChildAt(1).performClick();
		// Lets the tab click and the snap animation run; computeScroll then applies the Scroller's
		// final position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		pages.computeScroll();
		assertTrue(pages.getWidth() > 0);
		// Screen 1 sits at scrollX equal to one width.
		assertEquals(pages.getWidth(), pages.getScrollX());
		long t = SystemClock.uptimeMillis();
		float y = pages.getHeight() / 2f;
		// A 220 px rightward swipe in 60 ms, far above 600 px/s, makes InScrollLayout snap back to
		// screen 0, and the first tab is then expected to be checked.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, y, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 220, y, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 240, y, 0));
		assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());

		// the close button logs out
		query.findViewById(R.id.btn_menu).performClick();
		assertTrue(query.isFinishing());
		assertEquals("", PreferenceHelper.getHash(query));
	}
}
