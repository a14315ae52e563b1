/*
 * Builds folders under external storage from Config constants, creating each one on demand. It
 * also offers helpers to empty a folder, resolve a media store uri to a file path and copy a file.
 * The folder getters create the folder on every call, so callers get a path without checking that
 * it exists first.
 */
package com.alrotix.photovideo.withmusic.ultil;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.alrotix.photovideo.withmusic.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders on external storage, under Config.PATH_FOLDER, and file helpers.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    private static String getFolder(String name) {
        // Config.PATH_FOLDER and name are joined by plain concatenation, so any separator between
        // them must be part of the constants.
        File folder = new File(Environment.getExternalStorageDirectory(), Config.PATH_FOLDER + name);
        // mkdirs returns false when the folder already exists or cannot be made. The result is
        // ignored and the path is returned either way.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static void createVideoFolders() {
        String[] folders = {Config.PATH_VIDEO, Config.PATH_IMAGE_INPUT, Config.PATH_IMAGE_INPUT_TMP,
                Config.PATH_VIDEO_TMP, Config.PATH_FRAME, Config.PATH_VIDEO_EFFECT};
        for (String folder : folders) {
            getFolder(folder);
        }
    }

    public static String getImageInputTMP() {
        return getFolder(Config.PATH_IMAGE_INPUT_TMP);
    }

    public static String getVideoFolder() {
        return getFolder(Config.PATH_VIDEO);
    }

    public static void deleteFileInDir(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only direct entries are removed; File.delete fails on a non-empty subfolder,
                // which is then kept.
                file.delete();
            }
        }
    }

    /**
     * The file path the media store keeps for a uri, or null when it has none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static void copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Errors are only logged, so callers cannot tell a failed copy from a good one.
            Log.e(TAG, "copyFile " + from + " failed", e);
        }
    }
}
