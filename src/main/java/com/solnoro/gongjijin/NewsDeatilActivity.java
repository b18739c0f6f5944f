/*
 * Shows one news item or search result as a title, an optional date and an HTML body in a WebView.
 * onCreate reads newsid, flag and time_show from the launching Intent, initView binds the views,
 * and initData starts an Asyn task. A non-empty flag makes that task post a search-detail request
 * keyed KnowID; otherwise it posts a news-detail request keyed newsid. The task shows
 * loading_layout before the request and hides it once the request ends, and onResult then fills
 * the views. The activity adds itself to MainActivity.activityList in onCreate and removes itself
 * in onDestroy.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.entity.BaseBean;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.net.Result;
import com.solnoro.gongjijin.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class NewsDeatilActivity extends Activity implements View.OnClickListener{

	private TextView txt_title;
	private ImageView btn_return;
	private ImageView btn_menu;
	private WebView mWebView;
	private TextView txt_news_title,txt_time;
	/**
	 * Starts empty, but onCreate overwrites it with the Intent extra, which is null when the
	 * launcher did not supply it.
	 */
	private String newsid="";
	private String flag = "";
	private String time_show = "";
	/**
	 * Request codes passed to Asyn.execute and switched on in both doInBackground and onResult, so
	 * the two switches must use the same constants.
	 */
	private final int GetNewsDetail = 0,GetSearchResultDetail=1;
	private RelativeLayout loading_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_layout);
		MainActivity.activityList.add(this);
		newsid = this.getIntent().getStringExtra("newsid");
		flag = getIntent().getStringExtra("flag");
		time_show = getIntent().getStringExtra("time_show");
		initView();
		initData();
	}
	
	private void initView(){
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		// This title is replaced by initData straight after initView returns.
		txt_title.setText(this.getResources().getString(R.string.txt_title_login));
		btn_menu = (ImageView) findViewById(R.id.btn_menu);
		btn_menu.setOnClickListener(this);
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
		txt_news_title = (TextView) findViewById(R.id.txt_news_title);
		txt_time = (TextView) findViewById(R.id.txt_time);
		// Either extra being non-empty hides the date row, and the 15 px bottom padding keeps a
		// gap under the news title instead.
		if (!StringUtils.isEmptyOrNull(this.flag)) {
			this.txt_time.setVisibility(View.GONE);
			this.txt_news_title.setPadding(0, 0, 0, 15);
		}
		if (!StringUtils.isEmptyOrNull(this.time_show)) {
			this.txt_time.setVisibility(View.GONE);
			this.txt_news_title.setPadding(0, 0, 0, 15);
		}
		mWebView = (WebView) findViewById(R.id.mWebView);	
	}

	private void initData(){
		txt_title.setText("详情");
		// Only flag picks the request; time_show affects the layout alone.
		if (!StringUtils.isEmptyOrNull(this.flag)) {
			new Asyn().execute(GetSearchResultDetail);
		}else {
			new Asyn().execute(GetNewsDetail);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_menu:
			// The main screen is started without finishing this one, so this detail screen stays
			// on the back stack.
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The int passed to execute picks the request: GetNewsDetail or GetSearchResultDetail. An
	 * unknown value posts nothing and returns null.
	 */
	class Asyn extends AsyncTask<String, Object>{

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			loading_layout.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Object doInBackground(int what, String... param)
				throws AppException {
			// Stays null for any code other than the two requests.
			Object result = null;
			switch (what) {
			case GetNewsDetail:
				Map<String, String> map_GetNewsDetail = new HashMap<String, String>();
				map_GetNewsDetail.put("newsid", newsid);
				result = BaseApplication.mApplication.task.CommonPost("http://gjj.example/api/GetDataHandler.ashx?type=GetNewDetail",
						map_GetNewsDetail, BaseBean.class.getSimpleName());
				break;
				
			case GetSearchResultDetail:
				Map<String, String> map_GetSearchResultDetail = new HashMap<String, String>();
				// The same id is sent under a different key for search results than for news
				// items.
				map_GetSearchResultDetail.put("KnowID", newsid);
				result = BaseApplication.mApplication.task.CommonPost("http://gjj.example/api/GetDataHandler.ashx?type=SearchDetail",
						map_GetSearchResultDetail, BaseBean.class.getSimpleName());
				break;

			default:
				break;
			}
			return result;
		}
		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Hides the loading overlay whether or not the request succeeded.
			loading_layout.setVisibility(View.GONE);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			// The server's HTML fragment is wrapped between header_html and foot_html: the
			// viewport is fixed to the device width with zoom off, images are capped at full
			// width, the background is transparent and text is 17px.
			String header_html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\"><style type=\"text/css\">body{max-width:100%;background:#0f0; background-color:transparent;line-height:28px} img{max-width:100%;overflow:hidden;}</style></head><body style=\"font-size:17px;font-family: helvetica;color: #3C3C3C;\">";
			String foot_html = "</body></html>";
			switch (what) {
			case GetNewsDetail:
				Result<BaseBean> news_result = (Result<BaseBean>) result;
				// A type of 1 means success; any other value shows a toast and leaves the views as
				// they were.
				if (news_result.getType() == 1) {
					txt_news_title.setText(news_result.getNewsTitle());
					txt_time.setText("发表于："+news_result.getPublicDate());
					// Empty content hides the WebView rather than loading an empty page.
					if(!StringUtils.isEmptyOrNull(news_result.getNewsContent())){
						mWebView.loadDataWithBaseURL(null, header_html+news_result.getNewsContent()+foot_html,
								"text/html", "utf-8", null);
					}else{
						mWebView.setVisibility(View.GONE);
					}
				}else{
					MainActivity.ShowText("数据有误！", NewsDeatilActivity.this);
				}
				break;

              case GetSearchResultDetail:
				Result<BaseBean> SearchResultDetail_result = (Result<BaseBean>) result;
				if (SearchResultDetail_result.getType() == 1) {
					// Search results have no date, so txt_time is left alone here; initView
					// already hid it because flag was set.
					txt_news_title.setText(SearchResultDetail_result.getKnowTitle());
					if(!StringUtils.isEmptyOrNull(SearchResultDetail_result.getKnowContent())){
						mWebView.loadDataWithBaseURL(null, header_html+SearchResultDetail_result.getKnowContent()+foot_html,
								"text/html", "utf-8", null);
					}else{
						mWebView.setVisibility(View.GONE);
					}
				}else{
					MainActivity.ShowText("数据有误！", NewsDeatilActivity.this);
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
