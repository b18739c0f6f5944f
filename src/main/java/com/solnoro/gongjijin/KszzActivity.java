/*
 * Shows a department-duties text fetched with a single GET when the screen opens. The response's
 * about-info text is indented line by line into one text view, or that view is hidden when the
 * text is empty. Both header buttons just close the screen.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.entity.BaseBean;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.net.Result;
import com.solnoro.gongjijin.util.StringUtils;

/***
 * 科室职责
 * */
public class KszzActivity extends Activity implements OnClickListener {
	private ImageView btn_return, btn_menu;
	private TextView txt_title;
	private RelativeLayout loading_layout;
	private TextView txt_content;
	/**
	 * Hidden in initView; nothing else here uses it.
	 */
	private LinearLayout layout_more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_content_layout);
		// Added to MainActivity's shared activity list here and removed in onDestroy.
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
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
		txt_content = (TextView) findViewById(R.id.txt_content);
		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		layout_more.setVisibility(View.GONE);
	}

	private void initData() {
		txt_title.setText("科室职责");
		// The only request here, so doInBackground ignores `what` and the params.
		new Asyn().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		// The menu button closes the screen just as the return button does.
		case R.id.btn_menu:
			finish();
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
			// No parameters are sent; the result is read as a BaseBean.
			return BaseApplication.mApplication.task.CommonGet(
					"http://gjj-portal.example/api/GetDataHandler.ashx?type=orginfo", BaseBean.class.getSimpleName());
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
			// Indents the first line and each line after a CRLF by three tabs: "A\r\nB" becomes
			// "\t\t\tA\r\n\t\t\tB". replaceAll treats the pattern as a regex, but "\r\n" has no
			// special characters.
			if (!StringUtils.isEmptyOrNull(re.getAboutInfo())) {
				txt_content.setText("\t\t\t"
						+ re.getAboutInfo().replaceAll("\r\n", "\r\n\t\t\t"));
			} else {
				// Empty or null text hides the view instead of showing blank space.
				txt_content.setVisibility(View.GONE);
			}
		}
	}
}
