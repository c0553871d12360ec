/*
 * Callbacks for user login and logout, registered through UserManager.
 */
package com.jalnefen.boxuninspect.manager.user;

/**
 * 用户更改监听器。
 */
public interface OnUserChangeListener {

	public void onUserLogin(UserInfo userInfo);

	public void onUserLogout();

}
