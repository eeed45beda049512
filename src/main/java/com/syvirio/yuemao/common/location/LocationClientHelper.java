/*
 * Configures and controls AMap location clients and turns their results into updates of the shared
 * GeoLocation. Both start methods set a battery-saving option that resolves addresses and refuses
 * mock locations, either for a single fix or for repeated fixes, and then start the client.
 * Results reach handleLocation through LocationChangeListener, which updates or clears GeoLocation
 * and may post a LocationEvent over EventBus.
 */
package com.syvirio.yuemao.common.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import de.greenrobot.event.EventBus;

public class LocationClientHelper {

    /**
     * Both destroyClient and stopClient do nothing for a null client.
     */
    public static void destroyClient(AMapLocationClient client) {
        if (client != null) {
            client.onDestroy();
        }
    }

    public static void stopClient(AMapLocationClient client) {
        if (client != null) {
            client.stopLocation();
        }
    }

    public static void startOnceLocation(AMapLocationClient client) {
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        clientOption.setNeedAddress(true);
        clientOption.setWifiActiveScan(true);
        clientOption.setMockEnable(false);
        clientOption.setOnceLocation(true);
        clientOption.setHttpTimeOut(8000);
        client.setLocationOption(clientOption);
        client.startLocation();
    }

    /**
     * timeOut is used as the interval between repeated fixes.
     */
    public static void startIntervalLocation(AMapLocationClient client, long timeOut) {
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        clientOption.setNeedAddress(true);
        clientOption.setWifiActiveScan(true);
        clientOption.setMockEnable(false);
        clientOption.setOnceLocation(false);
        clientOption.setInterval(timeOut);
        client.setLocationOption(clientOption);
        client.startLocation();
    }

    /**
     * A null result or any nonzero error code counts as failure. With notifyOnChange set, the same
     * LocationEvent is posted for both success and failure, so subscribers must read GeoLocation
     * to tell which one happened.
     */
    static void handleLocation(AMapLocation aMapLocation,
                               boolean clearOnError,
                               boolean notifyOnChange) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            GeoLocation.getLastLocation().updateLocation(aMapLocation);
            if (notifyOnChange) {
                // 通知定位成功
                EventBus.getDefault().post(new LocationEvent());
            }
        } else {
            if (clearOnError) {
                // 清空地址
                GeoLocation.getLastLocation().deleteLocation();
            }
            if (notifyOnChange) {
                EventBus.getDefault().post(new LocationEvent());
            }
            // Error code 12 clears the location even when clearOnError is false. The event was
            // already posted by then, so a subscriber run during that post can still read the old
            // values.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
                //定位权限异常，删除地址
                GeoLocation.getLastLocation().deleteLocation();
            }
        }
    }
}
