package com.talrevik.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * fastjson helpers. Nested objects of a parsed map stay JSONObjects.
 */
public class JsonUtils {

	public static Map<String, Object> parseMap(String json) {
		return JSON.parseObject(json);
	}

	/**
	 * @return null for a null object
	 */
	public static <T> T toJavaObject(JSONObject json, Class<T> type) {
		return json == null ? null : json.toJavaObject(type);
	}

	public static String toJson(Object object) {
		return JSON.toJSONString(object);
	}
}
