/*
 * Account summary read by Gson from keys matching its fields. It holds the server's Message and
 * Flag beside account, holder, card, company, amount, pay-to-date and yearly balance values.
 */
package com.solnoro.gongjijin.entity;

/**
 * 公积金账户概要
 */
public class UserDataBean extends BaseBean {

	/**
	 * Every field, numbers and dates included, is kept as the server's string, so arithmetic needs
	 * parsing first.
	 */
	private String Message;
	private String Flag;
	private String AccountNumber;
	private String UserName;
	private String PasswordStatus;
	private String IDCardNumber;
	private String CoBrandedNumber;
	private String PersonAmount;
	private String CompanyAccount;
	private String CompanyName;
	private String CompanyAmount;
	private String PayToDate;
	private String LastYearBalance;
	private String ThisYearBalance;

	public String getMessage() {
		return Message;
	}

	public String getFlag() {
		return Flag;
	}

	public String getAccountNumber() {
		return AccountNumber;
	}

	public String getUserName() {
		return UserName;
	}

	public String getPasswordStatus() {
		return PasswordStatus;
	}

	public String getIDCardNumber() {
		return IDCardNumber;
	}

	public String getCoBrandedNumber() {
		return CoBrandedNumber;
	}

	public String getPersonAmount() {
		return PersonAmount;
	}

	public String getCompanyAccount() {
		return CompanyAccount;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getCompanyAmount() {
		return CompanyAmount;
	}

	public String getPayToDate() {
		return PayToDate;
	}

	public String getLastYearBalance() {
		return LastYearBalance;
	}

	public String getThisYearBalance() {
		return ThisYearBalance;
	}
}
