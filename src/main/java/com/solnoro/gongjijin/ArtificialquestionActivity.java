/*
 * Collects a question from the user (an ID card number, a category and a description) and posts it
 * with the device ID and the stored push token. Categories load lazily: the first tap on the
 * category field fetches them with request 0, and later taps toggle a dropdown popup built from
 * the cached list. Submit checks the three fields, makes sure a push registration ID is stored,
 * and then sends request 1. When the server accepts the question, the screen closes and
 * QuestionListActivity opens.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.solnoro.gongjijin.adapter.ClassifyAdapter;
import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.app.PreferenceHelper;
import com.solnoro.gongjijin.entity.BaseBean;
import com.solnoro.gongjijin.entity.ClassifyBean;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.net.Result;
import com.solnoro.gongjijin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人工提问
 */
public class ArtificialquestionActivity extends Activity implements View.OnClickListener{

	private ImageView btn_return;
	private ImageView btn_menu;

	private TextView txt_title;

	private RelativeLayout loading_layout;

	EditText edit_num;
	EditText btn_classify;

	EditText edit_content;

	TextView btn_submmit;

	PopupWindow pop;

	/**
	 * Cached categories; while this is empty, a tap on the category field starts a fetch instead
	 * of opening the popup.
	 */
	List<ClassifyBean> list = new ArrayList<>();

	/**
	 * Key of the chosen category, sent as KnowType while the field shows its label; an empty key
	 * blocks submit.
	 */
	String str_classify = "";

