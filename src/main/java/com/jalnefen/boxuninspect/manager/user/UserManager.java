/*
 * Loads the current user once in onCreate from the "current_user" JSON entry of the "user_info"
 * preferences. It serves that single UserInfo instance through getUserInfo. A missing entry or
 * unparsable JSON falls back to the empty user, so getUserInfo is non-null after onCreate. It also
 * keeps a list of OnUserChangeListener objects, added and removed by the regist methods.
 */
package com.jalnefen.boxuninspect.manager.user;

import android.app.Activity;
import android.content.SharedPreferences;

import com.jalnefen.boxuninspect.core.app.BaseManager;
import com.jalnefen.boxuninspect.core.app.MyApplication;
import com.jalnefen.boxuninspect.core.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 用户管理器，用于管理当前登录的用户。
 */
public class UserManager extends BaseManager {
	private List<OnUserChangeListener> onUserChangeListeners = new ArrayList<>();
	private SharedPreferences sharedPreferences;
	private UserInfo userInfo;

	@Override
	protected void onCreate(MyApplication application) {
		sharedPreferences = application.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		String json = sharedPreferences.getString("current_user", null);
		if (json == null) {
			userInfo = UserInfo.createEmpty();
		} else {
			try {
				// A JSONException is logged and replaced by the empty user rather than thrown.
				userInfo = JsonUtils.changeJsonObject(json, UserInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
				userInfo = UserInfo.createEmpty();
			}
		}
	}

	/**
	 * 注册一个用户更改监听器。
	 * @param onUserChangeListener
	 */
	public void registOnUserChangeListener(
			OnUserChangeListener onUserChangeListener) {
		onUserChangeListeners.add(onUserChangeListener);
	}

	/**
	 * 取消一个用户更改监听器。
	 * @param onUserChangeListener
	 */
	public void unregistOnUserChangeListener(
			OnUserChangeListener onUserChangeListener) {
		onUserChangeListeners.remove(onUserChangeListener);
	}

	/**
	 * 获取用户信息。
	 * @return
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}


}
