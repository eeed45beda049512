/*
 * Holds the SQL that builds and migrates the per-user chat database, plus a lazily created
 * singleton that opens that database through DbHelper and runs raw queries, inserts and deletes on
 * it. DbHelper calls the static create and migrate methods from onCreate and onUpgrade. Most
 * migrations rename a table to a _temp_ name, create the new layout, copy rows across with
 * insert-select and then drop the temporary table. An insert-select without a column list is
 * positional, so it depends on the new table's column order.
 */
package com.syvirio.yuemao.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.mechanism.user.UserManager;

public final class DbTables {

    private static DbTables instance;
    private static DbHelper helper;
    /**
     * Null when opening failed; rawQuery then retries the open, while insert and delete just
     * return 0.
     */
    public SQLiteDatabase database;
    public static final byte[] lock = new byte[1];
    /**
     * Computed once, when the class is first loaded, from the uid at that moment.
     */
    public static String dbName = "ingkee" + UserManager.ins().getUid();

    /**
     * The first call builds the instance, which fetches the shared DbHelper and opens a writable
     * database right away.
     */
    public synchronized static DbTables getInstance() {
        if (instance == null) {
            instance = new DbTables(InKeApplication.getAppContext());
        }
        return instance;
    }

    private DbTables(Context context) {
        helper = DbHelper.getInstance(context);
        this.openDatabase();
    }

