package com.syvirio.yuemao.common.widget.wheel;

public interface OnWheelChangedListener {
    /** The wheel's current item changed from oldValue to newValue. */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
