/*
 * Shows an address passed in the "txt_addr" extra; the map button hands that address to a map app
 * as a geo: query, and the return button just finishes. The menu button is hidden on this screen,
 * and the screen registers in MainActivity.activityList like the others.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 地图：显示中心地址，交给手机的地图应用定位
 */
public class MapAcivity extends Activity implements View.OnClickListener {

	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		MainActivity.activityList.add(this);
		// The same string is shown as text and later used for the map query.
		address = getIntent().getStringExtra("txt_addr");
		((TextView) findViewById(R.id.txt_title)).setText("地图");
		((TextView) findViewById(R.id.txt_addr)).setText(address);
		findViewById(R.id.btn_menu).setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.btn_map).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_map:
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("geo:0,0?q=" + Uri.encode(address.replace("地址：", "")))));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainActivity.activityList.remove(this);
	}
}
