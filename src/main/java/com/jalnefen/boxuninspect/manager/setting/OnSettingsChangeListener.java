package com.jalnefen.boxuninspect.manager.setting;

/**
 * 设置更改事件监听器。
 */
public interface OnSettingsChangeListener {

	/**
	 * Settings change
	 * @param setting key
	 * @param value new value
	 */
	public void onSettingsChage(String setting,String value);
	
}
