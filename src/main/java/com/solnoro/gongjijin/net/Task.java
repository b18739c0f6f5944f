package com.solnoro.gongjijin.net;

import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;

import java.util.Map;

public class Task {
	
	ApiClient api;
	BaseApplication mApplication;
	
	public Task(BaseApplication baseApplication) {
		this.mApplication = baseApplication;
		api = new ApiClient();
	}
	/**
	 * 用于list类型数据的post提取
	 * @param Url
	 * @param map
	 * @param ClassName
	 * @return
	 * @throws AppException
	 */
	public Object CommonPost(String Url, Map<String, String> map, String ClassName)
			throws AppException {
		return api.CommonPost(Url, map, ClassName);
	}
	/**
	 * 用于list类型数据的post提取
	 * @param Url
	 * @param map
	 * @param ClassName
	 * @return
	 * @throws AppException
	 */
	public Object CommonPostList(String Url, Map<String, String> map, String ClassName)
			throws AppException {
		return api.CommonPostList(Url, map, ClassName);
	}
	/**
	 * 用于Question类型数据的post提取
	 * @param Url
	 * @param map
	 * @param ClassName
	 * @return
	 * @throws AppException
	 */
	public Object CommonQuestionList(String Url, Map<String, String> map, String ClassName)
			throws AppException {
		return api.CommonQuestionList(Url, map, ClassName);
	}
	/**
	 * 用于list类型数据的get提取
	 * @param Url
	 * @param ClassName
	 * @return
	 * @throws AppException
	 */
	public Object CommonGet(String Url, String ClassName)
			throws AppException {
		return api.CommonGet(Url,ClassName);
	}
	
	/**
	 * 不是list类型提取
	 * 
	 * @param Url
	 * @param map
	 * @param ClassName
	 * @return
	 * @throws AppException
	 */
	public Object CommonPostBean(String Url, Map<String, String> map, String ClassName)
			throws AppException {
		return api.CommonPostBean(Url, map, ClassName);
	}
}
