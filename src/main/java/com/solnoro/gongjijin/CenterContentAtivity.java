/*
 * Shows the center's introduction. On creation it fetches one record with a GET and fills text
 * views with the about text, address, postal code, phone and voice line, each with its Chinese
 * label. The labelled address is also kept so the map button can pass it to MapAcivity. The
 * activity adds itself to MainActivity.activityList on create and removes itself on destroy.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.entity.BaseBean;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.net.Result;

/**
 * 中心简介
 */
public class CenterContentAtivity extends Activity implements View.OnClickListener {

	//headView
	private ImageView btn_return;
	private TextView txt_title;
	private ImageView btn_menu;
	/**
	 * Set only in onResult, so until the request finishes the map screen receives a null txt_addr
	 * extra.
	 */
	private String txt_addr_str;

	private RelativeLayout loading_layout;

	private TextView txt_content;

	private TextView txt_addr;
	private TextView btn_map;
	private TextView txt_yb;
	private TextView txt_phone;
	private TextView txt_voice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_content_layout);
		MainActivity.activityList.add(this);
		initView();
		initData();
	}

	private void initView(){

		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		// This title is replaced by initData, which onCreate calls right after initView.
		txt_title.setText(getResources().getString(R.string.txt_title_login));
		btn_menu = (ImageView) findViewById(R.id.btn_menu);
		btn_menu.setOnClickListener(this);
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);

		txt_content = (TextView) findViewById(R.id.txt_content);
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		btn_map = (TextView) findViewById(R.id.btn_map);
		txt_yb = (TextView) findViewById(R.id.txt_yb);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_voice = (TextView) findViewById(R.id.txt_voice);

		btn_map.setOnClickListener(this);
	}

	private void initData(){
		txt_title.setText("中心简介");

		new Asyn().execute();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){

		case R.id.btn_map:
			startActivity(new Intent(this,MapAcivity.class)
			.putExtra("txt_addr",txt_addr_str));
			break;

		case R.id.btn_return:
			finish();
			break;

		// Menu closes this screen just like return, rather than opening MainActivity.
		case R.id.btn_menu:
			finish();
			break;
		}
	}

	class Asyn extends AsyncTask<String, Object>{

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);

			loading_layout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {

			return BaseApplication.mApplication.task.CommonGet("http://gjj.example/api/api/About",
					BaseBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);

			loading_layout.setVisibility(View.GONE);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			Result<BaseBean> re = (Result<BaseBean>) result;
			// The three tabs indent the first line of the about text.
			txt_content.setText("\t\t\t" + re.getAboutInfo());
			txt_addr.setText("地址：" + re.getAddress());
			// Kept with its label prefix, so the map screen gets the same text that is shown here.
			txt_addr_str = "地址：" + re.getAddress();
			txt_yb.setText("邮编：" + re.getZipcode());
			txt_phone.setText("电话：" + re.getTelPhone());
			txt_voice.setText("语音：" + re.getVoiceCall());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the add in onCreate, so the shared list drops this screen once it is destroyed.
		MainActivity.activityList.remove(this);
	}
}
