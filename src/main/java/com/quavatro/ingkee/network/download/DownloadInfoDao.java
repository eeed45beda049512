/*
 * Maps DownloadInfo rows of download_table through BaseDao, keying every lookup, update and delete
 * on the taskKey column and delegating row conversion to DownloadInfo.
 */
package com.quavatro.ingkee.network.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.quavatro.ingkee.network.cache.BaseDao;

import java.util.List;

public class DownloadInfoDao extends BaseDao<DownloadInfo> {
    public DownloadInfoDao() {
        super(new DownloadDbHelper());
    }

    public DownloadInfo findByTaskKey(String taskKey) {
        List<DownloadInfo> list = super.find("taskKey=?", new String[]{taskKey});
        // The unique index on taskKey allows at most one match, so this yields that row or null.
        return list.size() > 0 ? list.get(0) : null;
    }

    public void deleteByTaskKey(String taskKey) {
        super.delete("taskKey=?", new String[]{taskKey});
    }

    public int updateInfo(DownloadInfo info) {
        return super.update(info, "taskKey=?", new String[]{info.getTaskKey()});
    }

    @Override
    public List<DownloadInfo> getAll() {
        // Rows come back in ascending _id order, which with AUTOINCREMENT is the order they were
        // inserted.
        return super.query(null, null, null, null, null, "_id ASC", null);
    }

    @Override
    public DownloadInfo parseCursor(Cursor cursor) {
        return DownloadInfo.parseCursor(cursor);
    }

    @Override
    public ContentValues toContentValues(DownloadInfo info) {
        return DownloadInfo.buildContentValues(info);
    }

    @Override
    protected String getTableName() {
        return "download_table";
    }
}
