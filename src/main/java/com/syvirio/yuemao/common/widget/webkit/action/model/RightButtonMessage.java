/*
 * Gson model of a setTitleRightButton message; its "data" object gives the button label and an
 * integer image type.
 */
package com.syvirio.yuemao.common.widget.webkit.action.model;

import com.google.gson.annotations.SerializedName;

public class RightButtonMessage extends ActionData {

    @SerializedName("data")
    public ButtonInfo data;

    public class ButtonInfo {
        @SerializedName("buttonText")
        public String buttonText;
        @SerializedName("buttonImageType")
        public int buttonImageType;
    }
}
