/*
 * Helpers shared by the tests. waitFor polls a condition while running the main looper, text and
 * setText read and write a TextView by id, pull fires a pull-to-refresh view's listener directly,
 * and field reads a private field by reflection.
 */
package com.solnoro.gongjijin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a request's answer has reached the screen, and reads screens. */
final class Screens {

	static void waitFor(BooleanSupplier shown) {
		// Polls for up to 20 seconds, idling the main looper then sleeping 20 ms between checks so
		// answers posted from background threads get delivered; a condition already true returns
		// after the first idle.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (shown.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached only when the deadline passes, failing the test with an AssertionError.
		fail("the screen did not show the answer in time");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** What a pull down (or up) on the view does once released: its screen's refresh listener. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pull(PullToRefreshBase view, boolean up) {
		// The listener comes from the view's private field and is called straight away, skipping
		// the pull gesture itself; up selects onPullUpToRefresh.
		PullToRefreshBase.OnRefreshListener2 listener = field(view, PullToRefreshBase.class, "mOnRefreshListener2");
		if (up)
			listener.onPullUpToRefresh(view);
		else
			listener.onPullDownToRefresh(view);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, Class<?> cls, String name) {
		try {
			// getDeclaredField searches only cls, not its superclasses, so callers pass the
			// declaring class, such as PullToRefreshBase rather than the concrete view class.
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			// A missing field or refused access becomes an AssertionError, failing the calling
			// test.
			throw new AssertionError(e);
		}
	}
}
