/*
 * Question category as a key and display value, filled by Gson from fields named Key and Value.
 */
package com.solnoro.gongjijin.entity;

/**
 * 问题分类
 */
public class ClassifyBean extends BaseBean {

	private String Key;
	private String Value;

	public String getKey() {
		return Key;
	}

	public String getValue() {
		return Value;
	}
}
