/*
 * One question and its reply as five strings, read by Gson from keys matching the field names. The
 * reply's date, author and content sit beside the question's date and content.
 */
package com.solnoro.gongjijin.entity;

/**
 * 提问详情和回复
 */
public class QuestionDetailBean extends BaseBean {

	private String QuesDate;
	private String QuesContent;
	private String ReplyDate;
	private String ReplyBy;
	private String ReplyContent;

	public String getQuesDate() {
		return QuesDate;
	}

	public String getQuesContent() {
		return QuesContent;
	}

	public String getReplyDate() {
		return ReplyDate;
	}

	public String getReplyBy() {
		return ReplyBy;
	}

	public String getReplyContent() {
		return ReplyContent;
	}
}
