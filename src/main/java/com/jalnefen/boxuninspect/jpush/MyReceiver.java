/*
 * On a JPush notification-received broadcast, reads the title, alert text and extra field from the
 * intent extras, plays the default notification sound and logs the three values. The
 * message-received and notification-opened actions are matched but do nothing.
 */
package com.jalnefen.boxuninspect.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.jalnefen.boxuninspect.utils.Util;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	
	private static final int NOTIFICATION_SHOW_SHOW_AT_MOST = 3;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (intent.getAction().equals("cn.jpush.android.intent.NOTIFICATION_RECEIVED")) {

			Util.log(TAG, "接收到了通知");

			// 通知标题，通知内容，附加字段
			String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
			String content = bundle.getString("cn.jpush.android.ALERT");
			String extra = bundle.getString("cn.jpush.android.EXTRA");

			// The sound plays before the values are logged. The extras bundle is passed along, but
			// processCustomMessage does not read it.
			processCustomMessage(context, bundle);
			Util.log(TAG, "标题:【" + title + "】，内容：【" + content + "】，附加参数:【" + extra + "】"); 

		} else if (intent.getAction().equals("cn.jpush.android.intent.MESSAGE_RECEIVED")) {
			
		} else if (intent.getAction().equals(
				"cn.jpush.android.intent.NOTIFICATION_OPENED")) {
			
		}
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		// Gets the device's default notification sound and plays it through the application
		// context, once per broadcast received.
		Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//设置响铃
		Ringtone ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), sound); 
		ringtone.play();
	}
}