    /**
     * Any exception is printed and swallowed, which leaves database unchanged, and so still null
     * on the first try.
     */
    private synchronized void openDatabase() {
        try {
            this.database = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by DbHelper.onCreate for a new database, so it builds the newest layout, including the
     * contact columns from createContactTable rather than those of migrateContactTables.
     */
    public static void createAllTables(SQLiteDatabase database) {
        DbTables.createMessageTable(database);
        DbTables.createContactTable(database);
        DbTables.createFollowingsTable(database);
        DbTables.createPushInfoTable(database);
        DbTables.createBrowseHistoryTable(database);
    }

    /**
     * "if not exists" lets the same statement run both for a new database and on upgrades from
     * versions 1 and 2.
     */
    public static void createFollowingsTable(SQLiteDatabase database) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("create table if not exists followings (")
                .append("uid INTEGER primary key,")
                .append("nick TEXT,level INTEGER,")
                .append("gender INTEGER,description TEXT,portrait TEXT,hometown TEXT,location TEXT,birth TEXT,")
                .append("verified_reason TEXT,third_platform INTEGER,relation TEXT,isSelected Boolean,")
                .append("emotion TEXT,inke_verify INTEGER,verified INTEGER,")
                .append("profession TEXT,gmutex INTEGER )");
        database.execSQL(buffer.toString());
    }

    public static void createPushInfoTable(SQLiteDatabase database) {
        StringBuffer buffer = new StringBuffer();
        buffer
                .append("create table if not exists pushinfo (")
                .append("uid INTEGER primary key,")
                .append("msgid TEXT,").append("timestamp TEXT,")
                .append("sys INTEGER,").append("abs TEXT,")
                .append("taskid TEXT,").append("type TEXT,")
                .append("needack Boolean,").append("badge TEXT)");
        database.execSQL(buffer.toString());
    }

    /**
     * Each ALTER fails if the table is missing or already has the column, and this runs only on
     * the version 1 and 2 upgrade path. Every existing row then gets messagetype -1 and
     * contact_type 0, because update with a null where clause touches all rows.
     */
    public static void addContactColumns(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE unfollowcontact ADD COLUMN messagetype INTEGER ");
        database.execSQL("ALTER TABLE unfollowcontact ADD COLUMN contact_type TEXT ");
        database.execSQL("ALTER TABLE contact ADD COLUMN messagetype INTEGER ");
        database.execSQL("ALTER TABLE contact ADD COLUMN contact_type TEXT ");

        ContentValues contentValues = new ContentValues();
        contentValues.put("messagetype", -1);
        contentValues.put("contact_type", 0);
        database.update("unfollowcontact", contentValues, null, null);
        database.update("contact", contentValues, null, null);
    }

    /**
     * Rebuilds both contact tables with an autoincrement id and an unread_new column, copying rows
     * positionally. Each old row's uid fills both id and uid, and unread_new starts at 0, so a row
     * with uid 1001 becomes id 1001, uid 1001, unread_new 0.
     */
    public static void migrateContactTables(SQLiteDatabase db) {
        StringBuffer sb = null;

        sb = new StringBuffer();
        sb.append("create table contact (")
                .append("id INTEGER primary key autoincrement,").append("uid Varchar(20),")
                .append("userinfo TEXT,").append("unread INTEGER,")
                .append("unread_new INTEGER,").append("contact_type TEXT,")
                .append("block BOOLEAN,").append("peertype INTEGER,")
                .append("relation INTEGER,").append("messagetype INTEGER,")
                .append("latestmessage TEXT,").append("updatetime TEXT )");

        // Renaming first keeps the old rows readable while the new table takes the original name.
        db.execSQL("alter table contact rename to _temp_contact");
        db.execSQL(sb.toString());
        db.execSQL("insert into contact select uid,uid,userinfo,unread,0,contact_type,block,peertype,relation,messagetype,latestmessage,updatetime from _temp_contact");
        db.execSQL("drop table _temp_contact");

        sb = new StringBuffer();
        sb.append("create table unfollowcontact (")
                .append("id INTEGER primary key autoincrement,").append("uid Varchar(20),")
                .append("userinfo TEXT,").append("unread INTEGER,")
                .append("unread_new INTEGER,").append("contact_type TEXT,")
                .append("block BOOLEAN,").append("peertype INTEGER,")
                .append("relation INTEGER,").append("messagetype INTEGER,")
                .append("latestmessage TEXT,").append("updatetime TEXT )");

        db.execSQL("alter table unfollowcontact rename to _temp_unfollowcontact");
        db.execSQL(sb.toString());
        db.execSQL("insert into unfollowcontact select uid,uid,userinfo,unread,0,contact_type,block,peertype,relation,messagetype,latestmessage, updatetime from _temp_unfollowcontact");
        db.execSQL("drop table _temp_unfollowcontact");
    }

    /**
     * Without "if not exists", this throws if browsehistory already exists. The updatetime default
     * stores the local date with no time of day.
     */
    public static void createBrowseHistoryTable(SQLiteDatabase database) {
        StringBuffer buffer = new StringBuffer();
        buffer
                .append("create table browsehistory (")
                .append("id INTEGER primary key autoincrement,")
                .append("uid INTEGER,").append("userinfo TEXT,")
                .append("updatetime TIMESTAMP not null default (date('now','localtime')))");
        database.execSQL(buffer.toString());
    }

    /**
     * migrateMessageTable fills this table with a positional insert-select, so adding, removing or
     * reordering columns here must be matched there.
     */
    public static void createMessageTable(SQLiteDatabase sqLiteDatabase) {
        StringBuffer sql = new StringBuffer();
        sql.append("create table message (").append("uid INTEGER primary key autoincrement,")
                .append("msg_id TEXT,").append("message_content TEXT,")
                .append("send_state INTEGER,").append("peer_id INTEGER,")
                .append("is_received_message INTEGER,").append("message_type INTEGER,")
                .append("peer_type INTEGER,").append("createtime TEXT,")
                .append("load_state INTEGER,").append("is_read INTEGER,")
                .append("is_greet INTEGER,").append("greet_reason TEXT,")
                .append("distance TEXT)");
        sqLiteDatabase.execSQL(sql.toString());

        // index msg_id
        sqLiteDatabase.execSQL("create index msg_id on message (msg_id)");
        // Index names share one namespace with every other index and table in the database, so any
        // new name here must differ from the contact indexes.
        sqLiteDatabase.execSQL("create index createtime on message (createtime)");
        sqLiteDatabase.execSQL("create index message_type on message (message_type)");
        sqLiteDatabase.execSQL("create index is_read on message (is_read)");
        sqLiteDatabase.execSQL("create index peer_id on message (peer_id)");
        sqLiteDatabase.execSQL("create index is_greet on message (is_greet)");
    }

    /**
     * The unique index on uid keeps one row per uid, so migrateContactTable needs each uid to
     * appear only once across the old contact and unfollowcontact tables.
     */
    public static void createContactTable(SQLiteDatabase database) {
        StringBuffer buffer = new StringBuffer();
        buffer
                .append("create table contact (")
                .append("id INTEGER primary key autoincrement,")
                .append("uid Varchar(20),").append("userinfo TEXT,")
                .append("unread_count INTEGER,").append("is_blocked INTEGER,")
                .append("peer_type INTEGER,").append("latest_message TEXT,")
                .append("updatetime TEXT,").append("is_greet_c INTEGER,")
                .append("distance TEXT,").append("active_time TEXT )");
        database.execSQL(buffer.toString());

        // index uid
        database.execSQL("create unique index uid on contact (uid)");
        database.execSQL("create index updatetime on contact (updatetime)");
        database.execSQL("create index peer_type on contact (peer_type)");
        database.execSQL("create index is_greet_c on contact (is_greet_c)");
    }

    /**
     * Expects the old message table to have the columns mid, message, sendstate, peerid, issend,
     * messagetype, type and createtime.
     */
    public static void migrateMessageTable(SQLiteDatabase db) {
        String oldTable = "message";
        String oldTemp = "_temp_message";

        // 先把要修改的表将其改名
        db.execSQL("alter table " + oldTable + " rename to " + oldTemp);
        // 创建新的message表
        createMessageTable(db);

        // Columns map by position: sendstate goes to both send_state and load_state, issend to
        // is_received_message and type to peer_type. Every migrated message gets is_read 1,
        // is_greet 0, and empty greet_reason and distance.
        db.execSQL("insert into message select uid,mid,message,sendstate,peerid,issend,messagetype,type,createtime,sendstate,1,0,'','' from "
                + oldTemp);

        // 最后删除旧表
        StringBuffer dropOldTable = new StringBuffer();
        dropOldTable.append("drop table ").append(oldTemp);
        db.execSQL(dropOldTable.toString());

    }

    /**
     * Rows from both old tables get is_blocked 0 whatever block held. distance and active_time
     * stay null because they are not in the insert column lists, and id is assigned fresh by
     * autoincrement.
     */
    public static void migrateContactTable(SQLiteDatabase db) {
        String oldContact = "contact";
        String oldUnFollowContact = "unfollowcontact";
        String oldContactTemp = "_temp_contact";
        // step 1 : 改名temp
        db.execSQL("alter table " + oldContact + " rename to " + oldContactTemp);

        // step 2 : 重新创建
        createContactTable(db);
        // step 3 : 把unfollowcontact迁移至contact(is_greet_c为1),把旧contact迁移至contact(is_greet_c为0)
        db.execSQL("insert into contact  (uid,userinfo,unread_count,is_blocked,peer_type,latest_message,updatetime,is_greet_c) select  uid,userinfo,unread,0,peertype,latestmessage,updatetime,1 from "
                + oldUnFollowContact);
        // unfollowcontact rows were inserted first, so they hold the lower ids.
        db.execSQL("insert into contact  (uid,userinfo,unread_count,is_blocked,peer_type,latest_message,updatetime,is_greet_c) select  uid,userinfo,unread,0,peertype,latestmessage,updatetime,0 from "
                + oldContactTemp);

        // step 4 : 删除旧联系人表
        StringBuffer dropOldContactTemp = new StringBuffer();
        dropOldContactTemp.append("drop table ").append(oldContactTemp);
        db.execSQL(dropOldContactTemp.toString());
        // step 5 : 删除unfollowcontact表
        StringBuffer dropOldUnContact = new StringBuffer();
        dropOldUnContact.append("drop table ").append(oldUnFollowContact);
        db.execSQL(dropOldUnContact.toString());
    }

    /**
     * Callers must check the returned cursor for null, which means the database still could not be
     * opened.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        if (database == null) {
            openDatabase();
        }
        return database != null ? database.rawQuery(sql, selectionArgs) : null;
    }

    /**
     * Returns 0 instead of reopening when no database is open; SQLiteDatabase.insert itself
     * returns -1 on failure.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database != null ? database.insert(table, nullColumnHack, values) : 0;
    }

    /**
     * Reports 0 rows deleted when no database is open.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        return database != null ? database.delete(table, whereClause, whereArgs) : 0;
    }
}
