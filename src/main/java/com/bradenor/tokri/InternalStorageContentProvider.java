/*
 * Hands out a single file through a content URI. Whatever URI or mode is asked for, openFile opens
 * the app's temp photo file for reading and writing. The provider returns no rows and makes no
 * inserts, updates or deletes.
 */
package com.bradenor.tokri;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bradenor.tokri.activity.EditProfile;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera app write the photo into this app's files directory when no external storage
 * is mounted. CONTENT_URI opens the temp photo file named by EditProfile.TEMP_PHOTO_FILE_NAME.
 */
public class InternalStorageContentProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.bradenor.tokri.internalstorage/");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri and mode arguments are ignored. MODE_CREATE creates the file if it does not
        // exist yet, and it is always opened read-write.
        File file = new File(getContext().getFilesDir(), EditProfile.TEMP_PHOTO_FILE_NAME);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, whatever it names.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
