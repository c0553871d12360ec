/*
 * Stores strings and JSON-serialized objects in a per-user ACache. Every operation first calls
 * getCache, which opens the cache named "cache_" plus the current UserManager user name, so reads
 * and writes follow whichever user is current at call time. Jsonable objects and lists become JSON
 * text on put and are rebuilt on get. JSON and reflection failures are rethrown as unchecked
 * exceptions.
 */
package com.jalnefen.boxuninspect.manager.cache;

import com.jalnefen.boxuninspect.core.app.BaseManager;
import com.jalnefen.boxuninspect.core.app.MyApplication;
import com.jalnefen.boxuninspect.core.json.JsonUtils;
import com.jalnefen.boxuninspect.core.json.Jsonable;
import com.jalnefen.boxuninspect.manager.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据缓存管理器，用于存取各种临时数据，按当前用户分别存储。
 */
public class CacheManager extends BaseManager {

	@Override
	protected void onCreate(MyApplication application) {

	}

	/**
	 * The cache is looked up again on every call rather than kept in a field; for user name u1 the
	 * cache name is cache_u1, and the empty user gives cache_0.
	 */
	private ACache getCache() {
		UserManager userManager = getManager(UserManager.class);
		ACache cache = ACache.get(getMyApplication(), "cache_"
				+ userManager.getUserInfo().getUserName());
		return cache;
	}

	/**
	 * 存储字符串。
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, String value) {
		getCache().put(key, value);
	}

	/**
	 * 存储字符串以及设置缓存时间。
	 * 
	 * @param key
	 * @param value
	 * @param time
	 */
	public void put(String key, String value, int time) {
		getCache().put(key, value, time);
	}

	/**
	 * 存储实现了Jsonable接口的对象。
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, Jsonable value) {
		// A null value is ignored, leaving any earlier entry under the key in place.
		if (value == null)
			return;
		try {
			JSONObject object = new JSONObject();
			value.writeToJson(object);
			put(key, object.toString());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 提取一个Jsonable对象。
	 * 
	 * @param key
	 * @param clazz
	 * @return
	 */
	public <V extends Jsonable> V get(String key, Class<V> clazz) {
		String str = get(key, "");
		if ("".equals(str)) {
			return null;
		} else {
			try {
				// newInstance needs an accessible no-argument constructor; any failure here or
				// while parsing becomes a RuntimeException.
				V r = clazz.newInstance();
				r.createFromJson(new JSONObject(str));
				return r;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * 存一个Jsonable的列表。
	 * @param key
	 * @param value
	 */
	public <V extends Jsonable> void putList(String key, List<V> value) {
		if (value == null)
			return;
		try {
			put(key, JsonUtils.changeList(value).toString());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 取一个Jsonable列表。
	 * 
	 * @param key
	 * @param clazz
	 * @return
	 */
	public <V extends Jsonable> List<V> getList(String key, Class<V> clazz) {
		// An absent key yields an empty list, never null.
		List<V> result = new ArrayList<>();
		String str = get(key, "");
		if (!str.equals("")) {
			try {
				JSONArray jsonArray = new JSONArray(str);
				result.addAll(JsonUtils.changeJsonArray(jsonArray, clazz));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return result;
	}

	/**
	 * 提取字符串。
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String get(String key, String defaultValue) {
		// A missing entry gives defaultValue; the typed getters pass "" and treat that result as
		// absent.
		String result = getCache().getAsString(key);
		if (result == null)
			result = defaultValue;
		return result;
	}

	/**
	 * 移除指定值。
	 * 
	 * @param key
	 */
	public void remove(String key) {
		getCache().remove(key);
	}

	/**
	 * 清除所有存储。
	 */
	public void clear() {
		// Only the current user's cache is cleared, since getCache picks it by user name.
		getCache().clear();
	}

}
