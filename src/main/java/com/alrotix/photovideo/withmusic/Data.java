/*
 * Models the ads server's JSON answer that Gson fills through Retrofit: a Data object wrapping a
 * list of App entries. Each App is handed to the rest of the app as an AdsObject.
 */
package com.alrotix.photovideo.withmusic;

import com.alrotix.libs.json.AdsObject;

import java.util.ArrayList;

/**
 * The ads server's answer, filled by Retrofit's gson converter: {"data": [ {app}, ... ]}.
 */
public class Data {
    /**
     * Starts empty, so an answer without a data field still yields an empty list rather than null.
     */
    private ArrayList<App> data = new ArrayList<>();

    public ArrayList<App> getData() {
        return data;
    }

    /**
     * One promoted app. isapp is "1" for an app shown in the carousels.
     */
    public static class App implements AdsObject {
        private String name;
        private String icon;
        private String packagename;
        private String url_image;
        private String isapp;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getIcon() {
            return icon;
        }

        @Override
        public String getPackagename() {
            return packagename;
        }

        public String getUrl_image() {
            return url_image;
        }

        @Override
        public String getUrlImage() {
            return url_image;
        }

        public String getIsapp() {
            return isapp;
        }

        @Override
        public boolean isapp() {
            // Compares with the literal first, so a missing isapp field gives false instead of
            // throwing.
            return "1".equals(isapp);
        }
    }
}
