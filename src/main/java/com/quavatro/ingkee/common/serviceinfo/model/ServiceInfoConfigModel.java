/*
 * Serializable key/value entry that Gson fills from the JSON fields "key" and "value".
 */
package com.quavatro.ingkee.common.serviceinfo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceInfoConfigModel implements Serializable {
    @SerializedName("key")
    public String key = "";
    @SerializedName("value")
    public String value;

    public String toString() {
        return "ServiceInfoConfigModel{key='" + this.key + "', value=" + this.value + '}';
    }
}
