/*
 * Rebuilds Java objects from JSON text by reflection. fromJson parses an object and hands it to
 * jsonValToObj, which turns scalars into boxed numbers, booleans or strings and fills any other
 * class through its public one-argument setters. Collection setters are fed by initList and
 * initMap, which convert each element with the type that getSubType takes from the setter's
 * generic parameter text, recursing into jsonValToObj.
 */
package com.quavivel.proto.enc;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonReader {
	/**
	 * The top-level JSON must be an object, since it is parsed with JSONObject; a JSON array or
	 * bare value throws.
	 */
	public Object fromJson(String jsonContent, Class clazz) throws Exception {
		Object obj = jsonValToObj(new JSONObject(jsonContent), clazz.getName());
		return obj;
	}

	String _getTypeName(Type type) {
		return (type instanceof Class) ? ((Class) type).getName() : type.toString();
	}

	/**
	 * Picks the conversion from the type name: for "int" or "java.lang.Integer" the lowercased
	 * name contains "int", so the value's text is parsed, e.g. JSON "42" or 42 becomes Integer 42
	 * while 3.5 throws NumberFormatException.
	 */
	Object jsonValToObj(final Object jsonValObj, final String finalTypeName) throws Exception {
		final Object finalObj;
		if (jsonValObj == null) {
			finalObj = null;
		} else {
			// Only primitives and java.lang types are told by name; any other class is a bean.
			String cnlc = finalTypeName.contains(".") && !finalTypeName.startsWith("java.lang.") ? ""
					: finalTypeName.toLowerCase();
			final String jsonValObjAsString = jsonValObj.toString();
			if (cnlc.contains("int")) {
				// A JSON null arrives as JSONObject.NULL, whose text is "null", so numeric and
				// boolean targets get null for it and also for the string "null".
				finalObj = jsonValObjAsString.equalsIgnoreCase("null") ? null : Integer.valueOf(jsonValObjAsString);
			} else if (cnlc.contains("long")) {
				finalObj = jsonValObjAsString.equalsIgnoreCase("null") ? null : Long.valueOf(jsonValObjAsString);
			} else if (cnlc.contains("float")) {
				finalObj = jsonValObjAsString.equalsIgnoreCase("null") ? null : Float.valueOf(jsonValObjAsString);
			} else if (cnlc.contains("double")) {
				finalObj = jsonValObjAsString.equalsIgnoreCase("null") ? null : Double.valueOf(jsonValObjAsString);
			} else if (cnlc.contains("string")) {
				// Here only JSONObject.NULL maps to null, so the JSON string "null" stays the text
				// "null".
				finalObj = JSONObject.NULL.equals(jsonValObj) ? null : jsonValObjAsString;
			} else if (cnlc.contains("boolean")) {
				finalObj = jsonValObjAsString.equalsIgnoreCase("null") ? null : Boolean.valueOf(jsonValObjAsString);
			} else if (cnlc.startsWith("java.lang.")) {
				throw new IllegalArgumentException("!!!Unsupported java type: " + finalTypeName);
			} else if (!(jsonValObj instanceof JSONObject)) {
				throw new IllegalArgumentException("!!!Unsupported object type: " + finalTypeName);
			} else {
				JSONObject jo = (JSONObject) jsonValObj;
				Class finalClazz = Class.forName(finalTypeName);
				// The bean class needs an accessible no-argument constructor.
				finalObj = finalClazz.newInstance();
				for (Method m : finalClazz.getMethods()) {
					String mn = m.getName();
					// Requiring the modifiers to equal PUBLIC exactly also skips static, final or
					// synchronized setters.
					if (!mn.startsWith("set") || m.getModifiers() != Modifier.PUBLIC) {
						continue;
					}

					Class retType = m.getReturnType();
					Type[] argClazzs = m.getGenericParameterTypes();
					if (!retType.equals(Void.class) && !retType.equals(void.class)) {
						continue;// 仅处理无返回值的方法
					} else if (argClazzs.length != 1) {
						continue;// 仅处理单参数的方法
					}

					Type valType = argClazzs[0];
					String valTypeName;
					if (valType instanceof Class) {
						valTypeName = ((Class) valType).getName();
					} else if (valType instanceof ParameterizedType) {
						ParameterizedType pt = (ParameterizedType) valType;

						StringBuffer desc = new StringBuffer();
						boolean isFirst = true;
						desc.append("<");
						for (Type t : pt.getActualTypeArguments()) {
							if (isFirst) {
								isFirst = false;
							} else {
								desc.append(", ");
							}
							desc.append(_getTypeName(t));
						}
						desc.append(">");
						valTypeName = _getTypeName(pt.getRawType()) + desc.toString();
					} else {
						valTypeName = valType.toString();
					}
					// For List<com.x.Item> this is "com.x.Item"; for Map<String, Foo> it is the
					// last argument, "Foo".
					String subTypeName = getSubType(valTypeName);

					// Adding 32 lowercases an ASCII capital, so setUserName reads the key
					// "userName".
					char fc = (char) (mn.charAt(3) + 32);
					String jsonKey = new StringBuffer().append(fc).append(mn.substring(4)).toString();
					if (!jo.has(jsonKey)) {
						continue;// 仅处理json中存在相关字段值
					}

					Object jsonVal = jo.get(jsonKey);
					String vtnlc = valTypeName.toLowerCase();
					// getJSONObject and getJSONArray throw if the JSON value under the key has the
					// wrong shape.
					if (vtnlc.contains("map")) {
						final Map map = new HashMap();
						initMap(map, jo.getJSONObject(jsonKey), subTypeName);
						m.invoke(finalObj, map);
					} else if (vtnlc.contains("hashtable")) {
						final Map map = new Hashtable();
						initMap(map, jo.getJSONObject(jsonKey), subTypeName);
						m.invoke(finalObj, map);
					} else if (vtnlc.contains("list")) {
						final List list = new ArrayList();
						initList(list, jo.getJSONArray(jsonKey), subTypeName);
						m.invoke(finalObj, list);
					} else if (vtnlc.contains("vector")) {
						final List list = new Vector();
						initList(list, jo.getJSONArray(jsonKey), subTypeName);
						m.invoke(finalObj, list);
					} else {
						// A null result, as from a JSON null, leaves the setter uncalled, so the
						// field keeps its default.
						Object obj = jsonValToObj(jsonVal, valTypeName);
						if (obj != null) {
							m.invoke(finalObj, obj);
						}
					}
				}
			}
		}
		return finalObj;
	}

	@SuppressWarnings("unchecked")
	void initList(final List list, final JSONArray ja, final String eleTypeName) throws Exception {
		for (int i = 0; i < ja.length(); i++) {
			list.add(jsonValToObj(ja.get(i), eleTypeName));
		}
	}

	/**
	 * Keys stay strings; each value is converted with the map's value type.
	 */
	void initMap(final Map map, final JSONObject jo, final String valTypeName) throws Exception {
		Iterator iterKey = jo.keys();
		while (iterKey.hasNext()) {
			String key = iterKey.next().toString();
			Object val = jo.get(key);
			map.put(key, jsonValToObj(val, valTypeName));
		}
	}

	/**
	 * Returns the text between the first '<' and the next '>', or its last comma-separated part
	 * trimmed; with no angle brackets it returns null.
	 */
	String getSubType(String type) {
		int p2;
		int p1 = type.indexOf("<");
		if (p1 != -1 && (p2 = type.indexOf(">", p1 + 1)) != -1) {
			String s = type.substring(p1 + 1, p2);
			if (!s.contains(",")) {
				return s;
			} else {
				return s.substring(s.lastIndexOf(",") + 1).trim();
			}
		} else {
			return null;
		}
	}
}
