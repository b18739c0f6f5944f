/*
 * Home screen: wires seven entry buttons to their screens and, once created, checks a remote
 * version record in the background. A download dialog appears only when that record's version code
 * is higher than the installed one. Each screen in this app adds itself to the static activityList
 * in onCreate and removes itself in onDestroy, so the list holds the screens that are currently
 * alive.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.entity.Update;
import com.solnoro.gongjijin.net.ApiClient;
import com.solnoro.gongjijin.net.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：各功能入口，启动时检查新版本
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Shared registry of live screens. Any screen that adds itself in onCreate must remove itself
	 * in onDestroy, or the list keeps holding finished activities.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static void ShowText(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		activityList.add(this);
		// Each id must exist in main_layout, because a null from findViewById would throw on
		// setOnClickListener.
		int[] ids = { R.id.btn_gjjcx, R.id.btn_xwdt, R.id.btn_bszn, R.id.btn_jgsz,
				R.id.btn_zxjj, R.id.btn_kszz, R.id.btn_znss };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// The version check runs through Asyn: it fetches in doInBackground and compares in
		// onResult.
		new Asyn().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gjjcx:
			startActivity(new Intent(this, GJJQueryActivity.class));
			break;
		case R.id.btn_xwdt:
			// The three news buttons reuse one list screen and differ only in the title and the
			// "cateid" extra, e.g. "2" for the guide list.
			openNewsList("新闻动态", "1");
			break;
		case R.id.btn_bszn:
			openNewsList("办事指南", "2");
			break;
		case R.id.btn_jgsz:
			openNewsList("机构设置", "3");
			break;
		case R.id.btn_zxjj:
			startActivity(new Intent(this, CenterContentAtivity.class));
			break;
		case R.id.btn_kszz:
			startActivity(new Intent(this, KszzActivity.class));
			break;
		case R.id.btn_znss:
			startActivity(new Intent(this, TextSearchActivity.class));
			break;
		}
	}

	private void openNewsList(String title, String cateid) {
		startActivity(new Intent(this, NewsListActivity.class).putExtra("title", title)
				.putExtra("cateid", cateid));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityList.remove(this);
	}

	/**
	 * Fetches an Update through ApiClient and compares its code with the installed versionCode.
	 */
	class Asyn extends AsyncTask<String, Update> {
		@Override
		protected Update doInBackground(int what, String... params) throws AppException {
			return new ApiClient().checkVersion();
		}

		@Override
		protected void onResult(int what, final Update update) {
			super.onResult(what, update);
			int versionCode;
			try {
				// If the package info cannot be found, the check is dropped without any message.
				versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				return;
			}
			// A server code of 5 against an installed 4 shows the dialog; an equal or lower code
			// shows nothing.
			if (update.getVersionCode() > versionCode) {
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("发现新版本 " + update.getVersionName())
						.setMessage(update.getUpdateLog())
						.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The download link goes to whatever app handles ACTION_VIEW for
								// that URI, usually a browser.
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl())));
							}
						})
						.setNegativeButton("以后再说", null)
						.show();
			}
		}
	}
}
