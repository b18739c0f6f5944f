/*
 * One of the user's questions, with id, content and date strings filled by Gson from matching
 * keys. QuestionAdapter shows the content and date and passes the id on.
 */
package com.solnoro.gongjijin.entity;

/**
 * 我的提问列表项
 */
public class QuestionBean extends BaseBean {

	private String QuesID;
	private String QuesContent;
	private String QuesDate;

	public String getQuesID() {
		return QuesID;
	}

	public String getQuesContent() {
		return QuesContent;
	}

	public String getQuesDate() {
		return QuesDate;
	}
}
