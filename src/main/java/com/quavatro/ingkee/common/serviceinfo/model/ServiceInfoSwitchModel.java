/*
 * Serializable switch entry that Gson fills from JSON: "key" becomes name, "switch" becomes
 * fucSwitch and "default" becomes defaultSwitch.
 */
package com.quavatro.ingkee.common.serviceinfo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceInfoSwitchModel implements Serializable {
    @SerializedName("default")
    public int defaultSwitch;
    @SerializedName("key")
    public String name = "";
    @SerializedName("switch")
    public int fucSwitch;

    public String toString() {
        // The label reads ServerSwitchModel, not this class's name.
        return "ServerSwitchModel{name='" + this.name + "', fucSwitch=" + this.fucSwitch + ", defaultSwitch=" + this.defaultSwitch + '}';
    }
}
