/*
 * Plain serializable holder pairing a key string with a URL string.
 */
package com.quavatro.ingkee.common.serviceinfo.model;

import java.io.Serializable;

public class ServerModel implements Serializable {
    public String key;
    public String url;
}
