/*
 * Base for the entity classes, making them Serializable, and home of the static parsers that turn
 * server JSON text into Result objects. Most parsers read Result's own fields from the top-level
 * object, then fill result.list from a named array or result.t from that same object.
 * parseBaseList takes a bare array and sets only the list.
 */
package com.solnoro.gongjijin.entity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnoro.gongjijin.net.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体基类，并把服务器返回的JSON解析为Result
 */
public class BaseBean implements Serializable {

	/**
	 * One Gson instance shared by every parser; Gson instances are thread-safe.
	 */
	private static final Gson gson = new Gson();

	/**
	 * 对象：Result的字段和"list"数组
	 */
	public static <T> Result<T> parseList(String text, Class<T> cls) {
		// getAsJsonObject throws if the text is a JSON array or primitive rather than an object.
		JsonObject obj = JsonParser.parseString(text).getAsJsonObject();
		Result<T> result = parseResult(obj);
		// A missing "list" key leaves result.list null rather than empty.
		result.list = toList(obj.getAsJsonArray("list"), cls);
		return result;
	}

	/**
	 * 对象：Result的字段和cls的字段并列
	 */
	public static <T> Result<T> parseBean(String text, Class<T> cls) {
		JsonObject obj = JsonParser.parseString(text).getAsJsonObject();
		Result<T> result = parseResult(obj);
		// The same object is read both as Result and as cls, so any key whose name matches a field
		// in both fills both.
		result.t = gson.fromJson(obj, cls);
		return result;
	}

	/**
	 * 数组：cls的列表
	 */
	public static <T> Result<T> parseBaseList(String text, Class<T> cls) {
		Result<T> result = new Result<T>();
		// Result comes from its constructor, so none of its other fields come from the text.
		result.list = toList(JsonParser.parseString(text).getAsJsonArray(), cls);
		return result;
	}

	/**
	 * 对象：Result的字段和"rows"数组
	 */
	public static <T> Result<T> parseQuestionList(String text, Class<T> cls) {
		JsonObject obj = JsonParser.parseString(text).getAsJsonObject();
		Result<T> result = parseResult(obj);
		result.list = toList(obj.getAsJsonArray("rows"), cls);
		return result;
	}

	@SuppressWarnings("unchecked")
	private static <T> Result<T> parseResult(JsonObject obj) {
		// The raw Result.class leaves T unchecked; the T-typed fields are filled afterwards by the
		// callers.
		return gson.fromJson(obj, Result.class);
	}

	private static <T> List<T> toList(JsonArray array, Class<T> cls) {
		// A null array gives null, while an empty array gives an empty list.
		if (array == null)
			return null;
		List<T> list = new ArrayList<T>();
		for (JsonElement e : array) {
			list.add(gson.fromJson(e, cls));
		}
		return list;
	}
}
