/*
 * Shows categorised news lists as swipeable pages under a scrolling tab bar. onCreate reads title
 * and cateid, and initData runs Asyn with code 0 to fetch the categories of cateid. On success,
 * initTopAndContentView builds one tab TextView and one pull-to-refresh list per category and
 * wires them to a ViewPager, and then page 1 of the first category is requested. Tab clicks and
 * page swipes both go through mOnClickListener and ModifyTextColor, which highlight the chosen tab
 * and set listid and index_position. Each list keeps its current page number in its view tag; a
 * pull down resets it to 1, a pull up raises it, and results for code 1 read it to decide whether
 * to replace the list or append to it.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.gongjijin.adapter.MyPagerAdapter;
import com.solnoro.gongjijin.adapter.NewsListAdapter;
import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.entity.ListBean;
import com.solnoro.gongjijin.entity.ListTypeBean;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.net.Result;
import com.solnoro.gongjijin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表
 */
public class NewsListActivity extends Activity implements View.OnClickListener{

	private TextView txt_title;
	private ImageView btn_return;
	private ImageView btn_menu;
	private RelativeLayout loading_layout;
	private String title,cateid;
	/**
	 * One adapter slot per category, indexed like mTextViewList and mListViewList; a null slot
	 * means that tab's list has not been filled yet.
	 */
	private NewsListAdapter[] mNewsListAdapter;
	private MyPagerAdapter mPageAdapter;
	private HorizontalScrollView horizontalScrollView;	
	private LinearLayout mHorizontalTitleLayout;	
	private ViewPager mViewPager;
	/**
	 * Parallel to mListViewList: tab i selects page i of the ViewPager.
	 */
	private List<TextView> mTextViewList =new ArrayList<TextView>();
	private List<PullToRefreshListView> mListViewList = new ArrayList<PullToRefreshListView>();
	int screenWidth,screenHeight;
	/**
	 * Index of the selected tab; pull-to-refresh requests and Asyn.tab are taken from it.
	 */
	private int index_position = 0;
	/**
	 * List id of the selected tab, sent with every refresh request.
	 */
	private String listid = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list_layout);
		MainActivity.activityList.add(this);
		screenWidth = StringUtils.getScreenWidth(this);
		screenHeight = StringUtils.getScreenHeight(this);
		title = getIntent().getStringExtra("title");
		cateid = getIntent().getStringExtra("cateid");
		initView();
		initData();
	}
	
	private void initView(){
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(this.getResources().getString(R.string.txt_title_login));
		btn_menu = (ImageView) findViewById(R.id.btn_menu);
		btn_menu.setOnClickListener(this);
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);
		mHorizontalTitleLayout = (LinearLayout) findViewById(R.id.title_bar);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		
	}

	private void initData(){
		txt_title.setText(title);
		new Asyn().execute(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_menu:
			finish();
			break;

		default:
			break;
		}
	}
	
	public void initTopAndContentView(List<ListTypeBean> list) {
		for(int i = 0 ; i < list.size(); i++){
			if(list != null){
				addTitleTextView(list.get(i).getCateName(), list.get(i).getListId());
				mNewsListAdapter = new NewsListAdapter[list.size()];
			}
		}
		for(int i = 0 ; i < mListViewList.size();i++){
			// Every list starts with page tag "1". Pull up later stores an Integer, so readers
			// call toString before parsing to handle both kinds.
			mListViewList.get(i).setTag("1");
			mListViewList.get(i).setMode(PullToRefreshBase.Mode.BOTH);
		}
		mPageAdapter = new MyPagerAdapter(mListViewList,0);
		for (int i = 0; i < mTextViewList.size(); i++) {
			// Tab width is a quarter of (screen width − 30) px, so about four tabs fit across; on
			// a 1080 px screen each tab is 262 px.
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((screenWidth-30)/4, LinearLayout.LayoutParams.MATCH_PARENT);
			mTextViewList.get(i).setLayoutParams(ll);
			mTextViewList.get(i).setOnClickListener(mOnClickListener);
			mListViewList.get(i).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		        	// This uses index_position and listid, not the list this listener belongs to,
		        	// so it relies on the pulled list being the selected tab.
		        	mListViewList.get(index_position).setTag("1");
		        	new Asyn().execute(1, listid,"1");
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					// A tag of "1" gives page 2, which is stored back as an Integer and sent as
					// index "2".
					int page= Integer.parseInt(mListViewList.get(index_position).getTag().toString())+1;
					mListViewList.get(index_position).setTag(page);
					new Asyn().execute(1, listid,String.valueOf(page));
				}
			});
			mHorizontalTitleLayout.addView(mTextViewList.get(i));
		}
        // For this one title the tab bar is hidden and only the pages remain.
        if (title.equals("机构设置") ) {
        	horizontalScrollView.setVisibility(View.GONE);
		}
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// mOnClickListener sets index_position before calling setCurrentItem, so the page
				// change it causes returns here instead of clicking the tab again.
				if (index_position == position) {
					return;
				}
				index_position = position;
				mOnClickListener.onClick(mTextViewList.get(position));
	        	for (int i = 0; i < mHorizontalTitleLayout.getChildCount(); i++) {// 获取偏移量
	        		View checkView = mHorizontalTitleLayout.getChildAt(index_position);
	        		int length = checkView.getMeasuredWidth();
	        		// Scroll offset that centres the selected tab: a tab at left 500 with width
	        		// 260 on a 1080 px screen gives 500 + 130 − 540 = 90.
	        		int x = checkView.getLeft() + length / 2 - screenWidth / 2;
	        		horizontalScrollView.smoothScrollTo(x, 0);
	        	}
	        	
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
    public void addTitleTextView(String Typename,String id){
    	mTextViewList.add(getTextView(Typename,id));
    	mListViewList.add((PullToRefreshListView) LayoutInflater.from(NewsListActivity.this).inflate(R.layout.layout_pulltorefreshlistview, null));
    }
    
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ModifyTextColor(v);
			index_position = mTextViewList.indexOf(v);
			mViewPager.setCurrentItem(index_position);
		}
	};
    
	private TextView getTextView(String title,String id){
    	TextView tv =(TextView) LayoutInflater.from(this).inflate(R.layout.musician_part_textview, null);
    	tv.setText(title);
    	tv.setTag(id);
    	// The tab whose list id is "0" starts highlighted; the others keep the layout's default
    	// look.
    	if (id.equals("0")) {
    		tv.setTextColor(tv.getResources().getColor(R.color.white));
    		tv.setBackgroundResource(R.drawable.bg_title_enter);
		}
    	return tv;
    }
    
	@SuppressWarnings("deprecation")
	private void ModifyTextColor(View v){
		for(int i = 0 ; i < mTextViewList.size(); i++){
			if(v == mTextViewList.get(i)){ 
				mTextViewList.get(i).setTextColor(mTextViewList.get(i).getResources().getColor(R.color.white));
				mTextViewList.get(i).setBackgroundResource(R.drawable.bg_title_enter);
				// The tab's tag is the category list id that getTextView stored, so it becomes the
				// id used for later refreshes.
				listid = mTextViewList.get(i).getTag().toString();
				index_position=i;
				// Only a tab without an adapter fetches page 1, so returning to a loaded tab keeps
				// its list and scroll state.
				if (mNewsListAdapter[index_position]==null) {
					new Asyn().execute(1, listid,"1");
				}
			}else{
				mTextViewList.get(i).setTextColor(v.getResources().getColor(R.color.black));
				mTextViewList.get(i).setBackgroundResource(R.drawable.bg_title_default);
			}
			
		}
	}
	
	class Asyn extends AsyncTask<String, Object>{

		// The tab that was selected when the request was made; its answer goes back to that tab.
		private final int tab = index_position;

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			loading_layout.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Object doInBackground(int what, String... param)
				throws AppException {
			Object result = null;
			switch (what) {
			case 0:
				Map<String, String> map_getNewsCate = new HashMap<String, String>();
				map_getNewsCate.put("cateid", cateid);
				result = BaseApplication.mApplication.task.CommonPost("http://gjj.example/api/GetDataHandler.ashx?type=getNewsCate",
						map_getNewsCate, ListTypeBean.class.getSimpleName());
				break;
				
			case 1:
				Map<String, String> map_getNewsList = new HashMap<String, String>();
				map_getNewsList.put("cateid", cateid);
				// For code 1, param[0] is the list id and param[1] is the page index as a string.
				map_getNewsList.put("listid", param[0]);
				map_getNewsList.put("index", param[1]);
				map_getNewsList.put("page", "10");
				result = BaseApplication.mApplication.task.CommonPost("http://gjj.example/api/GetDataHandler.ashx?type=getNewsList",
						map_getNewsList, ListBean.class.getSimpleName());
				break;

			default:
				break;
			}
			return result;
		}
		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			loading_layout.setVisibility(View.GONE);
			// Only list requests (code 1) run loadFailed on failure; a failed category request
			// just hides the overlay.
			if (!isSuccess && what == 1) {
				loadFailed();
			}
		}

		// A failed load ends the refresh, and a pull up gives back the page it had counted, so the
		// next pull up asks for that page again.
		private void loadFailed() {
			// For example, a tag of 3 drops to 2, while a tag of 1 stays at 1.
			int index = Integer.parseInt(mListViewList.get(tab).getTag().toString());
			if (index > 1) {
				mListViewList.get(tab).setTag(index - 1);
			}
			mListViewList.get(tab).onRefreshComplete();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case 0:
				Result<ListTypeBean> list_type_result = (Result<ListTypeBean>) result;
				if (list_type_result.getType() == 1) {
					 initTopAndContentView(list_type_result.list);
					 // The first category's page 1 is requested straight away, when there is one.
					 if (list_type_result.list.size() > 0) {
						 // The request starts while index_position is still 0, so its answer goes
						 // to the first tab.
						 new Asyn().execute(1, list_type_result.list.get(0).getListId(),"1");
					 }
				}else{
					MainActivity.ShowText("获取分类失败", NewsListActivity.this);
				}
				break;
				
			case 1:
				Result<ListBean> list_result = (Result<ListBean>) result;
				if (list_result.getType() == 1) {
					// The page number is read from the tab that made the request. Its first answer
					// starts its list, even if a pull up has already raised that number.
					int index = Integer.parseInt(mListViewList.get(tab).getTag().toString());
					if (index==1 || mNewsListAdapter[tab]==null) {
						if (mNewsListAdapter[tab]!=null) {
							mNewsListAdapter[tab].clear();
						}
						// These two titles build the adapter with mode 0 and every other title
						// uses mode 1.
						if (title.equals("机构设置") || title.equals("办事指南")) {
							mNewsListAdapter[tab] = new NewsListAdapter(NewsListActivity.this, list_result.list,0);
						}else{
							mNewsListAdapter[tab] = new NewsListAdapter(NewsListActivity.this, list_result.list,1);
						}
						// A fresh adapter is set on the list, replacing the old one.
						mListViewList.get(tab).setAdapter(mNewsListAdapter[tab]);
						mNewsListAdapter[tab].notifyDataSetChanged();
						mListViewList.get(tab).onRefreshComplete();
					}else{
						// An empty later page adds nothing but still ends the refresh; the tag
						// keeps the raised page number.
						if(list_result.list.size()>0){
							mNewsListAdapter[tab].addAll(list_result.list);
							mNewsListAdapter[tab].notifyDataSetChanged();
						}
						mListViewList.get(tab).onRefreshComplete();
					}
					
				}else{
					loadFailed();
				}
				break;

			default:
				break;
			}
		
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the entry keeps the shared list from holding this finished activity.
		MainActivity.activityList.remove(this);
	};
	
}
