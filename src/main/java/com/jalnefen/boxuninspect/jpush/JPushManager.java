/*
 * Keeps one JPush alias bound to the device. Set and delete requests go through a Handler, and the
 * confirmed alias and its sequence are cached in the "jpush_cache" preferences. init must run
 * before removeAlias or either cache method, because they read sp, and before any request is
 * handled, because the handler passes context to the SDK. JPushReceiver closes the loop: a success
 * calls addAliasToCache or removeAliasFromCache, and a failure calls setAlias or removeAlias
 * again.
 */
package com.jalnefen.boxuninspect.jpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.jalnefen.boxuninspect.utils.Util;

public class JPushManager {
	
	/**
	 * Created on the first getManager call and shared by JPushReceiver through getManager.
	 */
	private static JPushManager manager;
	private Context context;
	
	public static final String JPUSH_CACHE = "jpush_cache";
	public static final String JPUSH_CACHE_ALIAS = "jpush_cache_alias";
	public static final String JPUSH_CACHE_ALIAS_INDEX = "jpush_cache_alias_index";
	private SharedPreferences sp;

	private final int MSG_SET_ALIAS = 1002;
	private final int MSG_DEL_ALIAS = 1003;
	/**
	 * Sequence for the next set request. For example, the first set sends 1002 and leaves count at
	 * 1003, so a later setAlias waits a minute until addAliasToCache resets it.
	 */
	private int count = MSG_SET_ALIAS;

	public JPushManager(){}
	
	public static JPushManager getManager(){
		if(manager == null){
			manager = new JPushManager();
		}
		return manager;
	}
	
	public void init(Context context){
		this.context = context;
		sp = context.getSharedPreferences(JPUSH_CACHE, Context.MODE_PRIVATE);
	}
	
	public void setAlias(String alias){

		Message msg = aliasHandler.obtainMessage();
		msg.obj = alias;
		msg.what = MSG_SET_ALIAS;
		// Sends at once while count is not above MSG_SET_ALIAS (no set since the last success);
		// a retry waits one minute (1000 * 60 ms).
		if(count > MSG_SET_ALIAS){
			aliasHandler.sendMessageDelayed(msg, 1000 * 60);
		}else{
			aliasHandler.sendMessage(msg);
		}
	}
	
	public void removeAlias(){
		int index = sp.getInt(JPUSH_CACHE_ALIAS_INDEX, -1);
		// -1 means no set was ever confirmed, so there is no sequence to delete with.
		if(index == -1) return;
		
		Message msg = aliasHandler.obtainMessage();
		// The cached sequence of the confirmed set becomes the delete request's sequence.
		msg.arg1 = index;
		msg.what = MSG_DEL_ALIAS;
		// The delete runs after 30 seconds (1000 * 30 ms).
		aliasHandler.sendMessageDelayed(msg, 1000 * 30);
	}
	
	public void removeAliasFromCache(){
		sp.edit().remove(JPUSH_CACHE_ALIAS).apply();
		sp.edit().remove(JPUSH_CACHE_ALIAS_INDEX).apply();
	}
	
	public void addAliasToCache(int index, String alias){
		// Resetting count here makes the next setAlias go out at once.
		count = MSG_SET_ALIAS;
		sp.edit().putString(JPUSH_CACHE_ALIAS, alias).apply();
		sp.edit().putInt(JPUSH_CACHE_ALIAS_INDEX, index).apply();
	}
	
	/**
	 * Built without an explicit Looper, so it runs on the looper of the thread that first
	 * constructs the manager.
	 */
	private Handler aliasHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Util.log("调用 JPush 接口来设置别名" + msg.obj);
				if (msg.obj != null) {
					// count goes out as the sequence, then rises until a success resets it; the
					// receiver caches it as the alias index that removeAlias later deletes with.
					JPushInterface.setAlias(context, count++, msg.obj.toString());
				}
				break;
			case MSG_DEL_ALIAS:
				Util.log("调用 JPush 接口来删除别名");
				JPushInterface.deleteAlias(context, msg.arg1);
			}
		}
	};
}
