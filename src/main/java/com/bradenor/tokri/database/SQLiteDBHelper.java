/*
 * Manages a prebuilt SQLite database that ships as an app asset and is copied byte for byte into
 * the app's databases directory. The constructor checks any existing file's stored version and
 * swaps in a fresh copy when that version is older but nonzero. onUpgrade also copies the asset
 * over the file. openDataBase opens the file into the db field. onCreate adds no tables.
 */
package com.bradenor.tokri.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteDBHelper extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "tokri.sqlite";
	@SuppressLint("SdCardPath")
public static final String DATABASE_PATH="/data/data/com.bradenor.tokri/databases/";
	private SQLiteDatabase db;
	Context ctx;
	public SQLiteDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.ctx = context;
		replaceOutdatedDatabase();
	}

	// Replaces an older database file with the asset before the helper opens it.
	private void replaceOutdatedDatabase() {
		File databaseFile = ctx.getDatabasePath(DATABASE_NAME);
		if (!databaseFile.exists()) {
			return;
		}
		// Opens the file with a short-lived direct handle, outside the helper, just to read its
		// stored user version, and closes it before any copy is made.
		SQLiteDatabase check = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		int version = check.getVersion();
		check.close();
		// SQLite's user version defaults to 0, and versions of 2 or more are current, so with
		// DATABASE_VERSION at 2 only version 1 is replaced. For example, a file at version 1 is
		// overwritten and restamped to 2.
		if (version <= 0 || version >= DATABASE_VERSION) {
			return;
		}
		try {
			CopyDataBaseFromAsset();
			SQLiteDatabase copied = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			// Stamps the copy with the current version, so the helper sees matching versions when
			// it next opens the file and does not call onUpgrade on it.
			copied.setVersion(DATABASE_VERSION);
			copied.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {

		Log.e("onUpgrade", "called");
		// Both branches end with the asset written to the database path; a failed copy is only
		// printed and the upgrade continues.
		File databaseFile = ctx.getDatabasePath(DATABASE_NAME);
		if (databaseFile.exists()) {
			// file exists
			try {
			databaseFile.delete();
			CopyDataBaseFromAsset();
			Log.e("deteded", "called");

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
		else if (!databaseFile.exists()) {
			try {
				CopyDataBaseFromAsset();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Creates the databases directory if it is missing, then streams the asset in 1024-byte chunks
	 * until read returns -1. An IOException from opening the asset or from writing propagates to
	 * the caller.
	 */
	public void CopyDataBaseFromAsset() throws IOException {

		InputStream dbInput = null;
		OutputStream dbOutput = null;
		String dbFileName = ctx.getDatabasePath(DATABASE_NAME).getPath();
		dbInput = ctx.getAssets().open(DATABASE_NAME);
		Log.e("sample", "Start copying");
		File databaseFile = ctx.getDatabasePath(DATABASE_NAME).getParentFile();
		if (!databaseFile.exists()) {
			databaseFile.mkdirs();
		}
		dbOutput = new FileOutputStream(dbFileName);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = dbInput.read(buffer)) > 0) {
			dbOutput.write(buffer, 0, length);
		}
		Log.e("sample", "Completed");
		dbOutput.flush();
		dbOutput.close();
		dbInput.close();

	}

	public void openDataBase() throws SQLException {
		// CREATE_IF_NECESSARY makes an empty database when no file is there yet, so the asset must
		// be copied first for the tables to exist.
		db = SQLiteDatabase.openDatabase(ctx.getDatabasePath(DATABASE_NAME).getPath(), null,
				SQLiteDatabase.CREATE_IF_NECESSARY| SQLiteDatabase.OPEN_READWRITE| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}
}
