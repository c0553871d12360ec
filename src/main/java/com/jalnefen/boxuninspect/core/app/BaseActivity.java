/*
 * Base activity that gives each screen the shared helpers it needs: a logger tagged with the
 * subclass's name, a short toast, the main-thread handler, manager lookup through the application,
 * and a network check. Manager lookup and the user info both go through MyApplication's manager
 * map.
 */
package com.jalnefen.boxuninspect.core.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.jalnefen.boxuninspect.manager.user.UserInfo;
import com.jalnefen.boxuninspect.manager.user.UserManager;
import com.jalnefen.boxuninspect.utils.CurrentNetWorkState;

public class BaseActivity extends Activity {

    /**
     * The Logger(Object) constructor is chosen here, so the tag is the runtime subclass's simple
     * name, not "BaseActivity".
     */
    protected final Logger logger = new Logger(this);

    public static final boolean DEBUG = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void logD(String str, Object... objects) {
        logger.d(str, objects);
    }

    public void logI(String str, Object... objects) {
        logger.i(str, objects);
    }

    public void logE(String str, Object... objects) {
        logger.e(str, objects);
    }


    //弹出一个吐司
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }


    public final MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }


    //获取主线程Handler
    protected final Handler getHandler() {
        // The handler is one application-wide instance on the main looper. Runnables posted
        // through it are not tied to this activity, so a subclass must remove its own callbacks in
        // onDestroy.
        return MyApplication.getHandler();
    }


    public <V extends BaseManager> V getManager(Class<V> cles) {
        // Returns null for a class that MyApplication did not register, or in a process where its
        // managers were never created.
        return getMyApplication().getManager(cles);
    }

    protected UserInfo getUserInfo() {
        // Relies on UserManager being registered; the manager lookup yields null otherwise.
        return getManager(UserManager.class).getUserInfo();
    }

    /**
     * 检查网络连接状态
     */
    public boolean hasNetWork() {
        return CurrentNetWorkState.isNetworkConnected(this);
    }

    /**
     * Gives inner classes, such as a posted Runnable, this activity as a Context without
     * qualifying `this`.
     */
    public BaseActivity getActiviry() {
        return this;
    }
}
