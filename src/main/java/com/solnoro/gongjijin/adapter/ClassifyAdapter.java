/*
 * Adapter for the question-category dropdown. It reuses ArrayAdapter's single-TextView row from
 * item_text and shows each category's display value.
 */
package com.solnoro.gongjijin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnoro.gongjijin.R;
import com.solnoro.gongjijin.entity.ClassifyBean;

import java.util.List;

/**
 * 问题分类下拉列表
 */
public class ClassifyAdapter extends ArrayAdapter<ClassifyBean> {

	public ClassifyAdapter(Context context, List<ClassifyBean> list) {
		super(context, R.layout.item_text, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or recycles the row and fills it with toString(); setText then
		// replaces that with getValue().
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getValue());
		return view;
	}
}
