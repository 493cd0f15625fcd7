// Stand-in for the device's media store (the "media" content provider), which the host supplies on a phone.
package com.android.providers.media;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * Keeps image and video rows in SQLite, answers the resolver's queries, inserts, updates and deletes on
 * content://media/external/{images,video}/media[/id], indexes the files it is given (and those named by
 * ACTION_MEDIA_SCANNER_SCAN_FILE broadcasts) and serves image thumbnails.
 */
public class MediaProvider extends ContentProvider {

    private static final int IMAGES = 1, IMAGE_ID = 2, VIDEOS = 3, VIDEO_ID = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/images/media", IMAGES);
        MATCHER.addURI("media", "*/images/media/#", IMAGE_ID);
        MATCHER.addURI("media", "*/video/media", VIDEOS);
        MATCHER.addURI("media", "*/video/media/#", VIDEO_ID);
    }

    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
            + " mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, title TEXT,"
            + " description TEXT, latitude REAL, longitude REAL, mini_thumb_magic INTEGER, picasa_id TEXT,"
            + " isprivate INTEGER, bucket_id TEXT, bucket_display_name TEXT, width INTEGER, height INTEGER,"
            + " orientation INTEGER DEFAULT 0, duration INTEGER";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media_store.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (" + COLUMNS + ")");
                db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        IntentFilter scanFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFilter.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() != null && intent.getData().getPath() != null) {
                    scan(new File(intent.getData().getPath()));
                }
            }
        }, scanFilter);
        return true;
    }

    /** Indexes a file, or every image and video below a folder. Returns the number of rows written. */
    public int scan(File file) {
        if (file.isDirectory()) {
            int n = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    n += scan(child);
                }
            }
            return n;
        }
        String mime = mimeOf(file);
        if (mime == null || !file.isFile() || file.getName().startsWith(".")) {
            return 0;
        }
        boolean video = mime.startsWith("video/");
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("mime_type", mime);
        values.put("_size", file.length());
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("datetaken", file.lastModified());
        String name = file.getName();
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        if (video) {
            values.put("duration", mp4DurationMs(file));
        } else {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            values.put("width", bounds.outWidth);
            values.put("height", bounds.outHeight);
        }
        helper.getWritableDatabase().insertWithOnConflict(video ? "video" : "images", null, withBucket(values),
                SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(Uri.parse("content://media/external"), null);
        // The system also tells observers of the table below (Robolectric passes a change on only upwards).
        getContext().getContentResolver().notifyChange(Uri.parse("content://media/external/" + (video ? "video" : "images") + "/media"), null);
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return null;
        }
        String where = byId(uri, match, selection);
        Cursor c = helper.getReadableDatabase().query(table(match), projection, where, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        int match = MATCHER.match(uri);
        return match == IMAGES ? "vnd.android.cursor.dir/image" : match == VIDEOS ? "vnd.android.cursor.dir/video" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match != IMAGES && match != VIDEOS) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        String path = row.getAsString("_data");
        if (path != null) {
            File file = new File(path);
            if (!row.containsKey("_display_name")) {
                row.put("_display_name", file.getName());
            }
            if (!row.containsKey("_size")) {
                row.put("_size", file.length());
            }
            if (!row.containsKey("date_added")) {
                row.put("date_added", System.currentTimeMillis() / 1000);
            }
            if (!row.containsKey("date_modified")) {
                row.put("date_modified", file.lastModified() / 1000);
            }
            withBucket(row);
        }
        long id = helper.getWritableDatabase().insertWithOnConflict(table(match), null, row, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return 0;
        }
        int n = helper.getWritableDatabase().delete(table(match), byId(uri, match, selection), selectionArgs);
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return 0;
        }
        ContentValues row = new ContentValues(values);
        if (row.containsKey("_data")) {
            withBucket(row);
        }
        int n = helper.getWritableDatabase().update(table(match), row, byId(uri, match, selection), selectionArgs);
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    /** Image thumbnails (MediaStore.Images.Thumbnails.getThumbnail reads them through here). */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws java.io.FileNotFoundException {
        if (MATCHER.match(uri) != IMAGE_ID) {
            throw new java.io.FileNotFoundException(uri.toString());
        }
        Cursor c = query(uri, new String[]{"_data"}, null, null, null);
        String path = c != null && c.moveToFirst() ? c.getString(0) : null;
        if (c != null) {
            c.close();
        }
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            throw new java.io.FileNotFoundException(uri.toString());
        }
        File thumb = new File(getContext().getCacheDir(), "thumb_" + ContentUris.parseId(uri) + ".png");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createScaledBitmap(source, 96, 96, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new java.io.FileNotFoundException(e.getMessage());
        }
        return new AssetFileDescriptor(ParcelFileDescriptor.open(thumb, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    private static String table(int match) {
        return match == IMAGES || match == IMAGE_ID ? "images" : "video";
    }

    private static String byId(Uri uri, int match, String selection) {
        if (match != IMAGE_ID && match != VIDEO_ID) {
            return selection;
        }
        String id = "_id=" + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? id : id + " AND (" + selection + ")";
    }

    private static ContentValues withBucket(ContentValues values) {
        File parent = new File(values.getAsString("_data")).getParentFile();
        if (parent != null) {
            values.put("bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
            values.put("bucket_display_name", parent.getName());
        }
        return values;
    }

    private static String mimeOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            mime = ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : ext.equals("png") ? "image/png"
                    : ext.equals("gif") ? "image/gif" : ext.equals("webp") ? "image/webp" : ext.equals("bmp") ? "image/bmp"
                    : ext.equals("mp4") || ext.equals("m4v") ? "video/mp4" : ext.equals("3gp") ? "video/3gpp" : null;
        }
        return mime != null && (mime.startsWith("image/") || mime.startsWith("video/")) ? mime : null;
    }

    /** Reads the duration from an MP4/3GP file's movie header box (moov/mvhd); 0 when there is none. */
    static long mp4DurationMs(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            return findMvhd(in, 0, in.length());
        } catch (IOException e) {
            return 0;
        }
    }

    private static long findMvhd(RandomAccessFile in, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return 0;
            }
            if (type.equals("moov")) {
                return findMvhd(in, pos + header, pos + size);
            }
            if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long timescale;
                long duration;
                if (version == 1) {
                    in.skipBytes(16);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readLong();
                } else {
                    in.skipBytes(8);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readInt() & 0xffffffffL;
                }
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
            pos += size;
        }
        return 0;
    }
}
