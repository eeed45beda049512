/*
 * Keeps the SQLite table "pushinfo" of received push messages so PushMessageHelper can skip
 * repeats by taskid. Every database access here holds DbTables.lock. After a save, rows whose
 * timestamp is older than seven days are deleted. The cleanedUp flag stops further cleanups after
 * the first attempt.
 */
package com.syvirio.yuemao.business.push;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.syvirio.yuemao.common.db.DbTables;
import com.quavatro.ingkee.base.utils.io.CloseUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;

import java.util.concurrent.TimeUnit;

class PushRecordStore {

    public static final String TAG = PushRecordStore.class.getSimpleName();

    private static volatile boolean cleanedUp = false;

    private static void cleanExpiredRecords() {
        if (cleanedUp) {
            return;
        }

        synchronized (DbTables.lock) {
            try {
                // The cutoff is in seconds. For example, with now at 1,000,000 s the cutoff is
                // 1,000,000 − 604,800 = 395,200, and rows with a smaller timestamp are deleted.
                long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                long sevenDaysAgo = nowSeconds - TimeUnit.DAYS.toSeconds(7);

                DbTables.getInstance().delete("pushinfo", "timestamp < ?",
                        new String[]{String.valueOf(sevenDaysAgo)});
            } catch (Exception e) {
                // 清理失败时忽略
            }

            // The flag is set even when the delete threw, so a failed cleanup is not retried while
            // the process lives.
            cleanedUp = true;
        }
    }

    static void saveRecord(PushModel model) {
        if (model != null) {
            synchronized (DbTables.lock) {
                ContentValues values = new ContentValues();
                values.put("msgid", model.msgid);
                values.put("timestamp", model.timestamp);
                values.put("sys", model.sys);
                values.put("abs", model.abs);
                values.put("taskid", model.taskid);
                values.put("type", model.type);
                values.put("needack", model.needack);
                values.put("badge", model.badge);

                DbTables.getInstance().insert("pushinfo", null, values);
            }

            // Cleanup runs after the insert and outside the first lock block; it takes the lock
            // again itself.
            cleanExpiredRecords();
        }
    }

    /**
     * Returns true only when a row with exactly this taskid exists. A null or empty id, or a
     * corrupt database, gives false. The early return still runs finally, so the cursor is closed
     * on every path.
     */
    static boolean hasTaskId(String taskId) {
        boolean result = false;

        if (!StringUtil.isEmpty(taskId)) {
            synchronized (DbTables.lock) {
                Cursor cursor = null;

                try {
                    String sql = "select taskid from pushinfo where taskid=?";
                    cursor = DbTables.getInstance().rawQuery(sql, new String[]{taskId});

                    if (cursor != null && cursor.getCount() > 0) {
                        return true;
                    }

                } catch (SQLiteDatabaseCorruptException e) {
                    // 数据库损坏时视为不存在
                } finally {
                    CloseUtils.closeQuietly(cursor);
                }
            }
        }

        return result;
    }
}
