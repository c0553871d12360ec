/*
 * Acts on JPush alias-operation results and feeds them back to JPushManager. Tag, tag-check and
 * mobile-number results only pass to the superclass.
 */
package com.jalnefen.boxuninspect.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.utils.Util;

public class JPushReceiver extends JPushMessageReceiver {
	
	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onTagOperatorResult(context, jPushMessage);
	}
	
	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onCheckTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onAliasOperatorResult(context, jPushMessage);
		Util.log("别名操作结果消息");
		// Error code 0 is success. An empty alias means a delete finished, so the cache is
		// cleared. Otherwise the alias is cached with its sequence.
		if(jPushMessage.getErrorCode() == 0){
			if(TextUtils.isEmpty(jPushMessage.getAlias())){
				JPushManager.getManager().removeAliasFromCache();
			} else {
				JPushManager.getManager().addAliasToCache(jPushMessage.getSequence(), jPushMessage.getAlias());
			}
		} else {
			Util.log("别名操作失败");
			// On failure with an empty alias, setting the id from Me.info() is retried. Otherwise
			// a delete of the cached index is queued.
			if(TextUtils.isEmpty(jPushMessage.getAlias())){
				JPushManager.getManager().setAlias(Me.info().id);
			} else {
				JPushManager.getManager().removeAlias();
			}
		}
	}
	
	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onMobileNumberOperatorResult(context, jPushMessage);
	}
}
