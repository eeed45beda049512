/*
 * Rx subscriber that ignores every item and the completion signal and only acts on errors, tagging
 * each error with the message passed to its constructor.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Subscriber;

/**
 * http网络请求订阅者的默认实现
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    /**
     * 异常提示
     */
    private String errorMessage = "";

    /**
     * 私有默认构造器
     */
    @SuppressWarnings("unused")
    private DefaultSubscriber() {

    }

    /**
     * 构造器
     *
     * @param errorMsg 异常提示文本
     */
    public DefaultSubscriber(String errorMsg) {
        this.errorMessage = errorMsg;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Debug builds rethrow the error wrapped with errorMessage so it fails loudly; other
        // builds wrap it in InkeSubscriberException and report it through
        // CrashReport.postCatchedException instead of crashing.
        if (ResourceUtils.isDebug()) throw new RuntimeException(errorMessage, e);
        else
            CrashReport.postCatchedException(new InkeSubscriberException(errorMessage, e));
    }

    @Override
    public void onNext(T t) {

    }

    static class InkeSubscriberException extends RuntimeException {

        InkeSubscriberException(String errorMessage, Throwable e) {
            super(errorMessage, e);
        }
    }
}
