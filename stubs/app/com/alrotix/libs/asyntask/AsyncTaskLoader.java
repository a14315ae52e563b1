/*
 * Stand-in for the maker's library com.alrotix.libs (not served): runs an AsyncCallBack's
 * workToDo on a worker thread, then its onComplete on the main thread.
 */
package com.alrotix.libs.asyntask;

import android.os.Handler;
import android.os.Looper;

public class AsyncTaskLoader {

    public void execute(final AsyncCallBack callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                callBack.workToDo();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onComplete();
                    }
                });
            }
        }).start();
    }

    /** The app never cancels its work. */
    public boolean isCancelled() {
        return false;
    }
}
