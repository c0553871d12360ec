/*
 * Application entry point that publishes itself as a static instance and owns a main-looper
 * Handler shared by the whole app. On startup it initialises HTTP, the cached user, JPush and the
 * image loader. Only in the process named after the package does it build the manager map. In that
 * map each manager is created in registration order, then notified once all are stored. Other
 * classes reach managers, the handler and UI-thread posting through the static getters.
 */
package com.jalnefen.boxuninspect.core.app;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;

import com.jalnefen.boxuninspect.core.imageloader.ImageLoader;
import com.jalnefen.boxuninspect.http.Http;
import com.jalnefen.boxuninspect.jpush.JPushManager;
import com.jalnefen.boxuninspect.manager.cache.CacheManager;
import com.jalnefen.boxuninspect.manager.setting.SettingManager;
import com.jalnefen.boxuninspect.manager.user.UserManager;
import com.jalnefen.boxuninspect.model.entity.Me;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyApplication extends Application{



    /**
     * Null until onCreate runs; BaseManager.getMyApplication reads it.
     */
    private static MyApplication myApplication;
    /**
     * Created at class load with the main looper, so posts from any thread run on the UI thread.
     */
    private static final Handler handler=new Handler(Looper.getMainLooper());
    /**
     * Keyed by the manager's concrete class name; filled only by initManager.
     */
    private HashMap<String,BaseManager> managers=new HashMap<>();


    public static MyApplication getInstance(){
        return myApplication;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static boolean isRunOnUIThread(){
        return Thread.currentThread()==Looper.getMainLooper().getThread();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the managers are created, so their onCreate can already call
        // getMyApplication().
        myApplication = this;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        Http.init(this);
        Me.init(this);
        // Me.init must come before loadCache, which reads the cached user into Me.info().
        Me.info().loadCache();

        JPushInterface.setDebugMode(true);     // 设置开启日志,发布时请关闭日志
        JPushInterface.init(getApplicationContext());     // 初始化 JPush
        JPushManager.getManager().init(this);
        ImageLoader.getInstance().init(this);

        // In any other process of the app the map stays empty, and getManager returns null there.
        // If the pid is not found, the empty name never matches.
        if(getCurrentProcessName().equals(getPackageName())){
            initManager();
        }
    }


    public void runOnUiThread(Runnable action){
        // On the main thread the action runs synchronously; otherwise it is queued and runs later.
        if(isRunOnUIThread()){
            action.run();
        }else {
            handler.post(action);
        }
    }


    public void post(Runnable action){
        handler.post(action);
    }

    public void postDelay(Runnable action,long delayMillis){
        handler.postDelayed(action,delayMillis);
    }

    //判断SD卡是否挂载
    public boolean isSdCardMounted(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String getApplicationSdCardPath(){
        File dir=new File(Environment.getExternalStorageDirectory(),  "jalnefen/inspect/");
        String path=dir.getAbsolutePath();
        // getAbsolutePath drops the trailing slash, so one is added back: ".../jalnefen/inspect"
        // becomes ".../jalnefen/inspect/".
        if(!(path.endsWith(File.separator))){
            path=path+"/";
        }

        return path;
    }

    private String getCurrentProcessName(){
        int pid= Process.myPid();
        ActivityManager am=(ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list=am.getRunningAppProcesses();
        // Finds this process's name by matching its pid against the running processes.
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            if(appProcess.pid==pid){
                return appProcess.processName;
            }
        }
        return "";
    }



    public <V extends BaseManager> V getManager(Class<V> clz){
        // An unchecked cast keyed by the exact class name, so a lookup by a superclass finds
        // nothing and returns null.
        return (V)managers.get(clz.getName());
    }

    private void initManager(){

        List<BaseManager> managerList=new ArrayList<>();
        registerManager(managerList);

        // Each manager is stored only after its own onCreate returns. During that call, only
        // managers earlier in the list are retrievable.
        for (BaseManager manager:managerList) {
            manager.onCreate(this);
            managers.put(manager.getClass().getName(),manager);
        }

        Set<Map.Entry<String, BaseManager>> entrySet=managers.entrySet();

        // HashMap order is unspecified, so no manager may depend on another's onAllManagerCreated
        // having run first.
        for (Map.Entry<String, BaseManager> entry : entrySet) {
            entry.getValue().onAllManagerCreated();
        }
    }

    private void registerManager(List<BaseManager> managerList){

        // Registration order, and so the onCreate order, is UserManager, then SettingManager, then
        // CacheManager.
        managerList.add(new UserManager());
        managerList.add(new SettingManager());
        managerList.add(new CacheManager());

    }
}
