/*
 * Stand-in for the maker's library com.alrotix.libs (not served): the work that an
 * AsyncTaskLoader runs. workToDo runs off the main thread, the others on it.
 */
package com.alrotix.libs.asyntask;

import android.content.Context;

public class AsyncCallBack {

    public AsyncCallBack(Context context) {
    }

    public void workToDo() {
    }

    public void onComplete() {
    }

    public void onCancelled() {
    }

    public void onCancelled(boolean result) {
    }
}
