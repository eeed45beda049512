/*
 * Two callbacks through which a ShareInfoMessage and a RightButtonMessage are handed to an
 * implementer.
 */
package com.syvirio.yuemao.common.widget.webkit;

import com.syvirio.yuemao.common.widget.webkit.action.model.RightButtonMessage;
import com.syvirio.yuemao.common.widget.webkit.action.model.ShareInfoMessage;

public interface JsListener {
    void setShareInfo(ShareInfoMessage message);

    void setRightButton(RightButtonMessage message);
}
