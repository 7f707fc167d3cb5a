/*
 * Prepares the test application before MyApp's own startup runs. Every media source the player
 * opens reports a fixed length, and MediaStore queries under the media authority get three songs
 * from Songs.
 */
package com.normedor.booster.increase.sound;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Host's part, done before MyApp starts as a device would have it: media the player can open and
 * three songs in MediaStore.
 */
public class HostApp extends MyApp {
    @Override
    public void onCreate() {
        // Every data source reports 180000 ms of length and no preparation delay; PlayerTest
        // measures its times against this length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        Robolectric.setupContentProvider(Songs.class, "media");
        // Called last, so MyApp starts with the media info and the provider already set up.
        super.onCreate();
    }

    /** MediaStore's audio table with three songs. */
    public static class Songs extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = {"_id", "title", "artist", "album", "album_id", "duration", "_data", "_display_name", "is_music"};
            // Rows follow the caller's projection, or all nine columns when the projection is
            // null, whatever the uri, selection or order.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : columns);
            String[] titles = {"Morning Light", "Blue River", "City Nights"};
            for (int i = 0; i < titles.length; i++) {
                Object[] song = {i + 1L, titles[i], "Artist " + (i + 1), "Album", 1L, 180000L,
                        "/sdcard/Music/song" + (i + 1) + ".mp3", "song" + (i + 1) + ".mp3", 1};
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : cursor.getColumnNames()) {
                    // Each requested column is found by name in columns; a column not listed there
                    // gets null.
                    int at = java.util.Arrays.asList(columns).indexOf(column);
                    row.add(at < 0 ? null : song[at]);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
