package com.syvirio.yuemao.business.main.model;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.common.location.GeoLocation;
import com.syvirio.yuemao.mechanism.http.build.InKeJsonDefaultURLBuilder;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.annotation.request.HttpRequestInfo;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

public class SystemServiceCtrl {

	@HttpRequestInfo(urlKey = "SHAN_SERVICE_UPLOAD_HEARTBEAT", builder = InKeJsonDefaultURLBuilder.class)
	private static class ReqUploadHeartbeatParam extends ParamEntity {
		
	}

	public static Observable<HttpResponse<BaseModel>> uploadHeartbeat(HttpCallback<HttpResponse<BaseModel>> httpCallback) {
		ReqUploadHeartbeatParam param = new ReqUploadHeartbeatParam();
		
		return HttpWorker.getInstance(InKeApplication.getInstance()
				.getApplicationContext())
		.request(param, new HttpResponse(BaseModel.class),
				httpCallback, (byte) 0);
	}

	@HttpRequestInfo(urlKey = "SHAN_SERVICE_UPLOAD_USER_LOCATION", builder = InKeJsonDefaultURLBuilder.class)
	private static class ReqUploadUserLocationParam extends ParamEntity {
		String location;
		String longitude;
		String latitude;
	}
	
	public static Observable<HttpResponse<BaseModel>> uploadUserLocation(HttpCallback<HttpResponse<BaseModel>> httpCallback) {
		ReqUploadUserLocationParam param = new ReqUploadUserLocationParam();
		param.location = GeoLocation.getLastLocation().city;
		param.longitude = GeoLocation.getLastLocation().longitude;
		param.latitude = GeoLocation.getLastLocation().latitude;
		
		return HttpWorker.getInstance(InKeApplication.getInstance()
				.getApplicationContext())
		.request(param, new HttpResponse(BaseModel.class),
				httpCallback, (byte) 0);
	}
	
}
