/*
 * News list item whose field names match the keys NewsID, NewsTitle and PublicDate that Gson
 * reads.
 */
package com.solnoro.gongjijin.entity;

/**
 * 新闻列表项
 */
public class ListBean extends BaseBean {

	private String NewsID;
	private String NewsTitle;
	private String PublicDate;

	public String getNewsID() {
		return NewsID;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public String getPublicDate() {
		return PublicDate;
	}
}
