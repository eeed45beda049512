/*
 * Marker type for request parameter holders; it adds only Serializable.
 */
package com.quavatro.ingkee.network.http.param;

import java.io.Serializable;

public interface IParamEntity extends Serializable {
}
