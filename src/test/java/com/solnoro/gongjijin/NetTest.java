/*
 * Tests the network layer in three parts: BaseBean's four parsers against JSON in four shapes, the
 * AsyncTask path when a request is answered with a non-200 status, and AppException's mapping of
 * exception types to toast messages. The request test has no assertion of its own; waitFor fails
 * it if the expected toast never appears within its time limit.
 */
package com.solnoro.gongjijin;

import static com.solnoro.gongjijin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.entity.BaseBean;
import com.solnoro.gongjijin.entity.KnowBean;
import com.solnoro.gongjijin.entity.ListTypeBean;
import com.solnoro.gongjijin.entity.QuestionBean;
import com.solnoro.gongjijin.entity.UserDataBean;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.net.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

	@Test
	public void theFourParsersReadTheirShapes() {
		// parseList reads the type, Msg and Hash envelope plus beans from the list array.
		Result<ListTypeBean> list = BaseBean.parseList(
				"{\"type\":1,\"Msg\":\"m\",\"Hash\":\"h\",\"list\":[{\"CateName\":\"全部\",\"ListId\":\"0\"}]}", ListTypeBean.class);
		assertEquals(1, list.getType());
		assertEquals("m", list.getMsg());
		assertEquals("h", list.getHash());
		assertEquals("全部", list.list.get(0).getCateName());

		// Here type arrives as the string "0" yet reads back as int 0, and the bean's fields sit
		// at the top level beside type rather than under a key.
		Result<UserDataBean> bean = BaseBean.parseBean("{\"type\":\"0\",\"Flag\":\"0\",\"Message\":\"x\"}", UserDataBean.class);
		assertEquals(0, bean.getType());
		assertEquals("0", bean.getT().getFlag());
		assertEquals("x", bean.getT().getMessage());

		// A bare JSON array carries no type field, yet the result reports type 1; the second
		// element, lacking KnowTitle, still counts toward the size of 2.
		Result<KnowBean> array = BaseBean.parseBaseList("[{\"KnowID\":\"K1\",\"KnowTitle\":\"t\"},{\"KnowID\":\"K2\"}]", KnowBean.class);
		assertEquals(1, array.getType());
		assertEquals(2, array.list.size());
		assertEquals("t", array.list.get(0).getKnowTitle());

		// These beans come under a rows key rather than list.
		Result<QuestionBean> rows = BaseBean.parseQuestionList("{\"type\":1,\"rows\":[{\"QuesID\":\"7\"}]}", QuestionBean.class);
		assertEquals("7", rows.list.get(0).getQuesID());
	}

	@Test
	public void aRequestAnsweredOtherThan200EndsInTheToast() {
		// Nothing handles this task's result here, so the test relies on the failure being
		// reported to the user as a toast.
		new AsyncTask<String, Object>() {
			@Override
			protected Object doInBackground(int what, String... params) throws AppException {
				return BaseApplication.mApplication.task.CommonGet("http://gjj.example/api/missing", "BaseBean");
			}
		}.execute();
		// The toast text carries the HTTP status code, 404 in this case.
		waitFor(() -> "网络请求异常，错误码：404".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void failuresAreToldApart() {
		// An AppException passed to e comes back as the same instance, not wrapped again.
		AppException kept = AppException.http(500);
		assertSame(kept, AppException.e(kept));
		// UnknownHostException and ConnectException share one message, a timeout and a plain
		// IOException each get their own, and a non-IO exception such as IllegalStateException
		// gets the generic runtime message.
		Object[][] cases = { { new UnknownHostException(), "网络连接失败，请检查网络设置" },
				{ new ConnectException(), "网络连接失败，请检查网络设置" },
				{ new SocketTimeoutException(), "网络连接超时，请稍后重试" },
				{ new IOException(), "数据读取异常，请稍后重试" },
				{ new IllegalStateException(), "程序运行异常" } };
		for (Object[] c : cases) {
			// The toast is read straight after makeToast, with no looper idle in between.
			AppException.e((Exception) c[0]).makeToast(BaseApplication.mApplication);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
	}
}
