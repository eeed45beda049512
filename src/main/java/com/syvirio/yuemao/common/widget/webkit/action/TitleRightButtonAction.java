/*
 * Handles the setTitleRightButton action: load parses the whole message into a RightButtonMessage,
 * and apply then hands it to the listener's setRightButton.
 */
package com.syvirio.yuemao.common.widget.webkit.action;

import com.syvirio.yuemao.common.widget.webkit.JsListener;
import com.syvirio.yuemao.common.widget.webkit.action.base.NativeInfoResult;
import com.syvirio.yuemao.common.widget.webkit.action.model.RightButtonMessage;
import com.quavatro.ingkee.base.utils.json.JsonUtils;

public class TitleRightButtonAction extends NativeInfoResult {
    private RightButtonMessage data;

    public TitleRightButtonAction(String message, JsListener jsListener) {
        super(message, jsListener);
    }

    @Override
    public void load() {
        // message is the complete JSON message, not just the action name, because
        // NativeInfoParser passes the whole string.
        data = JsonUtils.fromJson(message, RightButtonMessage.class);
    }

    @Override
    public void apply() {
        // Does nothing if parsing produced null or load has not run yet.
        if (data != null && this.jsListener != null) {
            this.jsListener.setRightButton(data);
        }
    }
}
