/*
 * Turns a list of upload items into one Observable of upload responses by sending each file
 * through UploadHelper to the URL that ServiceInfoManager returns for the image or voice
 * upload key, and reads the "url" field back out of a response body. One shared instance is
 * created through a holder class.
 */
package com.syvirio.yuemao.mechanism.upload;

import android.text.TextUtils;

import com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.UploadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public final class UploadManager {

	private static final String TAG = UploadManager.class.getSimpleName();

	private UploadManager() {
	}

	/**
	 * The holder class is loaded only on the first getInstance call, so the instance is created
	 * lazily without explicit locking.
	 */
	private static class SingletonHolder {
		private static final UploadManager INSTANCE = new UploadManager();
	}

	public static UploadManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 上传图片
	 */
	public Observable<UploadResponse> uploadImages(List<UploadItem> items, final UploadListener listener) {
		// flatMap merges each item's responses as they arrive, so their order need not match the
		// list. An empty list completes with no responses.
		return Observable.from(items).flatMap(new Func1<UploadItem, Observable<? extends UploadResponse>>() {

			@Override
			public Observable<? extends UploadResponse> call(UploadItem item) {
				return UploadHelper.uploadFile(ServiceInfoManager.getInstance().getUrl("SHAN_SERVICE_IMAGE_UPLOAD"), item, listener);
			}
		});
	}

	/**
	 * 上传语音
	 */
	public Observable<UploadResponse> uploadVoices(ArrayList<UploadItem> items, final UploadListener listener) {
		return Observable.from(items).flatMap(new Func1<UploadItem, Observable<? extends UploadResponse>>() {

			@Override
			public Observable<? extends UploadResponse> call(UploadItem item) {
				return UploadHelper.uploadFile(ServiceInfoManager.getInstance().getUrl("SHAN_SERVICE_VOICE_UPLOAD"), item, listener);
			}
		});
	}

	/**
	 * Returns "" when the response is null, its body is empty, the body is not valid JSON or the
	 * JSON has no "url" key.
	 */
	public String getUrl(UploadResponse response) {
		String url = "";
		if (response != null && !TextUtils.isEmpty(response.getBody())) {
			JSONObject object = null;
			try {
				object = new JSONObject(response.getBody());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (object != null && object.has("url")) {
				url = object.optString("url");
			}
		}
		return url;
	}

}
