/*
 * "My questions" rows reuse the title/time layout to show question content and date. Tapping a row
 * opens the question detail screen with the question id in the "id" extra.
 */
package com.solnoro.gongjijin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnoro.gongjijin.QuestionDetailActivity;
import com.solnoro.gongjijin.R;
import com.solnoro.gongjijin.entity.QuestionBean;

import java.util.List;

/**
 * 我的提问：每行一个问题和提问日期
 */
public class QuestionAdapter extends ArrayAdapter<QuestionBean> {

	public QuestionAdapter(Context context, List<QuestionBean> list) {
		super(context, R.layout.item_title_time, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is offered; both texts are reset on every
		// bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_title_time, parent, false);
		}
		final QuestionBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.txt_news_title)).setText(bean.getQuesContent());
		((TextView) convertView.findViewById(R.id.txt_time)).setText(bean.getQuesDate());
		// The listener is rebuilt per bind so a click follows the bean currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starting an activity from this context without FLAG_ACTIVITY_NEW_TASK requires
				// the adapter to have been built with an Activity.
				getContext().startActivity(new Intent(getContext(), QuestionDetailActivity.class).putExtra("id", bean.getQuesID()));
			}
		});
		return convertView;
	}
}
