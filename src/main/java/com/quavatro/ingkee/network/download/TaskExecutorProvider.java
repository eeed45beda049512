/*
 * Supplies DownloadTask with the shared TaskExecutor held in ThreadHolder.POOL, on which every
 * download runs.
 */
package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.base.utils.concurrent.TaskExecutor;
import com.quavatro.ingkee.base.utils.concurrent.ThreadHolder;

class TaskExecutorProvider {
    TaskExecutorProvider() {
    }

    TaskExecutor getPool() {
        return ThreadHolder.POOL.get();
    }
}
