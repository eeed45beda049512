/*
 * Carries no data; posting it only signals that a location result was handled.
 */
package com.syvirio.yuemao.common.location;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LocationEvent implements ProguardKeep {

}
