/*
 * Carries the outcome of one parsed server response: a generic list or single value, a message, a
 * hash, a success flag, and plain string fields for account, news, common question and office
 * screens. Fields are public and most also have getter and setter pairs.
 */
package com.solnoro.gongjijin.net;

import java.io.Serializable;
import java.util.List;

public class Result<T> implements Serializable {

	/**
	 * Holds the parsed payload, list for list responses and t for a single value; either can be
	 * null.
	 */
	public List<T> list;
	public T t;
	/**
	 * Msg and Hash are private and reached only through their accessors, unlike the other fields.
	 */
	private String Msg;
	private String Hash;
	//0 不成功，1 成功
	public int type = 1 ;
	//个人账号信息查询
	public	String PersonalAccount;
	/**
	 * News fields sit directly on Result beside the generic list and t.
	 */
	public String NewsTitle; //新闻标题
	public String NewsContent; //新闻正文
	public String PublicDate; //发布日期
	
	//常见问题
	public String KnowTitle;
	/**
	 * Paired with KnowTitle for one common question entry.
	 */
	public String KnowContent;
	
	//网点
	public String AboutInfo;//单位简介
	/**
	 * Office contact fields, all kept as plain strings, including the postal code.
	 */
	public String Address;//联系地址
	public String TelPhone;//公积金服务热线
	public String VoiceCall;//客户声音电话
	public String Zipcode;//邮政编码
	public String Words;//监督话语
	
	public T getT() {
		return t;
	}
	public void setT(T t) {
		this.t = t;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public String getHash() {
		return Hash;
	}
	public void setHash(String hash) {
		Hash = hash;
	}
	public String getPersonalAccount() {
		return PersonalAccount;
	}
	public void setPersonalAccount(String personalAccount) {
		PersonalAccount = personalAccount;
	}
	public String getNewsTitle() {
		return NewsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}
	public String getNewsContent() {
		return NewsContent;
	}
	public void setNewsContent(String newsContent) {
		NewsContent = newsContent;
	}
	public String getPublicDate() {
		return PublicDate;
	}
	public void setPublicDate(String publicDate) {
		PublicDate = publicDate;
	}
	public String getAboutInfo() {
		return AboutInfo;
	}
	public void setAboutInfo(String aboutInfo) {
		AboutInfo = aboutInfo;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getTelPhone() {
		return TelPhone;
	}
	public void setTelPhone(String telPhone) {
		TelPhone = telPhone;
	}
	public String getVoiceCall() {
		return VoiceCall;
	}
	public void setVoiceCall(String voiceCall) {
		VoiceCall = voiceCall;
	}
	public String getZipcode() {
		return Zipcode;
	}
	public void setZipcode(String zipcode) {
		Zipcode = zipcode;
	}
	public String getWords() {
		return Words;
	}
	public void setWords(String words) {
		Words = words;
	}
	public String getKnowTitle() {
		return KnowTitle;
	}
	public void setKnowTitle(String knowTitle) {
		KnowTitle = knowTitle;
	}
	public String getKnowContent() {
		return KnowContent;
	}
	public void setKnowContent(String knowContent) {
		KnowContent = knowContent;
	}
	/**
	 * Reports only list, t, Msg and type; Hash and the screen-specific strings are left out.
	 */
	@Override
	public String toString() {
		return "Result [list=" + list + ", t=" + t + ", msg=" + Msg
				+ ", type=" + type + "]";
	}
	
}
