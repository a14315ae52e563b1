/*
 * Plain stand-in for the device's media store, which Robolectric does not have (not part of the
 * app): a ContentProvider for authority "media" with images, audio and video rows over real
 * files, kept in SQLite and queried as the app sends its queries. Robolectric's MediaPlayer shadow
 * learns the duration of each audio and video file here, so that they play.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    /** Duration given to the player for a file whose row has none that is a number. */
    private static final int DEFAULT_DURATION = 60000;
    private SQLiteDatabase db;

    /** Registers the media store for this run, as a device has it. */
    public static void register() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "audio", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " bucket_id INTEGER, bucket_display_name TEXT, orientation INTEGER DEFAULT 0,"
                    + " date_added INTEGER, date_modified INTEGER, title TEXT, artist TEXT, duration TEXT)");
        }
        return true;
    }

    /** content://media/external/{images|audio|video}/media[/id] */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 3) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{segments.get(3)});
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        long now = new File(path).lastModified() / 1000;
        values.put(MediaStore.MediaColumns.DATE_ADDED, now);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now);
        long id = db.insert(table(uri), null, values);
        if (!"images".equals(table(uri))) {
            int duration = DEFAULT_DURATION;
            try {
                duration = Integer.parseInt(values.getAsString(MediaStore.Audio.Media.DURATION));
            } catch (NumberFormatException e) {
                // the file still plays, for the default time
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
        return ContentUris.withAppendedId(uri, id);
    }

    /** Adds a photo of the album (bucket) bucketName. */
    public static Uri addImage(ContentResolver resolver, File file, String bucketName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName);
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketName.hashCode());
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Adds a song; duration is the store's text of milliseconds. */
    public static Uri addAudio(ContentResolver resolver, File file, String title, String artist, String duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        return resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Adds the media files of a folder as a device's scan would: photos (.jpg, .png) of each
     * folder as an album of that folder's name, songs (.mp3, .m4a, .ogg, .wav) titled by their
     * file names.
     */
    public static void addFolder(ContentResolver resolver, File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addFolder(resolver, file);
            } else if (name.matches(".*\\.(jpg|jpeg|png)")) {
                addImage(resolver, file, folder.getName());
            } else if (name.matches(".*\\.(mp3|m4a|ogg|wav)")) {
                addAudio(resolver, file, file.getName().replaceAll("\\.[^.]*$", ""), "<unknown>", null);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
