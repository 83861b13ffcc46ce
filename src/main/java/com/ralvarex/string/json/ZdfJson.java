/*
 * Reads JSON text or an object and fills Java beans from it by reflection, alongside typed getters
 * that fall back to defaults. getObject builds a bean through its no-argument constructor, and
 * fields4Class then walks the declared fields of the class and each superclass. For every field
 * kept, getJsonValue picks the JSON value according to the field's annotations, and setValue
 * stores it through a setter that ColumnUtils finds or directly into the field. getList maps an
 * array element by element, either to wrapper values or to beans built the same way.
 */
package com.ralvarex.string.json;

import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.db.table.ColumnUtils;
import com.ralvarex.string.json.annotation.JsonKey;
import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.string.json.annotation.JsonObject;
import com.ralvarex.string.json.annotation.Neglect;
import com.ralvarex.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZdfJson<T > {

	private  JSONObject jsonObject;
	
	private  JsonParseDo jsonParseDo;
	private String json;
	private final Context context;
	
	/**
	 * If the text is not a JSON object, jsonObject stays null and the getters return their
	 * defaults. The text is kept in json, so getList with no key can still parse it as an array.
	 */
	public ZdfJson(Context context, String json) {
		this.context = context;
		this.json = json;
		try {
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This form leaves json null, so getObject(String, Class) returns null for it.
	 */
	public ZdfJson(Context context, JSONObject jsonObject) {
		this.context = context;
		this.jsonObject = jsonObject;
	}
	
	/**
	 * Each typed getter returns def when no object was parsed, the key is empty, or the value is
	 * missing or not coercible by the opt method.
	 */
	public int getInt(String key, int def) {
		int value = def;
		if (jsonObject != null && !TextUtils.isEmpty(key)) {
			value = jsonObject.optInt(key, def);
		}
		return value;
	}

	public String getString(String key, String def) {
		String value = def;
		if (jsonObject != null && !TextUtils.isEmpty(key)) {
			value = jsonObject.optString(key, def);
		}
		return value;
	}

	public long getLong(String key, long def) {
		long value = def;
		if (jsonObject != null && !TextUtils.isEmpty(key)) {
			value = jsonObject.optLong(key, def);
		}
		return value;
	}

	public double getDouble(String key, double def) {
		double value = def;
		if (jsonObject != null && !TextUtils.isEmpty(key)) {
			value = jsonObject.optDouble(key, def);
		}
		return value;
	}

	public boolean getBoolean(String key, boolean def) {
		boolean value = def;
		if (jsonObject != null && !TextUtils.isEmpty(key)) {
			value = jsonObject.optBoolean(key, def);
		}
		return value;
	}

	public JSONObject getJSONObject(String key) {
		JSONObject obj = null;
		if (jsonObject != null && !TextUtils.isEmpty(key)) {
			obj = jsonObject.optJSONObject(key);
		}
		return obj;
	}

	public JSONArray getJSONArray(String key) {
		JSONArray obj = null;
		if (jsonObject != null && !TextUtils.isEmpty(key)) {
			obj = jsonObject.optJSONArray(key);
		}
		return obj;
	}

	/**
	 * True for a missing key, JSON null, an empty string or exactly "[]". An empty object "{}"
	 * counts as non-empty, and an unparsed object or an empty key gives false.
	 */
	public boolean isEmpty(String key) {
		boolean flag = false;
		if (jsonObject != null && !TextUtils.isEmpty(key)) {
			if(jsonObject.isNull(key)|| TextUtils.isEmpty(jsonObject.optString(key,"")) || "[]".equals(jsonObject.optString(key,""))){
				flag = true;
			}
		}
		return flag;
	}

	public List<T> getList(Class<T> c) {
		return getList((String) null, c);
	}
	

	/**
	 * With no key, the whole json text is parsed as an array. Any failure, such as a missing key
	 * or a bad element, is printed and gives null rather than a partial list.
	 */
	@SuppressWarnings("unchecked")
	public List<T> getList(String key, Class<T> c) {

		List<T> list = null;
		try {
			JSONArray array = null;
			if (TextUtils.isEmpty(key)) {
				array = new JSONArray(json);
			} else {
				array = jsonObject.getJSONArray(key);
			}
			list = getList(array, c);
		} catch (Exception e) {
			try {
                e.printStackTrace();
                return list;
            } catch (Exception e2) {
            }
		}
		return list;
	}

	/**
	 * A null array gives null and an empty one gives an empty list. Elements that yield null, such
	 * as "{}" objects, are left out, so [{"a":1},{}] gives one bean.
	 */
	public List<T> getList(JSONArray array, Class<T> c) throws Exception {

		List<T> list = null;
		if (array != null) {
			list = new ArrayList<T>();
			if (array.length() != 0) {
				for (int i = 0; i < array.length(); i++) {
					Object t = getObject4Array(array, i, c);
					if (t != null) {
						list.add((T) t);
					}
				}
			}
		}
		return list;
	}

	/**
	 * The five wrapper classes use the array's typed getters. Any other class needs every element
	 * to be an object and builds a bean from it.
	 */
	private Object getObject4Array(JSONArray array, int i, Class<T> c)
			throws Exception {
		Object obj = null;
		if (c.equals(String.class)) {
			obj = array.getString(i);
		} else if (c.equals(Long.class)) {
			obj = array.getLong(i);
		} else if (c.equals(Integer.class)) {
			obj = array.getInt(i);
		} else if (c.equals(Double.class)) {
			obj = array.getDouble(i);
		} else if (c.equals(Boolean.class)) {
			obj = array.getBoolean(i);
		} else {
			JSONObject jsObject = array.getJSONObject(i);
			obj = getObject(jsObject, null, c);
		}
		return obj;

	}

	public T getObject(String key, Class<T> c) throws Exception {
		T t = null;
		if (!TextUtils.isEmpty(json)) {
			t = getObject(jsonObject, key, c);
		}
		return t;
	}

	public T getObject(JSONObject jsonObject, Class<T> c) throws Exception {
		return getObject(jsonObject, null, c);
	}

	/**
	 * With a key, the bean comes from the nested object under it, and a missing or non-object
	 * value is printed and gives null. An empty object also gives null, so no instance is made.
	 */
	public  T getObject(JSONObject jsonObject, String key, Class<T> c)
			throws Exception {

		T bean = null;
		if (jsonObject != null) {
			JSONObject jo = null;
			if (!TextUtils.isEmpty(key)) {
				try {
					jo = jsonObject.getJSONObject(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				jo = jsonObject;
			}
			if (c != null && jo != null && !jo.toString().equals("{}")) {
				bean = c.newInstance();
				fields4Class(jo, bean, c);
			}
		}
		return bean;
	}

	/**
	 * Subclass fields are set before superclass fields, all from the same JSON object, and the
	 * recursion stops at Object.
	 */
	private void fields4Class(JSONObject jo, T bean, Class<?> c)
			throws Exception {
		Field[] fs = c.getDeclaredFields();

		for (int i = 0; i < fs.length; i++) {
			Field f = fs[i];
			if (!isNeglect(f)) {
				setValue(jo, bean, f, c);
			}
		}

		Class<?> superC = c.getSuperclass();
		if (superC != null && !superC.equals(Object.class)) {
			fields4Class(jo, bean, superC);
		}
	}

	private void setValue(JSONObject jo, T bean, Field field, Class<?> c)
			throws Exception {
		// A setter found by ColumnUtils takes precedence over writing the field directly.
		Object obj = getJsonValue(jo, field);
		Method method = ColumnUtils.getColumnSetMethod(c, field);
		
		if (method == null) {
			setFeild2Value(field, c, obj, bean);
		}else{
			setMethod2Value(field, c, obj, bean, method);
		}
		// The hook runs after the value is stored, so it sees this field already set.
		if(jsonParseDo!=null){
			jsonParseDo.setValue(jo, bean, field, c);
		}
	}

	/**
	 * A JsonObject or JsonList class_path names the bean class built for the nested value, and an
	 * empty class_path passes the raw JSON text instead. For a missing value, primitive parameters
	 * get 0, 0.0 or false, and a String gets "" for an empty or literal "null" value.
	 */
	@SuppressWarnings("unchecked")
	private void setMethod2Value(Field field, Class<?> c, Object obj,
			T bean, Method method) throws Exception {
		Type genericType = field.getGenericType();
		
		if (obj instanceof JSONObject && field.getAnnotation(JsonObject.class) != null) {
			JsonObject object = field.getAnnotation(JsonObject.class);
			String clazz = object.class_path();
			if (!TextUtils.isEmpty(clazz)) {
				method.invoke(bean, getObject((JSONObject) obj,
						(Class<T>) Class.forName(clazz)));
			} else {
				method.invoke(bean, obj.toString());
			}
		} else if (obj instanceof JSONArray && field.getAnnotation(JsonList.class) != null) {
			JsonList object = field.getAnnotation(JsonList.class);
			String clazz = object.class_path();
			if (!TextUtils.isEmpty(clazz)) {
				method.invoke(bean,
						getList((JSONArray) obj, (Class<T>) Class.forName(clazz)));
			} else {
				method.invoke(bean, obj.toString());
			}
		} else if ((obj instanceof JSONObject || obj instanceof JSONArray)
				&& !method.getParameterTypes()[0].isInstance(obj)) {
			// Without JsonObject or JsonList, a nested value the setter cannot take is left unset.
		} else if (genericType.equals(int.class)) {
			method.invoke(bean, obj == null ? 0 : obj);
		} else if (genericType.equals(double.class)) {
			method.invoke(bean, obj == null ? 0.0 : obj);
		} else if (genericType.equals(long.class)) {
			method.invoke(bean, obj == null ? 0 : obj);
		} else if (genericType.equals(float.class)) {
			method.invoke(bean, obj == null ? 0 : (float) ((Float) obj));
		} else if (genericType.equals(boolean.class)) {
			method.invoke(bean, obj == null ? false : (boolean) ((Boolean) obj));
		} else if (genericType.equals(String.class)) {
			if (TextUtils.isEmpty((String) obj) || "null".equals((String) obj)) {
				method.invoke(bean, "");
			} else {
				method.invoke(bean, obj);
			}
		} else {
			method.invoke(bean, obj);
		}
	
	
	}

	/**
	 * Mirrors setMethod2Value but writes the field after setAccessible. The casts rely on
	 * getObjectByKey having boxed the value as the field's primitive type, for example Integer for
	 * int.
	 */
	@SuppressWarnings("unchecked")
	private void setFeild2Value(Field field, Class<?> c, Object obj,
			T bean) throws Exception {
		int index = 0;
		field.setAccessible(true);
		Type genericType = field.getGenericType();
		
		if (obj instanceof JSONObject && field.getAnnotation(JsonObject.class) != null) {
			JsonObject object = field.getAnnotation(JsonObject.class);
			String clazz = object.class_path();
			if (!TextUtils.isEmpty(clazz)) {
				field.set(bean, getObject((JSONObject) obj,
						(Class<T>) Class.forName(clazz)));
			} else {
				field.set(bean, obj.toString());
			}
		} else if (obj instanceof JSONArray && field.getAnnotation(JsonList.class) != null) {
			JsonList object = field.getAnnotation(JsonList.class);
			String clazz = object.class_path();
			if (!TextUtils.isEmpty(clazz)) {
				field.set(bean,
						getList((JSONArray) obj, (Class<T>) Class.forName(clazz)));
			} else {
				field.set(bean, obj.toString());
			}
		} else if ((obj instanceof JSONObject || obj instanceof JSONArray)
				&& !field.getType().isInstance(obj)) {
			// Without JsonObject or JsonList, a nested value the field cannot hold is left unset.
		} else if (genericType.equals(int.class)) {
			field.setInt(bean, obj == null ? index : (int) ((Integer) obj));
		} else if (genericType.equals(double.class)) {
			field.setDouble(bean, obj == null ? 0 : (double) ((Double) obj));
		} else if (genericType.equals(long.class)) {
			field.setLong(bean, obj == null ? 0 : (long) ((Long) obj));
		} else if (genericType.equals(float.class)) {
			field.setFloat(bean, obj == null ? 0 : (float) ((Float) obj));
		} else if (genericType.equals(boolean.class)) {
			field.setBoolean(bean, obj == null ? false
					: (boolean) ((Boolean) obj));
		} else if (genericType.equals(String.class)) {
			if (TextUtils.isEmpty((String) obj) || "null".equals((String) obj)) {
				field.set(bean, "");
			} else {
				field.set(bean, obj);
			}
		} else {
			field.set(bean, obj);
		}
		
		LogUtils.d("parse field name : " + field.getName() + "=" + obj);
	}

	/**
	 * JsonObject and JsonList fields use the annotation key or the field name, and read only an
	 * object or an array respectively, otherwise null. Other fields may name a comma-separated
	 * parent path in JsonKey. With parent "data,user" and key "id" the value is data.user.id, and
	 * a missing or empty level is skipped, so without "user" it reads data.id.
	 */
	private Object getJsonValue(JSONObject jo, Field field) throws Exception {
		Object object = null;
		if (field == null) {
			return object;
		}
		JsonObject jsonObjectAn = field.getAnnotation(JsonObject.class);
		if (jsonObjectAn != null) {
			String key = getKey(jsonObjectAn.key(), field);
			if (!isNull(jo, key)) {
				if (TextUtils.isEmpty(key)) {
					key = field.getName();
				}
				object = jo.optJSONObject(key);
			}
			return object;
		}

		JsonList jsonListAn = field.getAnnotation(JsonList.class);
		if (jsonListAn != null) {
			String key = getKey(jsonListAn.key(), field);
			if (!isNull(jo, key)) {
				object = jo.optJSONArray(key);
			}
			return object;
		}

		JsonKey keyAn = field.getAnnotation(JsonKey.class);
		String key = getKey(keyAn == null ? "" : keyAn.key(), field);
		String parent = keyAn == null ? null : keyAn.parent();
		if (!TextUtils.isEmpty(parent)) {
			String[] parents = TextUtils.split(parent, ",");
			for (int i = 0; i < parents.length; i++) {
				String par = parents[i];
				if (!isNull(jo, par)) {
					// A parent that holds a non-object value throws here, which ends the parse of
					// the bean.
					jo = jo.getJSONObject(par);
				}
			}
			if (!isNull(jo, key)) {
				object = getObjectByKey(jo, key, field);
			}
		} else {
			if (!isNull(jo, key)) {
				object = getObjectByKey(jo, key, field);
			}

		}

		return object;
	}

	/**
	 * The field's declared type picks the coercion. A float is read as a double and narrowed, and
	 * unlisted types get the raw stored value, such as an Integer or a JSONObject.
	 */
	private Object getObjectByKey(JSONObject jo, String key, Field field) {
		Object object = null;
		if (!isNull(jo, key)) {
			Type genericType = field.getGenericType();
			if (genericType.equals(int.class)) {
				object = jo.optInt(key, 0);
			} else if (genericType.equals(double.class)) {
				object = jo.optDouble(key, 0.00);
			} else if (genericType.equals(float.class)) {
				object = (float) jo.optDouble(key, 0.00);
			} else if (genericType.equals(long.class)) {
				object = jo.optLong(key, 0);
			} else if (genericType.equals(String.class)) {
				object = jo.optString(key, "");
			} else if (genericType.equals(Boolean.class) || genericType.equals(boolean.class)) {
				object = jo.optBoolean(key, false);
			} else {
				object = jo.opt(key);
			}
		}
		return object;
	}

	/**
	 * Static fields and fields marked Neglect are never filled.
	 */
	private boolean isNeglect(Field f) {
		if (f.getAnnotation(Neglect.class) != null
				|| Modifier.isStatic(f.getModifiers())) {
			return true;
		} else {
			return false;
		}
	}

	private String getKey(String key, Field field) {
		if (TextUtils.isEmpty(key)) {
			return field.getName();
		} else {
			return key;
		}
	}

	/**
	 * True for a missing key, JSON null, an empty string, or "[]" in any letter case. If getString
	 * throws, the value counts as present.
	 */
	private boolean isNull(JSONObject jsonObject, String key) {
		boolean isNull = true;
		if (!jsonObject.isNull(key)) {
			// an empty string or "[]" also counts as null
			try {
				String temp = jsonObject.getString(key);
				if (!TextUtils.isEmpty(temp)) {
					if (!"[]".equalsIgnoreCase(temp)) {
						isNull = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				isNull = false;
			}

		}
		return isNull;
	}
	
		public String getJson() {
		return json;
	}
	
	
	
	/**
	 * Receives the JSON object, the bean, the field and the declaring class after each field is
	 * set, for extra handling.
	 */
	public interface JsonParseDo<T > {
		public void setValue(JSONObject jo, T bean, Field field, Class<?> c);
	}

}
