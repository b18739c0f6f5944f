/*
 * Tests the news list screens and the detail page. NewsListActivity is opened with title and
 * cateid extras, loads category tabs into title_bar with one PullToRefreshListView per tab, and
 * pages each tab with pull up for more and pull down to reset. The helpers reach those lists
 * through the private mListViewList field and count rows through the adapter that the list view
 * wraps. Clicking a row starts NewsDeatilActivity, whose newsid and time_show extras decide what
 * it loads and whether the time shows.
 */
package com.solnoro.gongjijin;

import static com.solnoro.gongjijin.Screens.field;
import static com.solnoro.gongjijin.Screens.pull;
import static com.solnoro.gongjijin.Screens.text;
import static com.solnoro.gongjijin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private static NewsListActivity open(String title, String cateid) {
		// These are the extras MainActivity's entries pass; cateid selects which category's tabs
		// load.
		Intent intent = new Intent().putExtra("title", title).putExtra("cateid", cateid);
		return Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
	}

	/**
	 * Reads the private list of per-tab lists by reflection; index i matches the i-th label in
	 * title_bar.
	 */
	private static PullToRefreshListView tab(NewsListActivity news, int i) {
		List<PullToRefreshListView> lists = field(news, NewsListActivity.class, "mListViewList");
		return lists.get(i);
	}

	/**
	 * Returns -1 while no adapter is set, so a wait on a row count cannot pass before the first
	 * page arrives; unwrapping the HeaderViewListAdapter leaves out the header and footer views,
	 * counting data rows only.
	 */
	private static int rows(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		return adapter == null ? -1 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
	}

	/**
	 * Builds the row view fresh from the wrapped adapter, so its click listener can fire without
	 * the list being laid out.
	 */
	private static View row(PullToRefreshListView list, int i) {
		ListAdapter adapter = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		return adapter.getView(i, null, list.getRefreshableView());
	}

	private static NewsDeatilActivity detail(Intent intent) {
		return Robolectric.buildActivity(NewsDeatilActivity.class, intent).setup().get();
	}

	@Test
	public void newsOpensItsTabsPagesThroughThemAndOpensAnItem() {
		NewsListActivity news = open("新闻动态", "1");
		LinearLayout bar = news.findViewById(R.id.title_bar);
		// Waits for both three tab labels and a first page of 10 rows on tab 0.
		waitFor(() -> bar.getChildCount() == 3 && rows(tab(news, 0)) == 10);
		assertEquals("全部", ((TextView) bar.getChildAt(0)).getText().toString());
		assertEquals(news.getResources().getColor(R.color.white), ((TextView) bar.getChildAt(0)).getCurrentTextColor());

		// A pull up asks for the next page, so 10 rows grow to 12; the following pull down resets
		// the tab to its first page of 10.
		pull(tab(news, 0), true);
		waitFor(() -> rows(tab(news, 0)) == 12);
		pull(tab(news, 0), false);
		waitFor(() -> rows(tab(news, 0)) == 10);

		// the second tab is pulled up before its first page has come, and each answer reaches the tab
		// that asked, though the user has moved on before it came
		bar.getChildAt(1).performClick();
		pull(tab(news, 1), true);
		((ViewPager) news.findViewById(R.id.viewPager)).setCurrentItem(2);
		waitFor(() -> rows(tab(news, 1)) == 8 && rows(tab(news, 2)) == 4);
		// Moving the pager to item 2 turns label 2 white, the colour the first label had at the
		// start.
		assertEquals(news.getResources().getColor(R.color.white), ((TextView) bar.getChildAt(2)).getCurrentTextColor());

		View first = row(tab(news, 0), 0);
		assertEquals("关于开通掌上查询服务的通知", ((TextView) first.findViewById(R.id.txt_news_title)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.txt_time).getVisibility());
		first.performClick();
		Intent opened = shadowOf(news).getNextStartedActivity();
		assertEquals("112", opened.getStringExtra("newsid"));
		// Rows in this category pass no time_show, so the detail shows the time; the organisation
		// category passes "1" and hides it.
		assertNull(opened.getStringExtra("time_show"));

		NewsDeatilActivity item = detail(opened);
		WebView web = item.findViewById(R.id.mWebView);
		// The detail content arrives asynchronously; a recorded loadDataWithBaseURL call is the
		// sign that it has been rendered.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("关于开通掌上查询服务的通知", text(item, R.id.txt_news_title));
		assertEquals("发表于：2026-10-09", text(item, R.id.txt_time));
		assertEquals(View.VISIBLE, item.findViewById(R.id.txt_time).getVisibility());
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>关于开通掌上查询服务的通知</p>"));
	}

	@Test
	public void guideAndOrganisationListTitlesOnly() {
		NewsListActivity guide = open("办事指南", "2");
		// The guide category keeps its tab strip visible, while the organisation category below
		// hides hscrollview and shows no time on its rows.
		waitFor(() -> rows(tab(guide, 0)) == 3);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.hscrollview).getVisibility());

		NewsListActivity org = open("机构设置", "3");
		waitFor(() -> rows(tab(org, 0)) == 2);
		assertEquals(View.GONE, org.findViewById(R.id.hscrollview).getVisibility());
		View first = row(tab(org, 0), 0);
		assertEquals(View.GONE, first.findViewById(R.id.txt_time).getVisibility());
		first.performClick();
		Intent opened = shadowOf(org).getNextStartedActivity();
		assertEquals("1", opened.getStringExtra("time_show"));

		NewsDeatilActivity item = detail(opened);
		// A non-empty title marks the end of the load, since this detail hides its time and the
		// web view is not checked.
		waitFor(() -> text(item, R.id.txt_news_title).length() > 0);
		assertEquals(View.GONE, item.findViewById(R.id.txt_time).getVisibility());
	}

	@Test
	public void typeZeroAnswersAreToldOf() {
		// cateid 99 and newsid 999 get type 0 answers; each screen reports this with its own toast
		// instead of showing data.
		open("新闻动态", "99");
		waitFor(() -> "获取分类失败".equals(ShadowToast.getTextOfLatestToast()));
		detail(new Intent().putExtra("newsid", "999"));
		waitFor(() -> "数据有误！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCategoryWithoutTabsShowsNoList() {
		NewsListActivity news = open("新闻动态", "4");
		// loading_layout going GONE marks the finished request; after that no tab label has been
		// added.
		waitFor(() -> news.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		assertEquals(0, ((LinearLayout) news.findViewById(R.id.title_bar)).getChildCount());
	}

	@Test
	public void centreIntroductionShowsContactsAndOpensTheMap() {
		CenterContentAtivity centre = Robolectric.buildActivity(CenterContentAtivity.class).setup().get();
		// The address text is the signal that the centre's content has loaded.
		waitFor(() -> text(centre, R.id.txt_addr).equals("地址：示例市人民路100号"));
		assertTrue(text(centre, R.id.txt_content).startsWith("\t\t\t住房公积金管理中心"));
		assertEquals("电话：12329", text(centre, R.id.txt_phone));
		centre.findViewById(R.id.btn_map).performClick();
		Intent opened = shadowOf(centre).getNextStartedActivity();
		assertEquals(MapAcivity.class.getName(), opened.getComponent().getClassName());

		// The map screen is built from the intent the centre started, and shows the same address.
		MapAcivity map = Robolectric.buildActivity(MapAcivity.class, opened).setup().get();
		assertEquals("地址：示例市人民路100号", text(map, R.id.txt_addr));
		map.findViewById(R.id.btn_map).performClick();
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// Uri.decode undoes the percent-encoding of the address in the geo URI, so it can be
		// compared as plain text.
		assertEquals("geo:0,0?q=示例市人民路100号", Uri.decode(geo.getDataString()));
	}

	@Test
	public void departmentDutiesShowWithoutTheContacts() {
		KszzActivity duties = Robolectric.buildActivity(KszzActivity.class).setup().get();
		// Departments in the content are separated by "\r\n\t\t\t", and layout_more, holding the
		// contacts, stays hidden on this screen.
		waitFor(() -> text(duties, R.id.txt_content).contains("信贷科"));
		assertTrue(text(duties, R.id.txt_content).contains("\r\n\t\t\t归集科"));
		assertEquals(View.GONE, duties.findViewById(R.id.layout_more).getVisibility());
	}
}
