/*
 * Opens the current user's SQLite database at schema version 7, with a file name that ends in the
 * uid from UserManager. A new file gets every table from DbTables.createAllTables, and an older
 * one is brought forward by onUpgrade.
 */
package com.syvirio.yuemao.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvirio.yuemao.mechanism.user.UserManager;
import com.quavatro.ingkee.base.utils.log.Logger;

public class DbHelper extends SQLiteOpenHelper {

    public static DbHelper instance;

    public DbHelper(Context context) {
        super(context, "Ingkee" + UserManager.ins().getUid(), null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DbTables.createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 7) {
            // No case ends in break, so execution falls through from the old version to the end.
            // Starting from version 3, for example, it runs migrateContactTables, then
            // createBrowseHistoryTable, then both version 6 migrations.
            switch (oldVersion) {
                case 1:
                case 2:
                    DbTables.createFollowingsTable(db);
                    DbTables.createPushInfoTable(db);
                    DbTables.addContactColumns(db);
                case 3:
                    DbTables.migrateContactTables(db);
                case 4:
                    DbTables.createBrowseHistoryTable(db);
                case 5:
                case 6:
                    DbTables.migrateMessageTable(db);
                    DbTables.migrateContactTable(db);
                default:
                    break;
            }
        }
    }

    /**
     * The uid is read only when the single instance is first built.
     */
    public synchronized static DbHelper getInstance(Context mContext) {
        if (instance == null) {
            Logger.log("helper == null");
            instance = new DbHelper(mContext);
        }
        return instance;
    }
}
