/*
 * Lets an RxJava error callback report a Throwable to Bugly as a caught exception. The Throwable
 * is wrapped in a RuntimeException whose message is the name given at construction and whose cause
 * is the original error.
 */
package com.syvirio.yuemao.common.crash;

import com.tencent.bugly.crashreport.CrashReport;

import rx.functions.Action1;

public class CrashReportAction1 implements Action1<Throwable> {

    private final String message;
    private final boolean reportEnabled;

    @Override
    public void call(Throwable throwable) {
        reportException(throwable);
    }

    public CrashReportAction1(String methodName, boolean reportEnabled) {
        this.message = methodName;
        this.reportEnabled = reportEnabled;
    }

    /**
     * Same as passing true as the second argument.
     */
    public CrashReportAction1(String methodName) {
        this(methodName, true);
    }

    public void reportException(Throwable e) {
        CrashReport.postCatchedException(
                new InkeCustomException(message, e));
    }

    static class InkeCustomException extends RuntimeException {
        public InkeCustomException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}
