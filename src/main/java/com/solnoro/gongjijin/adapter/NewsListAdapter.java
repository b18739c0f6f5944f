/*
 * News list rows show a title and, in mode 1, the publish date; tapping a row opens the news
 * detail screen with its "newsid". In mode 0 the date is hidden and the detail intent also carries
 * "time_show" = "1".
 */
package com.solnoro.gongjijin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnoro.gongjijin.NewsDeatilActivity;
import com.solnoro.gongjijin.R;
import com.solnoro.gongjijin.entity.ListBean;

import java.util.List;

/**
 * 新闻列表：mode 1 显示标题和日期，mode 0 只显示标题，详情也不显示时间
 */
public class NewsListAdapter extends ArrayAdapter<ListBean> {

	/**
	 * Only 1 and 0 are tested: 1 shows dates, 0 adds time_show, and any other value hides dates
	 * without adding the flag.
	 */
	private final int mode;

	public NewsListAdapter(Context context, List<ListBean> list, int mode) {
		super(context, R.layout.item_title_time, list);
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then recycled; text, visibility and the listener are all
		// reset below, so nothing from a previous item survives.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_title_time, parent, false);
		}
		final ListBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.txt_news_title)).setText(bean.getNewsTitle());
		TextView txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		txt_time.setText(bean.getPublicDate());
		// GONE also removes the date from layout, so the row doesn't reserve space for it.
		txt_time.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		// A new listener on each bind captures the current bean, so a recycled row opens the item
		// it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), NewsDeatilActivity.class).putExtra("newsid", bean.getNewsID());
				if (mode == 0) {
					intent.putExtra("time_show", "1");
				}
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}
}
