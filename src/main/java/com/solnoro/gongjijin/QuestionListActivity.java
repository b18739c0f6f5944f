/*
 * Lists questions in a PullToRefreshListView with pulling turned off. The caller's "activity"
 * extra chooses the source. When it comes from ArtificialquestionActivity, Asyn fetches the list
 * from the server using the phone's IMEI. Otherwise the screen shows the list passed in the "list"
 * extra. The screen adds itself to MainActivity.activityList in onCreate and removes itself in
 * onDestroy.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.gongjijin.adapter.QuestionAdapter;
import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.entity.QuestionBean;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.net.Result;
import com.solnoro.gongjijin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题列表界面
 *
 */
public class QuestionListActivity extends Activity implements View.OnClickListener{

	private ImageView btn_return, btn_menu;
	private TextView txt_title;
	PullToRefreshListView listView;
	
	List<QuestionBean> list = new ArrayList<QuestionBean>();
	
	QuestionAdapter mQuestionAdapter;
	
	String activity = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_question);
		activity = getIntent().getStringExtra("activity");
		// The extra replaces the empty ArrayList, but it is only shown on the initData path.
		list = (List<QuestionBean>) getIntent().getSerializableExtra("list");
		initView();
		// The value is compared with equals, so the "activity" extra must be present.
		if (activity.equals("ArtificialquestionActivity")) {
			new Asyn().execute();
		} else {
			initData();
		}
		MainActivity.activityList.add(this);
	}

	private void initView() {

		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getResources().getString(R.string.txt_ques));
		btn_menu = (ImageView) findViewById(R.id.btn_menu);
		btn_menu.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// DISABLED means the list never triggers a refresh, so Asyn runs at most once per
		// onCreate.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	private void initData(){
		mQuestionAdapter = new QuestionAdapter(QuestionListActivity.this, list);
		listView.setAdapter(mQuestionAdapter);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		MainActivity.activityList.remove(this);
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_menu:
			startActivity(new Intent(QuestionListActivity.this, MainActivity.class));
			break;
			default:
				break;
		}
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			// The device is identified by the phone's IMEI, sent as deviceId.
			map.put("deviceId", StringUtils.GetPhoneIMEI(QuestionListActivity.this));
			return BaseApplication.mApplication.task.CommonQuestionList("http://gjj-service.example/api/GetDataHandler.ashx?type=GetQuesList", map, QuestionBean.class.getSimpleName());
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<QuestionBean> re = (Result<QuestionBean>) result;
			// On this path initData never ran, so a type other than 1 or an empty list leaves the
			// list view without any adapter and nothing is shown.
			if (re.getType() == 1) {
				if (re.list.size() > 0) {
					mQuestionAdapter = new QuestionAdapter(QuestionListActivity.this, re.list);
					listView.setAdapter(mQuestionAdapter);
				}
			}
		}
	}
}
