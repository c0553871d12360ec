/*
 * Base for work that must run on the main thread: a subclass implements runOnUIThread, and execute
 * posts one shared runnable to the application handler.
 */
package com.jalnefen.boxuninspect.core.executor;

import com.jalnefen.boxuninspect.core.app.MyApplication;

public abstract class UIThreadTask {
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            runOnUIThread();
        }
    };

    /**
     * Always posts, even from the main thread, so the work runs later. Calling execute twice
     * queues two runs.
     */
    public void execute(){
        MyApplication.getHandler().post(runnable);
    }

    protected abstract void runOnUIThread();
}
