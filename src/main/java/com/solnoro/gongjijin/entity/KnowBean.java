/*
 * Search hit read by Gson from KnowID and KnowTitle; the id is what opens the detail screen.
 */
package com.solnoro.gongjijin.entity;

/**
 * 搜索结果：知识条目
 */
public class KnowBean extends BaseBean {

	private String KnowID;
	private String KnowTitle;

	public String getKnowID() {
		return KnowID;
	}

	public String getKnowTitle() {
		return KnowTitle;
	}
}
