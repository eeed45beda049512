/*
 * Forwards each AMap location callback to LocationClientHelper.handleLocation with two flags fixed
 * at construction: whether a failed fix clears the stored location, and whether a LocationEvent is
 * posted.
 */
package com.syvirio.yuemao.common.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public class LocationChangeListener implements AMapLocationListener {

    private boolean clearOnError = false;
    private boolean notifyOnChange = false;

    public LocationChangeListener(boolean clearOnError,
                                  boolean notifyOnChange) {
        this.clearOnError = clearOnError;
        this.notifyOnChange = notifyOnChange;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LocationClientHelper.handleLocation(aMapLocation, clearOnError, notifyOnChange);
    }
}
