/*
 * Fund transaction rows built from item_user_detail, each showing date, summary, amount and
 * running balance. The yuan unit is appended to the two money fields.
 */
package com.solnoro.gongjijin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnoro.gongjijin.R;
import com.solnoro.gongjijin.entity.UserDetail;

import java.util.List;

/**
 * 公积金明细列表：每行一笔业务
 */
public class UserDetailAdapter extends ArrayAdapter<UserDetail> {

	public UserDetailAdapter(Context context, List<UserDetail> list) {
		super(context, R.layout.item_user_detail, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated only when there is no recycled row; all four texts are overwritten on every
		// bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_user_detail, parent, false);
		}
		UserDetail bean = getItem(position);
		((TextView) convertView.findViewById(R.id.txt_date)).setText(bean.getDate());
		((TextView) convertView.findViewById(R.id.txt_summary)).setText(bean.getSummary());
		((TextView) convertView.findViewById(R.id.txt_amount)).setText(bean.getAmount() + "元");
		((TextView) convertView.findViewById(R.id.txt_balance)).setText("余额 " + bean.getBalance() + "元");
		return convertView;
	}
}
