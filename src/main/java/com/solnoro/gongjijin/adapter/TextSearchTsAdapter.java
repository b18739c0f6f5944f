/*
 * Search suggestion adapter that adds nothing to TextSearchHotAdapter, so suggestions render
 * exactly like hot words.
 */
package com.solnoro.gongjijin.adapter;

import android.content.Context;

import com.solnoro.gongjijin.entity.StringBean;

import java.util.List;

/**
 * 搜索提示：与热词同样显示
 */
public class TextSearchTsAdapter extends TextSearchHotAdapter {

	public TextSearchTsAdapter(Context context, List<StringBean> list) {
		super(context, list);
	}
}
