/*
 * Shows the logged-in user's housing fund summary and, on a second tab, a list of detail records.
 * On start it posts the stored account and hash to fetch the summary. A summary flagged "1" fills
 * twelve text fields and chains a detail request that fills the list. A session-failure message
 * opens LoginActivity with request code 0, and a successful login refreshes the summary through
 * onActivityResult. The radio group and the InScrollLayout keep each other in step: picking a tab
 * snaps to its screen, and swiping checks the tab whose tag matches the screen.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.gongjijin.adapter.UserDetailAdapter;
import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.app.PreferenceHelper;
import com.solnoro.gongjijin.entity.UserDataBean;
import com.solnoro.gongjijin.entity.UserDetail;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.net.Result;
import com.solnoro.gongjijin.util.StringUtils;
import com.solnoro.gongjijin.widget.InScrollLayout;
import com.solnoro.gongjijin.widget.InScrollLayout.OnViewChangeListener;

import java.util.HashMap;
import java.util.Map;

/***
 * 公积金查询
 * */
public class GJJQueryActivity extends Activity implements OnClickListener {
	private ImageView btn_return;
	private TextView txt_title;
	private ImageView btn_menu;
	private RelativeLayout loading_layout;
	/**
	 * Filled in the order set in onResult's flag "1" branch; the three amount fields get "元"
	 * appended.
	 */
	private TextView txt_user01, txt_user02, txt_user03, txt_user04,
			txt_user05, txt_user06, txt_user07, txt_user08, txt_user09,
			txt_user10, txt_user11, txt_user12;

	private RadioGroup mRadioGroup;
	private InScrollLayout inScroll;
	private ListView listView;
 
	/**
	 * Stays null until a non-empty detail list arrives, and the tab listener uses that null to
	 * decide whether to fetch details again.
	 */
	private UserDetailAdapter mAdapter;

	/**
	 * Request codes passed to execute; Asyn's callbacks switch on them as `what` to pick the
	 * endpoint and how to read the result.
	 */
	private final int GetUserCenter = 1;
	private final int GetUserDetail = 2; 

