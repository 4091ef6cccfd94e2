/*
 * Serializes objects to JSON text by reflection. toJson writes null, escaped strings and other
 * java.lang values directly; for any other object it collects the non-null getter results into a
 * map keyed by property name, which mapObjToJsonStr renders as members. mapObjToJsonStr calls back
 * into toJson for each scalar or collection element, so nested beans recurse.
 */
package com.quavivel.proto.enc;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JsonWriter {
	public String toJson(Object obj) throws Exception {
		String jsonContent = null;
		if (obj == null) {
			jsonContent = "null";
		} else {
			String objType = obj.getClass().getName();
			// Backslashes are doubled before quotes are escaped; in the other order the backslash
			// added for a quote would be doubled, so a"b would come out a\\"b.
			if (obj instanceof String) {
				// 转换特殊字符：'\\':'\\\\'，'"':'\"'
				String tmp = obj.toString().replace("\\", "\\\\").replace("\"", "\\\"");
				// Control characters may not stand raw in a JSON string: they go as unicode escapes.
				StringBuilder escaped = new StringBuilder();
				for (char c : tmp.toCharArray()) {
					escaped.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
				}
				jsonContent = String.format("\"%s\"", escaped);
			} else if (objType.startsWith("java.lang.")) {
				// Numbers and booleans print unquoted: Integer 5 gives 5 and Boolean true gives
				// true.
				jsonContent = String.format("%s", obj.toString());
			} else {
				Class clazz = obj.getClass();
				StringBuffer reqContentJson = new StringBuffer();
				// A HashMap, so members come out in no fixed order.
				Map objMap = new HashMap();
				for (Method m : clazz.getMethods()) {
					String mn = m.getName();
					// Requiring exactly PUBLIC also drops Object.getClass, which is public final
					// native, so no "class" member appears.
					if ((mn.startsWith("get") || mn.startsWith("is")) && m.getModifiers() == Modifier.PUBLIC) {
						Class[] argClazzs = m.getParameterTypes();
						if (argClazzs == null || argClazzs.length == 0) {
							int keyIdx;
							if (mn.startsWith("get")) {
								keyIdx = 3;
							} else {
								keyIdx = 2;
							}
							// getUserName gives "userName" and isActive gives "active", the
							// capital lowered by adding 32.
							char fc = (char) (mn.charAt(keyIdx) + 32);
							String jsonKey = new StringBuffer().append(fc).append(mn.substring(keyIdx + 1)).toString();
							Object jsonVal = m.invoke(obj);
							// Null getter results are left out rather than written as null.
							if (jsonVal != null) {
								objMap.put(jsonKey, jsonVal);
							}
						}
					}
				}

				reqContentJson.append(String.format("{%s}", mapObjToJsonStr(objMap)));
				jsonContent = reqContentJson.toString();
			}
		}
		return jsonContent;
	}

	// 处理Map<String,Object>内容，生成与输入内容对应的JSON字符串
	@SuppressWarnings("rawtypes")
	String mapObjToJsonStr(Map objMap) throws Exception {
		String jsonKey;
		Object jsonValObj;
		StringBuffer jsonContent = new StringBuffer();

		boolean isFirst = true;
		// Each entry becomes "key":value; nested Maps recurse inside braces, Lists and Sets become
		// arrays whose elements go through toJson, and any other value goes through toJson.
		for (Object jsonKeyObj : objMap.keySet()) {
			jsonKey = jsonKeyObj.toString();
			jsonValObj = objMap.get(jsonKeyObj);
			jsonValObj.getClass().getName();
			if (isFirst) {
				isFirst = false;
			} else {
				jsonContent.append(",");
			}

			if (jsonValObj instanceof Map) {
				jsonContent.append(String.format("\"%s\":{%s}", jsonKey, mapObjToJsonStr(((Map) jsonValObj))));
			} else if (jsonValObj instanceof List) {
				List objList = (List) jsonValObj;
				jsonContent.append(String.format("\"%s\":[", jsonKey));
				boolean isFirst2 = true;
				for (Object jsonObj : objList) {
					if (isFirst2) {
						isFirst2 = false;
					} else {
						jsonContent.append(",");
					}
					jsonContent.append(toJson(jsonObj));
				}
				jsonContent.append("]");
			} else if (jsonValObj instanceof Set) {
				Set objList = (Set) jsonValObj;
				jsonContent.append(String.format("\"%s\":[", jsonKey));
				boolean isFirst2 = true;
				for (Object jsonObj : objList) {
					if (isFirst2) {
						isFirst2 = false;
					} else {
						jsonContent.append(",");
					}
					jsonContent.append(toJson(jsonObj));
				}
				jsonContent.append("]");
			} else {
				jsonContent.append(String.format("\"%s\":%s", jsonKey, toJson(jsonValObj)));
			}
		}

		return jsonContent.toString();
	}
}
