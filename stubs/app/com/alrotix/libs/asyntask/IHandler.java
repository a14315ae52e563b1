/*
 * Stand-in for the maker's library com.alrotix.libs (not served): work posted to the main thread.
 */
package com.alrotix.libs.asyntask;

public interface IHandler {
    void doWork();
}
