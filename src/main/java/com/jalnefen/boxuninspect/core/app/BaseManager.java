/*
 * Base for app-wide managers that MyApplication creates in its main process. Each manager gets
 * onCreate in registration order, then onAllManagerCreated once every manager is in the map. Any
 * manager can reach the others through getManager.
 */
package com.jalnefen.boxuninspect.core.app;

public abstract class BaseManager {

    protected final Logger logger = new Logger(getClass());


    protected static final boolean DEBUG = true;

    protected abstract void onCreate(MyApplication myApplication);

    public BaseManager() {
        super();
    }

    public MyApplication getMyApplication() {
        return MyApplication.getInstance();
    }


    public <M extends BaseManager> M getManager(Class<M> clz) {
        return getMyApplication().getManager(clz);
    }

    /**
     * By this point every registered manager is retrievable, so cross-manager lookups are placed
     * here rather than in onCreate.
     */
    protected void onAllManagerCreated() {

    }
}
