/*
 * Hot search word list in which each row is item_text's TextView showing the word's name.
 * TextSearchTsAdapter inherits this rendering unchanged.
 */
package com.solnoro.gongjijin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnoro.gongjijin.R;
import com.solnoro.gongjijin.entity.StringBean;

import java.util.List;

/**
 * 搜索热词
 */
public class TextSearchHotAdapter extends ArrayAdapter<StringBean> {

	public TextSearchHotAdapter(Context context, List<StringBean> list) {
		super(context, R.layout.item_text, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Replaces the toString text the superclass sets with the word itself.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
