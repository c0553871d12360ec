// Stand-in for the JPush SDK (a push service not served by any registry). There is no push
// server: an alias operation is answered at once, with error code 0, through the app's own
// JPushMessageReceiver subclass declared in its manifest, as a broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        answer(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        answer(context, sequence, null);
    }

    private static void answer(Context context, int sequence, String alias) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 0);
        context.sendBroadcast(intent);
    }
}
