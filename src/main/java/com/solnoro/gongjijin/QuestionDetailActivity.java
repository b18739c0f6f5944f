/*
 * Shows one question and its reply. onCreate reads the question id from the Intent, registers the
 * screen in MainActivity.activityList and starts Asyn, which posts the id and fills five text
 * views from the returned QuestionDetailBean. The loading overlay is shown in onPreExecute and
 * hidden in onPreResult. The back key and the return button follow one rule: if a MainActivity is
 * still in activityList the screen just finishes, otherwise it opens MainActivity first. onDestroy
 * removes the screen from the list so that lookup stays accurate.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.entity.QuestionDetailBean;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.net.Result;

import java.util.HashMap;
import java.util.Map;

public class QuestionDetailActivity extends Activity implements View.OnClickListener{

	private ImageView btn_return, btn_menu;
	private TextView txt_title;
	private RelativeLayout loading_layout;
	TextView txt_ques_time, txt_ques_content, txt_re_time, txt_re_name, txt_re_content;
	
	String id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_question_detail);
		// id must be set before initData, because Asyn's background step sends it as quesid.
		id = getIntent().getStringExtra("id");
		MainActivity.activityList.add(this);
		initView();
		initData();
	}

	private void initView() {

		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getResources().getString(R.string.txt_ques_detail));
		btn_menu = (ImageView) findViewById(R.id.btn_menu);
		btn_menu.setOnClickListener(this);
		
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
		txt_ques_time = (TextView) findViewById(R.id.txt_ques_time);
		txt_ques_content = (TextView) findViewById(R.id.txt_ques_content);
		txt_re_time = (TextView) findViewById(R.id.txt_re_time);
		txt_re_name = (TextView) findViewById(R.id.txt_re_name);
		txt_re_content = (TextView) findViewById(R.id.txt_re_content);
	}

	private void initData(){
		new Asyn().execute();
	}
	
	class Asyn extends AsyncTask<String, Object> {
		
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			loading_layout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("quesid", id);
			return BaseApplication.mApplication.task.CommonPostBean("http://gjj-service.example/api/GetDataHandler.ashx?type=GetQuesDetail", map, QuestionDetailBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The overlay is hidden whatever isSuccess is, so a failed request does not leave it
			// covering the page.
			loading_layout.setVisibility(View.GONE);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<QuestionDetailBean> re = (Result<QuestionDetailBean>) result;
			// Only type 1 fills the fields; any other type leaves the views as the layout set
			// them.
			if (re.getType() == 1) {
				QuestionDetailBean bean = re.getT();
				txt_ques_time.setText("提问时间：" + bean.getQuesDate());
				txt_ques_content.setText("提问内容：" + bean.getQuesContent());
				txt_re_time.setText("回复时间：" + bean.getReplyDate());
				txt_re_name.setText("回复人：" + bean.getReplyBy());
				txt_re_content.setText("回复内容：" + bean.getReplyContent());
			}
		}
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dis = false;
		// Only the key-down of Back is handled and consumed; its key-up and all other keys go to
		// the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (HasThisActivity("com.solnoro.gongjijin.MainActivity")) {
				finish();
			} else {
				startActivity(new Intent(QuestionDetailActivity.this,
						MainActivity.class));
				finish();
			}
			dis = true;
		} else {
			dis = super.dispatchKeyEvent(event);
		}
		return dis;
	}
	
	/**
	 * Returns true as soon as one registered activity's fully qualified class name equals
	 * activity_name; an empty list gives false.
	 */
	public boolean HasThisActivity(String activity_name) {
		for (Activity ac : MainActivity.activityList) {
			if (ac.getClass().getName().equals(activity_name))
				return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.btn_return:
			if (HasThisActivity("com.solnoro.gongjijin.MainActivity")) {
				finish();
			} else {
				startActivity(new Intent(QuestionDetailActivity.this,
						MainActivity.class));
				finish();
			}
			break;
		case R.id.btn_menu:
			// Opens MainActivity without finishing, so this screen is not removed here and stays
			// in activityList until it is destroyed.
			startActivity(new Intent(QuestionDetailActivity.this, MainActivity.class));
			break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Removing the screen here keeps HasThisActivity from counting activities that are already
		// gone.
		MainActivity.activityList.remove(this);
	}
}
