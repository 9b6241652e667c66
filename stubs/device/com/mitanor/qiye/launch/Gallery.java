// Device stand-in (the app's host here) for the start command `mvn -B -q test-compile exec:exec@run-app`:
// the phone's photo gallery. It makes a few plain pictures itself in DCIM/Camera on the device's storage and
// answers for them as Android's media store (the `media` content provider) does: queries of the images and files
// tables (selection, sort order, limit and offset as the caller gives them), opening a picture's content URI (to read
// or write), inserting a new picture (its row and its file on the device's storage) and updating rows.
package com.mitanor.qiye.launch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import org.robolectric.Robolectric;

/** The pictures on the phone and the media store that lists them. */
final class Gallery {

    /** Each picture: its background and the colour of the sun drawn on it. */
    private static final int[][] PICTURES = {
            {Color.rgb(120, 180, 230), Color.rgb(250, 210, 60)},
            {Color.rgb(90, 160, 90), Color.rgb(240, 240, 240)},
            {Color.rgb(230, 140, 100), Color.rgb(120, 60, 160)},
    };
    private static final int WIDTH = 800;
    private static final int HEIGHT = 600;
    /** The key under which Android's media store takes "limit" or "limit offset n" (a hidden ContentResolver name). */
    private static final String QUERY_ARG_SQL_LIMIT = "android:query-arg-sql-limit";

    private Gallery() {
    }

    /** Puts the pictures on the device's storage and the media store under its authority, "media". */
    static void install() {
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
    }

    /** The media store: one table of files, as Android's own holds them, filled with the pictures it makes. */
    public static final class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // The table lives only in memory, so pictures the app inserts are gone in the next
            // session, unlike Android's media store, which keeps its database on the device.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                    + " media_type INTEGER, bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT,"
                    + " width INTEGER, height INTEGER, orientation INTEGER, duration INTEGER, _size INTEGER,"
                    + " date_added INTEGER, date_modified INTEGER, date_taken INTEGER, title TEXT, description TEXT,"
                    + " is_pending INTEGER, date_expires INTEGER)");
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            dir.mkdirs();
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < PICTURES.length; i++) {
                File file = new File(dir, String.format("IMG_%04d.jpg", i + 1));
                write(file, PICTURES[i][0], PICTURES[i][1], i);
                ContentValues row = new ContentValues();
                row.put("_data", file.getAbsolutePath());
                row.put("_display_name", file.getName());
                row.put("mime_type", "image/jpeg");
                row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                row.put("bucket_id", dir.getAbsolutePath().toLowerCase().hashCode());
                row.put("bucket_display_name", dir.getName());
                row.put("relative_path", Environment.DIRECTORY_DCIM + "/Camera/");
                row.put("width", WIDTH);
                row.put("height", HEIGHT);
                row.put("orientation", 0);
                row.put("duration", 0);
                row.put("_size", file.length());
                row.put("date_added", now - 3600 * (PICTURES.length - i));
                row.put("date_modified", now - 3600 * (PICTURES.length - i));
                row.put("date_taken", (now - 3600 * (PICTURES.length - i)) * 1000);
                db.insert("files", null, row);
            }
            return true;
        }

        /** A plain picture: a sky of one colour, a sun of another, and a darker ground, moved along by index. */
        private static void write(File file, int sky, int sun, int index) {
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(sky);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(sun);
            canvas.drawCircle(200 + 200 * index, 200, 90, paint);
            paint.setColor(Color.rgb(Color.red(sky) / 3, Color.green(sky) / 3, Color.blue(sky) / 3));
            canvas.drawRect(0, HEIGHT * 2 / 3f, WIDTH, HEIGHT, paint);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                throw new IllegalStateException("cannot write " + file, e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            if (args == null) {
                return query(uri, projection, null, null, null);
            }
            String sort = args.getString(android.content.ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
            String limit = args.getString(QUERY_ARG_SQL_LIMIT);
            // Only the hidden SQL limit key is read here, and it is appended to the sort order
            // (for example "_id LIMIT 10"); the public QUERY_ARG_LIMIT and QUERY_ARG_OFFSET
            // arguments are ignored, whereas Android's media store applies them.
            if (limit != null) {
                sort = (sort == null ? "_id" : sort) + " LIMIT " + limit;
            }
            return query(uri, projection, args.getString(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION),
                    args.getStringArray(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), sort);
        }

        /**
         * The rows of the table the URI names (files; images, video or audio: that media type), or one row when it
         * ends in an id. The selection and sort order go into the SQL as the caller gives them, as Android's do.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPath() != null && uri.getPath().contains("/thumbnails")) {
                // no thumbnails are stored: since Android 10 the media store makes them on request (loadThumbnail)
                return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
            }
            StringBuilder sql = new StringBuilder("SELECT ")
                    .append(projection == null || projection.length == 0 ? "*" : String.join(", ", projection))
                    .append(" FROM files WHERE (").append(tableOf(uri)).append(')');
            if (selection != null && !selection.isEmpty()) {
                sql.append(" AND (").append(selection).append(')');
            }
            if (sortOrder != null && !sortOrder.isEmpty()) {
                sql.append(" ORDER BY ").append(sortOrder);
            }
            return db.rawQuery(sql.toString(), selectionArgs);
        }

        /** The rows a URI stands for, as SQL: its media type, and its id when it names one row. */
        private static String tableOf(Uri uri) {
            String path = uri.getPath() == null ? "" : uri.getPath();
            String where = path.contains("/images/") ? "media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : path.contains("/video/") ? "media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    : path.contains("/audio/") ? "media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                    : "1";
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                where += " AND _id = " + last;
            }
            return where;
        }

        @Override
        public String getType(Uri uri) {
            try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        /** Opens the picture a content URI names (content://media/external/images/media/<id>) in the caller's mode. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
                if (!uri.getLastPathSegment().matches("\\d+") || !c.moveToFirst()) {
                    throw new FileNotFoundException("no media " + uri);
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        /** A new picture (what the app saves): its row (the caller's values) and its empty file in Pictures. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file always goes to Pictures and the row is always marked as an image, whatever
            // relative_path or URI the caller gives, whereas Android's media store honours
            // RELATIVE_PATH and the media type of the URI.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(dir, values.getAsString("_display_name"));
            try {
                dir.mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
            ContentValues row = new ContentValues(values);
            row.put("_data", file.getAbsolutePath());
            row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            row.put("relative_path", Environment.DIRECTORY_PICTURES + "/");
            row.put("bucket_id", dir.getAbsolutePath().toLowerCase().hashCode());
            row.put("bucket_display_name", dir.getName());
            return ContentUris.withAppendedId(uri, db.insert("files", null, row));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes nothing and always reports 0 rows, unlike Android's media store, which
            // removes the rows that the URI and selection match.
            return 0;
        }

        /** Sets the values in the rows the URI names that match the selection, then their files' sizes (a scan). */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            String where = "(" + tableOf(uri) + ")"
                    + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
            int count = db.update("files", values, where, selectionArgs);
            try (Cursor c = db.rawQuery("SELECT _id, _data FROM files WHERE " + where, selectionArgs)) {
                while (c.moveToNext()) {
                    db.execSQL("UPDATE files SET _size = ? WHERE _id = ?",
                            new Object[] {new File(c.getString(1)).length(), c.getLong(0)});
                }
            }
            return count;
        }
    }
}
