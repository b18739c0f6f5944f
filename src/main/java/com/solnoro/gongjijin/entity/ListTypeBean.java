/*
 * News category holding a name and a list id, both read by Gson by field name.
 */
package com.solnoro.gongjijin.entity;

/**
 * 新闻分类
 */
public class ListTypeBean extends BaseBean {

	private String CateName;
	private String ListId;

	public String getCateName() {
		return CateName;
	}

	public String getListId() {
		return ListId;
	}
}
