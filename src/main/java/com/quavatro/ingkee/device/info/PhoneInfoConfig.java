package com.quavatro.ingkee.device.info;

/**
 * 设备和网络信息, 由启动流程和网络变化广播填入.
 */
public final class PhoneInfoConfig {

    /** 网络类型名, 见Network.getNetType */
    public static volatile String netType;

    /** 设备信息, 见DeviceUtils.readDeviceInfo */
    public static volatile String deviceInfo;

    private PhoneInfoConfig() {
    }
}
