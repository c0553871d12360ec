/*
 * Keeps two SharedPreferences stores: one shared by the whole app and one per user, named
 * "settings_" plus the current user name. onCreate opens both and registers with UserManager, so a
 * login or logout reopens the user store for the new user. Writes commit synchronously and then
 * notify every registered OnSettingsChangeListener with the key and new value, whichever store was
 * written.
 */
package com.jalnefen.boxuninspect.manager.setting;

import android.app.Activity;
import android.content.SharedPreferences;

import com.jalnefen.boxuninspect.core.app.BaseManager;
import com.jalnefen.boxuninspect.core.app.MyApplication;
import com.jalnefen.boxuninspect.manager.user.OnUserChangeListener;
import com.jalnefen.boxuninspect.manager.user.UserInfo;
import com.jalnefen.boxuninspect.manager.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置管理器，管理用户设置和全局设置两种。
 */
public class SettingManager extends BaseManager {
	private SharedPreferences applicationPreferences;
	/**
	 * Null until initUserSettings runs in onCreate, so putSetting and getSetting need onCreate to
	 * have run first; replaced on each user change.
	 */
	private SharedPreferences sharedPreferences;
	private List<OnSettingsChangeListener> onSettingsChangeListeners = new ArrayList<>();

	/**
	 * Both events reopen the user store under the name UserManager now reports.
	 */
	private OnUserChangeListener onUserChangeListener = new OnUserChangeListener() {
		@Override
		public void onUserLogin(UserInfo userInfo) {
			initUserSettings();
		}

		@Override
		public void onUserLogout() {
			initUserSettings();
		}
	};

	@Override
	protected void onCreate(MyApplication application) {
		applicationPreferences = application.getSharedPreferences(
				"application_settings", Activity.MODE_PRIVATE);
		// Opened before the listener is registered, so the store exists even if no user change
		// ever fires.
		initUserSettings();
		getManager(UserManager.class).registOnUserChangeListener(
				onUserChangeListener);
	}

	/**
	 * 当用户登录之后，初始化用户设置存储。
	 */
	public void initUserSettings() {
		UserInfo userInfo = getManager(UserManager.class).getUserInfo();
		sharedPreferences = getMyApplication().getSharedPreferences(
				"settings_" + userInfo.getUserName(), Activity.MODE_PRIVATE);
	}

	/**
	 * 添加一个设置。
	 * @param key
	 * @param value
	 */
	public void putSetting(String key, String value) {
		putSetting(key, value, true);
	}

	/**
	 * 添加一个设置。
	 * @param key
	 * @param value
	 * @param isNotify 是否广播通知监听器。
	 */
	public void putSetting(String key, String value, boolean isNotify) {
		// commit writes before returning, so listeners notified below read the saved value.
		sharedPreferences.edit().putString(key, value).commit();
		if (isNotify)
			notifyOnSettingsChange(key, value);
	}

	/**
	 * 读取一个设置。
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String getSetting(String key, String defaultValue) {
		return sharedPreferences.getString(key, defaultValue);
	}

	/**
	 * 添加一个应用全局设置。
	 * @param key
	 * @param value
	 */
	public void putApplicationSetting(String key, String value) {
		applicationPreferences.edit().putString(key, value).commit();
		// Always notifies, and listeners receive only the key, not which of the two stores
		// changed.
		notifyOnSettingsChange(key, value);
	}

	/**
	 * 读取一个全局设置。
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String getApplicationSetting(String key, String defaultValue) {
		return applicationPreferences.getString(key, defaultValue);
	}

	/**
	 * 注册一个设置更改监听器。
	 * @param l
	 */
	public void registOnSettingsChangeListener(OnSettingsChangeListener l) {
		onSettingsChangeListeners.add(l);
	}

	private void notifyOnSettingsChange(String key, String value) {
		for (OnSettingsChangeListener l : onSettingsChangeListeners)
			l.onSettingsChage(key, value);
	}

	/**
	 * 移除一个设置更改监听器。
	 * @param l
	 */
	public void unregistOnSettingsChangeListener(OnSettingsChangeListener l) {
		onSettingsChangeListeners.remove(l);
	}

}
