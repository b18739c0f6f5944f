/*
 * Holds one hot word or suggestion, built by its constructor or by Gson from a Name key.
 */
package com.solnoro.gongjijin.entity;

/**
 * 热词和搜索提示
 */
public class StringBean extends BaseBean {

	private String Name;

	public StringBean(String name) {
		Name = name;
	}

	public String getName() {
		return Name;
	}
}
