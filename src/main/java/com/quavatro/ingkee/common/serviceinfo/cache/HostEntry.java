/*
 * Mutable key and value pair. ServiceInfoManager uses it to pick between the key (test server) and
 * the value (other servers).
 */
package com.quavatro.ingkee.common.serviceinfo.cache;

public class HostEntry {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
