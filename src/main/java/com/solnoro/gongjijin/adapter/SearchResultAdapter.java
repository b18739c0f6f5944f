/*
 * Search result rows show knowledge titles in item_text's TextView. Tapping a row opens the same
 * detail screen as news, passing the knowledge id as "newsid" plus "flag" = "1".
 */
package com.solnoro.gongjijin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnoro.gongjijin.NewsDeatilActivity;
import com.solnoro.gongjijin.R;
import com.solnoro.gongjijin.entity.KnowBean;

import java.util.List;

/**
 * 搜索结果：每行一个知识标题，点击打开详情
 */
public class SearchResultAdapter extends ArrayAdapter<KnowBean> {

	public SearchResultAdapter(Context context, List<KnowBean> list) {
		super(context, R.layout.item_text, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass handles inflation and recycling; the title set below replaces its
		// toString text.
		TextView view = (TextView) super.getView(position, convertView, parent);
		final KnowBean bean = getItem(position);
		view.setText(bean.getKnowTitle());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Knowledge ids travel under the news key "newsid"; in this intent, the "flag" =
				// "1" extra is what marks them as knowledge entries.
				getContext().startActivity(new Intent(getContext(), NewsDeatilActivity.class)
						.putExtra("newsid", bean.getKnowID()).putExtra("flag", "1"));
			}
		});
		return view;
	}
}
