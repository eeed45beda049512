/*
 * Turns a batch of download parameters into one Observable of DownloadInfo. For each parameter it
 * makes sure the folder exists, then starts the download through RxDownloadManager with the shared
 * listener. concatMap runs the downloads strictly in order, subscribing to the next only after the
 * previous inner Observable completes.
 */
package com.quavatro.ingkee.network.download;

import android.util.Log;

import com.quavatro.ingkee.network.download.param.ReqDownloadParam;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DownloadWorker {
    public static synchronized Observable<DownloadInfo> download(final DownloadListener listener, ReqDownloadParam... params) {
        Observable<DownloadInfo> observableInfo;
        synchronized (DownloadWorker.class) {
            observableInfo = Observable.from(params).doOnNext(new Action1() {
                private void prepareFolder(ReqDownloadParam downloadParam) {
                    DownloadWorker.ensureDirectory(downloadParam.folder);
                }

                @Override
                public void call(Object o) {
                    prepareFolder((ReqDownloadParam) o);
                }
            }).concatMap(new Func1() {

                private Observable<DownloadInfo> startDownload(ReqDownloadParam downloadParam) {
                    return RxDownloadManager.getInstance().download(downloadParam, listener);
                }

                @Override
                public Object call(Object o) {
                    return startDownload((ReqDownloadParam) o);
                }
            }).onErrorReturn(new Func1() {

                // Any error is logged and turned into a single null item, after which the stream
                // completes, so subscribers can receive null.
                private DownloadInfo logError(Throwable throwable) {
                    Log.d("DownloadWorker", "call: throwable" + throwable.toString());
                    return null;
                }

                @Override
                public Object call(Object o) {
                    return logError((Throwable) o);
                }
            });
        }
        return observableInfo;
    }

    /**
     * Tries DirectoryUtils first and mkdirs as a second attempt, then returns the path unchanged.
     */
    private static String ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            DirectoryUtils.createDirectories(path);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
