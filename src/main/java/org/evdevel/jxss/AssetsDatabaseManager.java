/*
 * Keeps one process-wide manager for databases shipped in the app's assets. initManager must run
 * before getManager returns anything. getDatabase copies the asset into the databases folder on
 * first use, opens it read-only and caches the handle by name, so later calls get the same object.
 */
package org.evdevel.jxss;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开assets里的数据库: on first use the file is copied from the app's assets into its databases
 * folder, then opened there.
 */
public class AssetsDatabaseManager {
	private static AssetsDatabaseManager mInstance;

	private Context context;
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static void initManager(Context context) {
		// Later calls keep the first context.
		if (mInstance == null) {
			mInstance = new AssetsDatabaseManager(context);
		}
	}

	public static AssetsDatabaseManager getManager() {
		return mInstance;
	}

	public SQLiteDatabase getDatabase(String name) {
		SQLiteDatabase db = databases.get(name);
		if (db != null) {
			return db;
		}
		File file = context.getDatabasePath(name);
		if (!file.exists()) {
			// The databases folder may not exist yet on a fresh install.
			file.getParentFile().mkdirs();
			try {
				InputStream in = context.getAssets().open(name);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				// A half-copied file is deleted so the next call copies again instead of opening a
				// broken database.
				file.delete();
				throw new RuntimeException(e);
			}
		}
		// NO_LOCALIZED_COLLATORS: the asset database has no android_metadata table.
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY
				| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		databases.put(name, db);
		return db;
	}
}
