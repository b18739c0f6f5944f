/*
 * Login screen that posts the entered name and password and returns to the caller on success.
 * Saved user name and password are pre-filled from preferences. A successful response stores the
 * session hash, the personal account and the name, and clears the saved password. It then finishes
 * with RESULT_OK and result data, which GJJQueryActivity needs to trigger its refresh.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.app.PreferenceHelper;
import com.solnoro.gongjijin.entity.BaseBean;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.net.Result;
import com.solnoro.gongjijin.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/***
 * 登陆页面
 * */
public class LoginActivity extends Activity implements OnClickListener {

	private EditText edit_name, edit_psw;
	private TextView btn_find_psw,btn_login;
	private ImageView btn_return, btn_menu;
	private TextView txt_title;

	private RelativeLayout loading_layout;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// Paired with the removal in onDestroy so MainActivity's shared list holds only live
		// activities.
		MainActivity.activityList.add(this);
		initView();
		initData();
	}

	private void initView() {
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getResources().getString(R.string.txt_title_login));
		btn_menu = (ImageView) findViewById(R.id.btn_menu);
		btn_menu.setOnClickListener(this);
		// The menu button is hidden, so its MainActivity case in onClick is reached only if it is
		// made visible again.
		btn_menu.setVisibility(View.INVISIBLE);
		findViewById(R.id.txt_menu).setVisibility(View.INVISIBLE);
		loading_layout=(RelativeLayout)findViewById(R.id.loading_layout);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_psw = (EditText) findViewById(R.id.edit_psw);
		btn_find_psw=(TextView)findViewById(R.id.btn_find_psw);
		btn_login=(TextView)findViewById(R.id.btn_login);
		btn_find_psw.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	private void initData() { 
		//数据回显
		if(!StringUtils.isEmptyOrNull(PreferenceHelper.getUserName(this))){
			edit_name.setText(PreferenceHelper.getUserName(this));
		}
		if(!StringUtils.isEmptyOrNull(PreferenceHelper.getUserPwd(this))){
			edit_psw.setText(PreferenceHelper.getUserPwd(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_menu:
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.btn_find_psw:
			startActivity(new Intent(this, FindPswActivity.class));
			break;
		case R.id.btn_login:
			// Both fields are checked before any request, and each empty one shows its own message
			// and stops.
			if(StringUtils.isEmptyOrNull(edit_name.getText().toString())){
				MainActivity.ShowText("登录名不能为空", this);
				return ;
			}
			if(StringUtils.isEmptyOrNull(edit_psw.getText().toString())){
				MainActivity.ShowText("密码不能为空", this);
                return ;
			}
			// Order matters: doInBackground reads the name from params[0] and the password from
			// params[1].
			new Asyn().execute(new String[]{edit_name.getText().toString(),edit_psw.getText().toString()});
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
			loading_layout.setVisibility(View.VISIBLE);
		}
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String,String > map=new HashMap<String, String>();
			map.put("user", params[0]);
			// Sent under the key "pas", next to "user" for the name.
			map.put("pas",params[1]);
			return BaseApplication.mApplication.task.CommonPost("http://gjj-portal.example/api/GetDataHandler.ashx?type=Login", map, BaseBean.class.getSimpleName());
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			loading_layout.setVisibility(View.GONE);
		} 
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<BaseBean> re=(Result<BaseBean>)result; 
			// Type 1 means success; any other type is reported as a wrong name or password.
			if(re.getType()==1){
				//登陆信息保存，密码不留在本地
				PreferenceHelper.saveHash(LoginActivity.this, re.getHash());
				PreferenceHelper.saveUserName(LoginActivity.this,edit_name.getText().toString());
				// An empty password is saved, so the pre-fill in initData skips the password field
				// next time.
				PreferenceHelper.saveUserPwd(LoginActivity.this,"");
				PreferenceHelper.savePersonalAccount(LoginActivity.this, re.getPersonalAccount());
				//返回刷新
		        Intent intent=new Intent();
		        intent.putExtra("str","登录成功");
		        // -1 is Activity.RESULT_OK, and the non-null intent passes the caller's data !=
		        // null check so the summary reloads.
		        LoginActivity.this.setResult(-1,intent);
				finish();
			}else{
				MainActivity.ShowText("登录名或者密码错误", LoginActivity.this);
			}
		}
	}
}