	int index = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_submmit_question);

		initView();

		// Saves the registration ID only when no token is stored yet; the ID may still be empty
		// this early, which submit checks again.
		if (StringUtils.isEmptyOrNull(PreferenceHelper.GetToken(getApplicationContext()))) {
			String  str_id = JPushInterface.getRegistrationID(getApplicationContext());
			PreferenceHelper.SaveToken(getApplicationContext(),str_id);
		}

	}

	private void initView() {

		btn_return = (ImageView) findViewById(R.id.btn_return);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getResources().getString(R.string.txt_title_question));
		btn_menu = (ImageView) findViewById(R.id.btn_menu);
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);

		edit_num = (EditText) findViewById(R.id.edit_num);
		btn_classify = (EditText) findViewById(R.id.btn_classify);
		edit_content = (EditText) findViewById(R.id.edit_content);
		btn_submmit = (TextView) findViewById(R.id.btn_submmit);

		btn_return.setOnClickListener(this);
		btn_menu.setOnClickListener(this);
		btn_classify.setOnClickListener(this);
		btn_submmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){

		case R.id.btn_classify:
			if (list != null && list.size() > 0){
				if (pop != null && pop.isShowing()){
					pop.dismiss();
				}else{
					ShowPopupWindow(list);
				}
			}else{
				new Asyn().execute(0);
			}
			break;

		case R.id.btn_submmit:
			// Checks stop at the first failure and run in this order: ID number, then category
			// key, then description.
			if (StringUtils.isEmptyOrNull(edit_num.getText().toString())){
				MainActivity.ShowText("身份证号码不能为空",ArtificialquestionActivity.this);
				return;
			}

			if (StringUtils.isEmptyOrNull(str_classify)){
				MainActivity.ShowText("请选择问题分类",ArtificialquestionActivity.this);
				return;
			}

			if (StringUtils.isEmptyOrNull(edit_content.getText().toString())){
				MainActivity.ShowText("问题描述不能为空",ArtificialquestionActivity.this);
				return;
			}

			// no push token yet: fetch it, and submit only once there is one
			if (StringUtils.isEmptyOrNull(PreferenceHelper.GetToken(getApplicationContext()))) {
				String  str_id = JPushInterface.getRegistrationID(getApplicationContext());
				PreferenceHelper.SaveToken(getApplicationContext(),str_id);
				// An empty ID is still saved, so the next submit enters this branch again and asks
				// the push library once more.
				if (StringUtils.isEmptyOrNull(str_id)) {
					MainActivity.ShowText("推送服务尚未就绪，请稍后再提交",ArtificialquestionActivity.this);
					return;
				}
			}

			new Asyn().execute(1);
			break;

		case R.id.btn_return:
			finish();
			break;

		case R.id.btn_menu:
			startActivity(new Intent(this,MainActivity.class));
			break;
		}
	}

	/**
	 * Builds a new focusable popup on each call, as wide as the category field and dropped 2 px
	 * below it.
	 */
	public void ShowPopupWindow(List<ClassifyBean> list){

		final int item_width = btn_classify.getMeasuredWidth();
		View v = LayoutInflater.from(this).inflate(R.layout.pop_layout, null);
		pop = new PopupWindow(v,item_width, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		pop.showAsDropDown(btn_classify,0,2);
		ListView listview = (ListView) v.findViewById(R.id.listview);
		final ClassifyAdapter mAdapter = new ClassifyAdapter(this,list);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item's key feeds the request, and its display value fills the field.
				str_classify = ((ClassifyBean) mAdapter.getItem(position)).getKey();
				btn_classify.setText(((ClassifyBean) mAdapter.getItem(position)).getValue());
				pop.dismiss();
			}
		});

		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A touch on the popup content closes it and clears pop; returning false leaves
				// the touch unconsumed.
				if (pop != null && pop.isShowing()) {

					pop.dismiss();
					pop = null;
				}
				return false;
			}
		});
	}

	/**
	 * The what given to execute picks the request (0 for categories, 1 for submission), and each
	 * callback branches on it.
	 */
	class Asyn extends AsyncTask<String, Object>{

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);

			loading_layout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {

			switch (what){

			case 0:
				Map<String,String> map1 = new HashMap<>();

				return BaseApplication.mApplication.task.CommonPostList("http://gjj.example/api/GetDataHandler.ashx?type=GetKnowCate",
						map1,ClassifyBean.class.getSimpleName());

			case 1:
				Map<String,String> map2 = new HashMap<>();
				// Form values are read from the views on the background thread, at send time.
				map2.put("Cardnumber",edit_num.getText().toString());
				map2.put("KnowType",str_classify);
				map2.put("KnowContent",edit_content.getText().toString());
				map2.put("DeviceID", StringUtils.GetPhoneIMEI(ArtificialquestionActivity.this));
				map2.put("DeviceType","1");
				map2.put("DeviceToken",PreferenceHelper.GetToken(ArtificialquestionActivity.this));

				return BaseApplication.mApplication.task.CommonPostBean("http://gjj.example/api/SendDataHandler.ashx",
						map2,BaseBean.class.getSimpleName());

			}

			return null;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);

			// Ignores isSuccess, so the overlay is hidden after failed requests too.
			loading_layout.setVisibility(View.GONE);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			switch (what){

			case 0:

				Result<ClassifyBean> re1 = (Result<ClassifyBean>) result;
				// A null or empty reply leaves list empty, so the next tap on the field fetches
				// again.
				if (re1.list != null && re1.list.size() > 0){
					list = re1.list;
					// Same toggle as in onClick, so an open popup is closed rather than replaced.
					if (pop != null && pop.isShowing()){
						pop.dismiss();
					}else{
						ShowPopupWindow(list);
					}

				}else{
					MainActivity.ShowText("暂无分类",ArtificialquestionActivity.this);
				}
				break;

			case 1:
				Result<BaseBean> re2 = (Result<BaseBean>) result;
				// Type 1 means accepted: the form closes and QuestionListActivity opens with this
				// class name in the activity extra; the server message shows either way.
				if (re2.getType() == 1){

					finish();

					startActivity(new Intent(ArtificialquestionActivity.this,QuestionListActivity.class)
					.putExtra("activity","ArtificialquestionActivity"));
				}
				MainActivity.ShowText(re2.getMsg(),ArtificialquestionActivity.this);
				break;
			}

		}
	}
}
