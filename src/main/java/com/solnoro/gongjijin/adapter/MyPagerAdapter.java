/*
 * Pager adapter whose pages are a fixed list of pull-to-refresh lists supplied by the caller.
 * Pages are not created here: they are added to and removed from the container, and each view is
 * its own page key.
 */
package com.solnoro.gongjijin.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * ViewPager的页面就是各分类的列表
 */
public class MyPagerAdapter extends PagerAdapter {

	/**
	 * Kept by reference, so the caller's list size at each getCount call sets the page count.
	 */
	private final List<PullToRefreshListView> mListViews;

	public MyPagerAdapter(List<PullToRefreshListView> listViews, int index) {
		mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mListViews.get(position));
		// The view itself is returned as the page key, which isViewFromObject relies on.
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity match pairs each page with the key returned by instantiateItem.
		return view == object;
	}
}
