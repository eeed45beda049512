/*
 * Mutable holder that pairs a ratio value with its selected flag.
 */
package com.quavatro.ingkee.common.model;

public class Ratio {

    public boolean selected;
    public float ratio;

    public Ratio(float ratio) {
        this.ratio = ratio;
    }
}
