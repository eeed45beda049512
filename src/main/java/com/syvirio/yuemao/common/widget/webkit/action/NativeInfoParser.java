/*
 * Turns a JSON message sent from web page script into an action object. The message's "action"
 * field selects TitleRightButtonAction or ShareUrlAction. The chosen class is built with the full
 * message string and the listener that will receive the parsed data.
 */
package com.syvirio.yuemao.common.widget.webkit.action;

import com.syvirio.yuemao.common.widget.webkit.JsListener;
import com.syvirio.yuemao.common.widget.webkit.action.base.NativeInfoResult;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeInfoParser {

    public NativeInfoResult createAction(String jsString, final JsListener jsListener) {
        return buildAction(jsString, jsListener);
    }

    /**
     * Unknown, missing or unparsable action names all fall through to null, so callers of
     * createAction must check the result before calling load or apply.
     */
    private NativeInfoResult buildAction(String jsString, final JsListener jsListener) {
        String action = parseAction(jsString);
        if ("setTitleRightButton".equals(action)) {
            return new TitleRightButtonAction(jsString, jsListener);
        }
        if ("shareUrl".equals(action)) {
            return new ShareUrlAction(jsString, jsListener);
        }
        return null;
    }

    // Reads the "action" field of the JSON message; empty if it cannot be parsed
    private static String parseAction(String jsString) {
        String action = "";
        try {
            JSONObject json = new JSONObject(jsString);
            action = json.optString("action");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return action;
    }
}
