/*
 * Keeps the latest AMap location fix in one shared, lazily created object that is read through its
 * public fields or getters. updateLocation copies a successful fix into it and deleteLocation
 * resets it; each then starts an upload through SystemServiceCtrl.uploadUserLocation. Coordinates
 * are kept as strings, and the value 200, outside any real latitude or longitude, fills them when
 * no usable coordinate is known.
 */
package com.syvirio.yuemao.common.location;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.syvirio.yuemao.business.main.model.SystemServiceCtrl;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.guava.Joiner;
import android.util.Pair;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

/**
 * 地理位置缓存
 */
public class GeoLocation implements ProguardKeep {

    /**
     * volatile lets the double-checked lock in getLastLocation hand a fully built object to other
     * threads.
     */
    private volatile static GeoLocation instance = null;
    //最新定位到的城市
    public String city = "";
    //最新定位到的省
    public String province = "";
    //纬度
    public String latitude = "200";
    //经度
    public String longitude = "200";
    //城市编码
    public String cityCode = "";
    //地区编码
    public String adCode = "";
    //国家
    public String country = "";

    private GeoLocation() {
    }

    public static GeoLocation getLastLocation() {
        if (instance == null) {
            synchronized (GeoLocation.class) {
                if (instance == null) {
                    instance = new GeoLocation();
                }
            }
        }
        return instance;
    }

    @NonNull
    public void updateLocation(AMapLocation aMapLocation) {
        // Writes go to the shared instance, so calling this on any reference updates the one
        // object everyone reads.
        GeoLocation lastLocation = getLastLocation();
        lastLocation.city = null2Empty(aMapLocation.getCity());
        lastLocation.cityCode = null2Empty(aMapLocation.getCityCode());
        lastLocation.adCode = null2Empty(aMapLocation.getAdCode());
        lastLocation.province = null2Empty(aMapLocation.getProvince());
        // country is the device locale's country code followed directly by province and city with
        // no separator, so CN, 浙江省 and 杭州市 give CN浙江省杭州市. It stays empty unless both province and
        // city are present.
        lastLocation.country = (!TextUtils.isEmpty(aMapLocation.getProvince()) && !TextUtils.isEmpty(aMapLocation.getCity())) ? Joiner.on("").join(ResourceUtils.getResources().getConfiguration().locale.getCountry(), aMapLocation.getProvince(), aMapLocation.getCity()) : "";
        // A coordinate not above 0 is replaced with 200, so western longitudes and southern
        // latitudes are stored as 200 too. The ternary widens 200 to double, giving "200.0",
        // unlike the "200" of the field defaults and deleteLocation; 120.15 stays "120.15".
        lastLocation.longitude = String.valueOf(aMapLocation.getLongitude() > 0 ? aMapLocation.getLongitude() : 200);
        lastLocation.latitude = String.valueOf(aMapLocation.getLatitude() > 0 ? aMapLocation.getLatitude() : 200);
        updateServerLocationData();
    }

    private static String null2Empty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 更新服务器端数据
     */
    private void updateServerLocationData() {
        // Both callbacks ignore the result, so a failed upload changes nothing here and the local
        // fields stay as set.
        SystemServiceCtrl.uploadUserLocation(new HttpCallback<HttpResponse<BaseModel>>() {
            @Override
            public void onSuccess(HttpResponse<BaseModel> baseModelHttpResponse) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        })
                .subscribe(new DefaultSubscriber("GeoLocation updateServerLocationData>>> uploadUserLocation()"));
    }

    /**
     * Resets every field to its starting default, then triggers the same upload as updateLocation.
     */
    public void deleteLocation() {
        GeoLocation lastLocation = getLastLocation();
        lastLocation.city = "";
        lastLocation.cityCode = "";
        lastLocation.adCode = "";
        lastLocation.province = "";
        lastLocation.country = "";
        lastLocation.longitude = String.valueOf(200);
        lastLocation.latitude = String.valueOf(200);
        updateServerLocationData();
    }

    @NonNull
    public Pair<String, String> getLongitudeAndLatitude() {
        return Pair.create(longitude, latitude);
    }

    @NonNull
    public String getCity() {
        return city;
    }

    @NonNull
    public String getCountry() {
        return country;
    }

    @NonNull
    public String getProvince() {
        return province;
    }

    @NonNull
    public String getCityCode() {
        return cityCode;
    }

    @NonNull
    public String getAdCode() {
        return adCode;
    }

    @Override
    public String toString() {
        return "GeoLocation{" +
                "city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", adCode='" + adCode + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
