/*
 * Starts one download as an Observable: the shared DownloadManager, initialised on first use, runs
 * it through a DownloadAction, which emits the DownloadInfo when it ends.
 */
package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.network.download.param.ReqDownloadParam;

import rx.Emitter;
import rx.Observable;

public class RxDownloadManager {
    private static final RxDownloadManager instance = new RxDownloadManager();

    public static RxDownloadManager getInstance() {
        return instance;
    }

    public Observable<DownloadInfo> download(ReqDownloadParam param, DownloadListener listener) {
        DownloadManager downloadManager = NetworkService.getDownloadManager();
        downloadManager.init();
        return Observable.fromEmitter(new DownloadAction(downloadManager, param, listener), Emitter.BackpressureMode.BUFFER);
    }
}
