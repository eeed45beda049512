/*
 * Checks that DbHelper yields the same five tables after a fresh install and after upgrading from
 * schema versions 1 and 5. The upgrade test hand-builds each old file with raw SQL, stamps its
 * version, then lets the helper open it so its migrations run. It then checks that the seeded
 * contact and message rows survive under the new column names.
 */
package com.syvirio.yuemao.common.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The inner query sorts the names, so the joined list can be compared as one string. SQLite's
     * internal tables and Android's android_metadata are left out.
     */
    private static final String TABLES = "select group_concat(name) from (select name from sqlite_master where type='table' and name not like 'sqlite%' and name != 'android_metadata' order by name)";

    @Test
    public void freshInstallCreatesEveryTable() {
        DbHelper helper = new DbHelper(context);
        // Removing any existing file makes getWritableDatabase create the schema rather than
        // upgrade it.
        context.deleteDatabase(helper.getDatabaseName());
        assertEquals("browsehistory,contact,followings,message,pushinfo", first(helper.getWritableDatabase(), TABLES));
    }

    @Test
    public void upgradeKeepsContactsAndMessagesInTheCurrentTables() {
        // Each pass builds its own old file, so version 1 and version 5 are upgraded
        // independently.
        for (int version : new int[]{1, 5}) {
            DbHelper helper = new DbHelper(context);
            context.deleteDatabase(helper.getDatabaseName());
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(helper.getDatabaseName()), null);
            // the tables of version 1, as the migrations read them
            old.execSQL("create table message (uid INTEGER primary key autoincrement,mid TEXT,message TEXT,sendstate INTEGER,peerid INTEGER,issend INTEGER,messagetype INTEGER,type INTEGER,createtime TEXT)");
            old.execSQL("create table contact (uid Varchar(20),userinfo TEXT,unread INTEGER,block BOOLEAN,peertype INTEGER,relation INTEGER,latestmessage TEXT,updatetime TEXT)");
            old.execSQL("create table unfollowcontact (uid Varchar(20),userinfo TEXT,unread INTEGER,block BOOLEAN,peertype INTEGER,relation INTEGER,latestmessage TEXT,updatetime TEXT)");
            old.execSQL("insert into message (mid,message,sendstate,peerid,issend,messagetype,type,createtime) values ('m1','hi',1,1001,0,1,1,'100')");
            old.execSQL("insert into contact values ('1001','{}',2,0,1,0,'hi','100')");
            if (version == 5) {
                // what the upgrades up to version 5 made of them
                DbTables.createFollowingsTable(old);
                DbTables.createPushInfoTable(old);
                DbTables.addContactColumns(old);
                DbTables.migrateContactTables(old);
                DbTables.createBrowseHistoryTable(old);
            }
            // The helper reads this stored version and runs only the steps above it. The file must
            // be closed before the helper opens it.
            old.setVersion(version);
            old.close();

            SQLiteDatabase db = helper.getWritableDatabase();
            assertEquals("from " + version, "browsehistory,contact,followings,message,pushinfo", first(db, TABLES));
            // The seeded contact row (uid 1001, 2 unread, last message 'hi') must come back
            // through the new column names, with is_greet_c reading 0.
            assertEquals("from " + version, "1001,2,hi,0", first(db, "select uid||','||unread_count||','||latest_message||','||is_greet_c from contact"));
            assertEquals("from " + version, "m1,hi,1001", first(db, "select msg_id||','||message_content||','||peer_id from message"));
            helper.close();
        }
    }

    /**
     * Reads column 0 of the first row and closes the cursor even if the read throws.
     */
    private static String first(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
