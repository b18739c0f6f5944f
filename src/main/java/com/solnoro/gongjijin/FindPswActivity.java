/*
 * Asks for a password reset. The user enters an account name and the reserved phone number; both
 * are checked for emptiness and then posted to the reset request in the background. On a result of
 * type 1 the server message is shown and the screen closes; otherwise only the message is shown,
 * so the user can correct the fields and retry. The activity adds itself to
 * MainActivity.activityList on create and removes itself on destroy.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

/**
 * 找回密码
 */
public class FindPswActivity extends Activity implements View.OnClickListener {

	private ImageView btn_return;
	private ImageView btn_menu;

	private TextView txt_title;

	private RelativeLayout loading_layout;

	private EditText edit_name;
	private EditText edit_phone;
	private TextView btn_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_psw_layout);
		MainActivity.activityList.add(this);
		initView();
		// Overrides the title that initView sets, so it must run after initView.
		txt_title.setText("找回密码");
	}

	private void initView() {

		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getResources().getString(R.string.txt_title_login));
		btn_menu = (ImageView) findViewById(R.id.btn_menu);
		btn_menu.setOnClickListener(this);

		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		btn_sure = (TextView) findViewById(R.id.btn_sure);

		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);

		btn_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){

		case R.id.btn_sure:
			// The account is checked before the phone, and only the first empty field is reported.
			if (StringUtils.isEmptyOrNull(edit_name.getText().toString())){
				MainActivity.ShowText("账户不能为空", FindPswActivity.this);
				return;
			}
			if (StringUtils.isEmptyOrNull(edit_phone.getText().toString())){
				MainActivity.ShowText("预留手机号不能为空", FindPswActivity.this);
				return;
			}

			// No params are passed; doInBackground reads both fields itself.
			new Asyn().execute();
			break;

		case R.id.btn_return:
			finish();
			break;

		case R.id.btn_menu:
			startActivity(new Intent(this, MainActivity.class));
			break;
		}
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);

			loading_layout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {

			Map<String,String> map = new HashMap<>();
			// Values are read from the views on the background thread under the form keys user and
			// num.
			map.put("user",edit_name.getText().toString());
			map.put("num",edit_phone.getText().toString());

			return BaseApplication.mApplication.task.CommonPostBean("http://gjj.example/api/GetDataHandler.ashx?type=resetPas",
					map,BaseBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Runs regardless of isSuccess, so a failed request also hides the overlay.
			loading_layout.setVisibility(View.GONE);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			Result<BaseBean> re = (Result<BaseBean>) result;
			// Both branches show the server message; only type 1 also closes the screen.
			if (re.getType() == 1){
				MainActivity.ShowText(re.getMsg(),FindPswActivity.this);
				finish();
			}else{
				MainActivity.ShowText(re.getMsg(),FindPswActivity.this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainActivity.activityList.remove(this);
	}
}
