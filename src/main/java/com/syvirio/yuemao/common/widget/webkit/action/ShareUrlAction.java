/*
 * Handles the shareUrl action: load parses the whole message into a ShareInfoMessage, and apply
 * then passes it to the listener's setShareInfo.
 */
package com.syvirio.yuemao.common.widget.webkit.action;

import com.syvirio.yuemao.common.widget.webkit.JsListener;
import com.syvirio.yuemao.common.widget.webkit.action.base.NativeInfoResult;
import com.syvirio.yuemao.common.widget.webkit.action.model.ShareInfoMessage;
import com.quavatro.ingkee.base.utils.json.JsonUtils;

public class ShareUrlAction extends NativeInfoResult {
    private ShareInfoMessage data;

    public ShareUrlAction(String message, JsListener jsListener) {
        super(message, jsListener);
    }

    @Override
    public void load() {
        // Parses the full JSON message, not just the action name.
        data = JsonUtils.fromJson(message, ShareInfoMessage.class);
    }

    @Override
    public void apply() {
        // Does nothing when parsing produced null or when no listener was given.
        if (data != null && jsListener != null) {
            this.jsListener.setShareInfo(data);
        }
    }
}