	/**
	 * Most recent summary, replaced on each summary response, including refreshes after login.
	 */
	UserDataBean bean;
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_data_layout);
		// Registered in MainActivity's shared activity list and removed in onDestroy; keep the two
		// paired.
		MainActivity.activityList.add(this);
		// initView must run first, because initData and initListener use the views it looks up.
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		// Each RadioButton's tag holds its page index, which is also the InScrollLayout screen
		// number.
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			View v = mRadioGroup.getChildAt(i);
			if (v instanceof RadioButton) {
				((RadioButton) v)
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// The tag is converted to an int, so tag "1" gives page 1, the
								// detail tab.
								int page = StringUtils.toInt(buttonView.getTag());
								if (isChecked) {
									 switch (page) {
									case 1:
										// Details load lazily: only for page 1 and only while no
										// adapter exists, so an earlier empty result lets a later
										// tab switch retry.
										if(mAdapter==null)
										  new Asyn().execute(GetUserDetail);
										break; 
									}
									// Runs for every checked tab, not just page 1, so all tabs
									// move the scroller.
									inScroll.snapToScreen(page);
								}
							}
						});
			}
		}
		// Keeps the tabs in step with swipes: the button whose tag equals the new screen index
		// gets checked.
		inScroll.setOnViewChangeListener(new OnViewChangeListener() {
			@Override
			public void OnViewChange(int whichScreen) {
				for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
					View v = mRadioGroup.getChildAt(i);
					if (v instanceof RadioButton
							&& whichScreen == StringUtils.toInt(v.getTag())) {
						((RadioButton) v).setChecked(true);
					}
				}
			}
		});
	}

	private void initView() {
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		// Temporary title; initData replaces it with the query title.
		txt_title.setText(getResources().getString(R.string.txt_title_login));
		btn_menu = (ImageView) findViewById(R.id.btn_menu);
		btn_menu.setOnClickListener(this);
		// The menu button serves as a close icon labelled "退出" (exit), and onClick treats it as a
		// logout.
		btn_menu.setImageResource(R.drawable.ico_close);
		((TextView) findViewById(R.id.txt_menu)).setText("退出");
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
		txt_user01 = (TextView) findViewById(R.id.txt_user01);
		txt_user02 = (TextView) findViewById(R.id.txt_user02);
		txt_user03 = (TextView) findViewById(R.id.txt_user03);
		txt_user04 = (TextView) findViewById(R.id.txt_user04);
		txt_user05 = (TextView) findViewById(R.id.txt_user05);
		txt_user06 = (TextView) findViewById(R.id.txt_user06);
		txt_user07 = (TextView) findViewById(R.id.txt_user07);
		txt_user08 = (TextView) findViewById(R.id.txt_user08);
		txt_user09 = (TextView) findViewById(R.id.txt_user09);
		txt_user10 = (TextView) findViewById(R.id.txt_user10);
		txt_user11 = (TextView) findViewById(R.id.txt_user11);
		txt_user12 = (TextView) findViewById(R.id.txt_user12);
		mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
		inScroll = (InScrollLayout) findViewById(R.id.inScroll);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initData() {
		txt_title.setText("公积金查询");
		// The summary request starts on creation; the detail request follows only once the summary
		// succeeds.
		new Asyn().execute(GetUserCenter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_menu:
			// Logout overwrites the stored hash, so queries made after this one send the
			// overwritten value, not the old session hash.
			PreferenceHelper.saveHash(GJJQueryActivity.this, "");
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// LoginActivity sets result data only on a successful login, so backing out of it brings
		// null data and no refresh.
		if (data != null) {
			switch (requestCode) {
			// Code 0 matches the startActivityForResult call made when the server rejects the
			// hash.
			case 0:
				// 登陆成功刷新
				new Asyn().execute(GetUserCenter);
				break;
			}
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
			// Shown before each request; onPreResult hides it again.
			loading_layout.setVisibility(View.VISIBLE);
		}
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj=null; 
			switch (what) {
			case GetUserCenter:
				Map<String,String> userCenterParams=new HashMap<String,String>();
				// Both requests send the same two values, the saved personal account and session
				// hash, both of which LoginActivity stores.
				userCenterParams.put("user", PreferenceHelper.getPersonalAccount(getApplicationContext()));
				userCenterParams.put("hash", PreferenceHelper.getHash(getApplicationContext()));
				// The result class's simple name tells the helper which bean to build; the summary
				// is fetched as one bean.
				obj=BaseApplication.mApplication.task.CommonPostBean("http://gjj-portal.example/api/GetDataHandler.ashx?type=userSummer", userCenterParams, UserDataBean.class.getSimpleName());
				break;
			case GetUserDetail:
				Map<String,String> detailParams=new HashMap<String,String>();
				detailParams.put("user", PreferenceHelper.getPersonalAccount(getApplicationContext()));
				detailParams.put("hash", PreferenceHelper.getHash(getApplicationContext()));
				// Details are fetched as a list, which onResult reads from the Result's list
				// field.
				obj=BaseApplication.mApplication.task.CommonPostList("http://gjj-portal.example/api/GetDataHandler.ashx?type=userDetail", detailParams, UserDetail.class.getSimpleName());
				break;
			}
			return obj;
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Hidden whatever the outcome, since isSuccess is not checked.
			loading_layout.setVisibility(View.GONE);
		} 
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetUserCenter:
				Result<UserDataBean> reUser=(Result<UserDataBean>)result;
				bean=reUser.getT();
				// Only this exact server message triggers the login redirect; any other message
				// falls through to the flag check.
				if(!StringUtils.isEmptyOrNull(bean.getMessage())){
					//Hash验证失败跳转登陆
					if(bean.getMessage().equals("验证身份失败，请重新登录。")){
						MainActivity.ShowText(bean.getMessage(), GJJQueryActivity.this);
						startActivityForResult(new Intent(GJJQueryActivity.this, LoginActivity.class), 0);
					}
				}
				// Only flag "1" fills the fields and chains the detail request; any other flag
				// leaves the fields showing their previous text.
				if(bean.getFlag().equals("1")){
					txt_user01.setText(bean.getAccountNumber());
					txt_user02.setText(bean.getUserName());
					txt_user03.setText(bean.getPasswordStatus());
					txt_user04.setText(bean.getIDCardNumber());
					txt_user05.setText(bean.getCoBrandedNumber());
					txt_user06.setText(bean.getPersonAmount()+"元");
					txt_user07.setText(bean.getCompanyAccount());
					txt_user08.setText(bean.getCompanyName());
					txt_user09.setText(bean.getCompanyAmount()+"元");
					txt_user10.setText(bean.getPayToDate());
					txt_user11.setText(bean.getLastYearBalance()+"元");
					txt_user12.setText(bean.getThisYearBalance()+"元");
					//请求用户公积金详细信息
					new Asyn().execute(GetUserDetail);
				}
				break;
			case GetUserDetail:
				Result<UserDetail> reDetail=(Result<UserDetail>)result;
				// A null or empty list shows "暂无详细信息" (no details yet) and leaves mAdapter null.
				if(reDetail.list!=null && reDetail.list.size()>0){
					mAdapter=new UserDetailAdapter(GJJQueryActivity.this, reDetail.list);
					listView.setAdapter(mAdapter);
				}else{
					MainActivity.ShowText("暂无详细信息", GJJQueryActivity.this);
				}
				break;
			}
		}
	}
}
