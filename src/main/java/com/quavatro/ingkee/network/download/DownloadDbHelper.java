/*
 * Creates and upgrades the SQLite database behind download_table, whose columns mirror
 * DownloadInfo's fields plus a serialized request blob. Schema changes run inside a transaction.
 * Any SQL failure is logged and the transaction ends without being marked successful, so it is
 * rolled back.
 */
package com.quavatro.ingkee.network.download;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quavatro.ingkee.base.utils.ResourceUtils;

public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dowanload_server.db";
    /**
     * Raising this value triggers onUpgrade on devices holding an older database.
     */
    private static final int DB_VERSION = 3;
    private static final String TAG = DownloadDbHelper.class.getSimpleName();

    public DownloadDbHelper() {
        super(ResourceUtils.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE download_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, taskKey VARCHAR, url VARCHAR, targetFolder VARCHAR, targetPath VARCHAR, fileName VARCHAR, progress REAL, totalLength INTEGER, downloadLength INTEGER, networkSpeed INTEGER, state INTEGER, downloadRequest BLOB)");
            // The unique index guarantees at most one row per taskKey, which findByTaskKey relies
            // on.
            db.execSQL("CREATE UNIQUE INDEX cache_unique_index ON download_table(\"taskKey\")");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion != oldVersion) {
            db.beginTransaction();
            try {
                // For any target version above 2, the existing index and table are dropped first,
                // so every stored download record is discarded before the table is recreated
                // empty.
                if (newVersion > 2) {
                    db.execSQL("DROP INDEX cache_unique_index");
                    db.execSQL("DROP TABLE download_table");
                }
                db.execSQL("CREATE TABLE download_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, taskKey VARCHAR, url VARCHAR, targetFolder VARCHAR, targetPath VARCHAR, fileName VARCHAR, progress REAL, totalLength INTEGER, downloadLength INTEGER, networkSpeed INTEGER, state INTEGER, downloadRequest BLOB)");
                db.execSQL("CREATE UNIQUE INDEX cache_unique_index ON download_table(\"taskKey\")");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
    }
}
