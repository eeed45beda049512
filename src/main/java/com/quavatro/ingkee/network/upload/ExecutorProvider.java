/*
 * Supplies the shared TaskExecutor from ThreadHolder, on which UploadExecutor runs its uploads.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.base.utils.concurrent.TaskExecutor;
import com.quavatro.ingkee.base.utils.concurrent.ThreadHolder;

class ExecutorProvider {
    ExecutorProvider() {
    }

    TaskExecutor getExecutor() {
        return ThreadHolder.EXECUTOR.get();
    }
}
