/*
 * Sends two reports to the server through the shared HttpExecutor: a heartbeat and the user's last
 * known location. Each request uses a private ParamEntity subclass whose CacheConfig annotation
 * names the JSON URL builder. Both methods pass the caller's callback to the executor and return
 * its Observable, with the reply typed as BaseModel.
 */
package com.syvirio.yuemao.business.main.model;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.common.location.GeoLocation;
import com.syvirio.yuemao.mechanism.http.build.InKeJsonDefaultURLBuilder;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.request.ApiRequest;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.HttpExecutor;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

public class SystemServiceCtrl {

	/**
	 * Declares no fields, so the heartbeat sends no parameters of its own.
	 */
	@ApiRequest.CacheConfig(prefix = "SHAN_SERVICE_UPLOAD_HEARTBEAT", requestClass = InKeJsonDefaultURLBuilder.class)
	private static class ReqUploadHeartbeatParam extends ParamEntity {
		
	}

	public static Observable<HttpResponse<BaseModel>> uploadHeartbeat(HttpCallback<HttpResponse<BaseModel>> httpCallback) {
		ReqUploadHeartbeatParam param = new ReqUploadHeartbeatParam();
		
		return HttpExecutor.getInstance(InKeApplication.getInstance()
				.getApplicationContext())
		.request(param, new HttpResponse(BaseModel.class),
				httpCallback, (byte) 0);
	}

	@ApiRequest.CacheConfig(prefix = "SHAN_SERVICE_UPLOAD_USER_LOCATION", requestClass = InKeJsonDefaultURLBuilder.class)
	private static class ReqUploadUserLocationParam extends ParamEntity {
		String location;
		String longitude;
		String latitude;
	}
	
	public static Observable<HttpResponse<BaseModel>> uploadUserLocation(HttpCallback<HttpResponse<BaseModel>> httpCallback) {
		ReqUploadUserLocationParam param = new ReqUploadUserLocationParam();
		// All three values come from GeoLocation.getLastLocation(), which is called separately for
		// each field, so they reflect whatever location was last recorded when this method runs.
		param.location = GeoLocation.getLastLocation().city;
		param.longitude = GeoLocation.getLastLocation().longitude;
		param.latitude = GeoLocation.getLastLocation().latitude;
		
		return HttpExecutor.getInstance(InKeApplication.getInstance()
				.getApplicationContext())
		.request(param, new HttpResponse(BaseModel.class),
				httpCallback, (byte) 0);
	}
	
}
