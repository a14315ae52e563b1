/*
 * Stand-in for the maker's library com.alrotix.libs (not served): one entry of the ads server's
 * list, as the screens read it. The app's Data.App is such an entry.
 */
package com.alrotix.libs.json;

public interface AdsObject {
    String getName();

    /** Full address of the app's icon. */
    String getIcon();

    String getPackagename();

    /** File name of the app's banner in the ads server's image folder. */
    String getUrlImage();

    /** True for an app that is promoted in the carousels. */
    boolean isapp();
}
