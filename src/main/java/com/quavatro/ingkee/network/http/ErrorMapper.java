/*
 * Rx function that turns a Throwable into a fallback value. When ResourceUtils.isDebug() is true,
 * the error is rethrown as a RuntimeException carrying the original stack trace, so mapError is
 * never reached there. Otherwise the error is reported to Bugly's CrashReport and mapError
 * supplies the result.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.tencent.bugly.crashreport.CrashReport;

import rx.functions.Func1;

public abstract class ErrorMapper<R> implements Func1<Throwable, R> {

    @Override
    public R call(Throwable throwable) {
        return handleError(throwable);
    }

    public R handleError(Throwable throwable) {
        if (ResourceUtils.isDebug()) {
            RuntimeException ex = new RuntimeException();
            ex.setStackTrace(throwable.getStackTrace());
            throw ex;
        } else {
            CrashReport.postCatchedException(throwable);
        }

        return mapError(throwable);
    }

    public abstract R mapError(Throwable throwable);
}
