/*
 * Stand-in for the maker's library com.alrotix.libs (not served): work for
 * BaseAppCompat.doBackGround, onDoBackGround off the main thread, onCompleted on it.
 */
package com.alrotix.libs.asyntask;

public interface IDoBackGround {
    void onDoBackGround(boolean isCancelled);

    void onCompleted();
}
