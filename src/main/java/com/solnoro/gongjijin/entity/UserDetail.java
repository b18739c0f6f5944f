/*
 * One fund transaction with date, summary, amount and balance as strings, read by Gson and shown
 * by UserDetailAdapter.
 */
package com.solnoro.gongjijin.entity;

/**
 * 公积金明细：一笔业务
 */
public class UserDetail extends BaseBean {

	private String Date;
	private String Summary;
	private String Amount;
	private String Balance;

	public String getDate() {
		return Date;
	}

	public String getSummary() {
		return Summary;
	}

	public String getAmount() {
		return Amount;
	}

	public String getBalance() {
		return Balance;
	}
}
