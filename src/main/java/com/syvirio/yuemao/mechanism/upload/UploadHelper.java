/*
 * Wraps one upload item in an Observable that builds a POST upload request for the item's file and
 * the given service address. It then hands that request to UploadWorker together with the caller's
 * listener.
 */
package com.syvirio.yuemao.mechanism.upload;

import android.util.Log;

import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.UploadListener;
import com.quavatro.ingkee.network.upload.UploadWorker;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class UploadHelper {
	static Observable<UploadResponse> uploadFile(final String serviceUrl, UploadItem item,
			final UploadListener listener) {
		// concatMap over a single item delays building the request and calling UploadWorker until
		// subscription, so each subscriber triggers its own call.
		return Observable.just(item).concatMap(
				new Func1<UploadItem, Observable<UploadResponse>>() {
					@Override
					public Observable<UploadResponse> call(UploadItem uploadItem) {
						Log.d(TAG, "call: reqUpload");
						String path = uploadItem.path;
						ReqUploadParam param = new ReqUploadParam(serviceUrl, new File(
								path));
						param.method = "POST";
						return UploadWorker.upload(listener, param);
					}
				});

	}

	private static final String TAG = UploadHelper.class.getSimpleName();

}
