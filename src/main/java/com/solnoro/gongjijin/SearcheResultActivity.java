/*
 * Shows search results for the "word" extra page by page in a pull-to-refresh scroll view. The
 * scroll view's tag holds the current page index. initData and a pull down set it to 1, a pull up
 * advances it, and Asyn sends it as index. onResult reads the same tag to decide whether to
 * replace or extend the adapter. onPreResult and an empty page move the tag back, so the tag must
 * be set before each request starts.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solnoro.gongjijin.adapter.SearchResultAdapter;
import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.entity.KnowBean;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.net.Result;
import com.solnoro.gongjijin.util.StringUtils;
import com.solnoro.gongjijin.widget.MyListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果界面
 *
 */
public class SearcheResultActivity extends Activity implements View.OnClickListener{

	private ImageView btn_return, btn_menu;
	private TextView txt_title, btn_other;
	private PullToRefreshScrollView mScrollView;
	private MyListView listView;
	
	private SearchResultAdapter mSearchResultAdapter;
	/**
	 * The search term from the Intent, sent unchanged with every page request.
	 */
	private String word;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_layout);
		MainActivity.activityList.add(this);
		word = getIntent().getStringExtra("word");
		initView();
		initData();
		
	}

	private void initView() {

		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		// This title is replaced with the search-result text in initData.
		txt_title.setText(getResources().getString(R.string.txt_title_login));
		btn_menu = (ImageView) findViewById(R.id.btn_menu);
		btn_menu.setOnClickListener(this);
		btn_other = (TextView) findViewById(R.id.btn_other);
		btn_other.setOnClickListener(this);
		
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		listView = (MyListView) findViewById(R.id.listView);
		
		// BOTH enables the two gestures: pull down reloads page 1 and pull up asks for the next
		// page.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

				// Setting the tag to 1 before the request makes onResult rebuild the adapter
				// instead of appending.
				mScrollView.setTag("1");
				new Asyn().execute("1");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

				// Example: tag 2 gives request index 3; the tag is advanced before the result
				// arrives and rolled back if the page is empty or the load fails.
				int mCurrentindex = StringUtils.toInt(mScrollView.getTag()) + 1;
				mScrollView.setTag(mCurrentindex);
				new Asyn().execute(String.valueOf(mCurrentindex));
			}
		});
		
	}

	private void initData(){
		txt_title.setText("搜索结果");
		// The first load is page 1: the tag is set so that onResult takes its page-1 branch.
		mScrollView.setTag("1");
		new Asyn().execute("1");
	}
	
	
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_menu:
			startActivity(new Intent(SearcheResultActivity.this, MainActivity.class));
			break;
		case R.id.btn_other:
			startActivity(new Intent(SearcheResultActivity.this, ArtificialquestionActivity.class));
			break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		MainActivity.activityList.remove(this);
	}
	
	class Asyn extends AsyncTask<String, Object> {
		 
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("word", word);
			// params[0] is the page string given to execute, such as "1" from a refresh or "3"
			// from a pull up; page is always sent as 10.
			map.put("index", params[0]);
			map.put("page", "10");
			return BaseApplication.mApplication.task.CommonPostList("http://gjj-service.example/api/GetDataHandler.ashx?type=SearchKnow", map, KnowBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// A failed load ends the refresh, and a pull up gives back the page it had counted.
			if (!isSuccess) {
				// The tag may hold the String "1" or an Integer, and both are read through
				// StringUtils.toInt. Page 1 is never moved below 1: for example, a failed pull up
				// from 2 to 3 sets the tag back to 2.
				int mCurrentindex = StringUtils.toInt(mScrollView.getTag());
				if (mCurrentindex > 1) {
					mScrollView.setTag(mCurrentindex - 1);
				}
				mScrollView.onRefreshComplete();
			}
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<KnowBean> re = (Result<KnowBean>) result;
			int mCurrentindex = StringUtils.toInt(mScrollView.getTag());
			// Page 1 replaces the adapter so a refresh drops earlier pages; later pages append to
			// the existing one. The first answer starts the list, even after an early pull up.
			if (mCurrentindex == 1 || mSearchResultAdapter == null) {
				if (mSearchResultAdapter != null) {
					mSearchResultAdapter.clear();
				}

				// The adapter is created even when re.list is empty, so a search with no hits
				// shows an empty list rather than earlier results.
				mSearchResultAdapter = new SearchResultAdapter(SearcheResultActivity.this, re.list);
				listView.setAdapter(mSearchResultAdapter);
				mScrollView.onRefreshComplete();
				mSearchResultAdapter.notifyDataSetChanged();
			} else {
				if (re.list.size() > 0) {
					mSearchResultAdapter.addAll(re.list);
					mSearchResultAdapter.notifyDataSetChanged();
				} else {
					// Example: tag 3 with an empty reply goes back to 2, so the next pull up asks
					// for page 3 again.
					mCurrentindex -= 1;
					mScrollView.setTag(mCurrentindex);
				}
				// Both branches end the refresh so the pull indicator does not stay active.
				mScrollView.onRefreshComplete();
			}
		}
	}
}
