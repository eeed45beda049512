/*
 * Serializable container of config entries, servers and switches plus an md5 string; Gson maps the
 * JSON names "config" and "switch" onto configs and switchs.
 */
package com.quavatro.ingkee.common.serviceinfo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ServiceInfoModel implements Serializable {
    @SerializedName("config")
    public List<ServiceInfoConfigModel> configs;
    public String md5;
    public List<ServerModel> server;
    @SerializedName("switch")
    public List<ServiceInfoSwitchModel> switchs;
}
