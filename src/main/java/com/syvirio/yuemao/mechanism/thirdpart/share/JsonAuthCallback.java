/*
 * QQ sign-in callback that hands the JSON answer to doComplete (null when the answer is not JSON)
 * and reports a cancel or an error with a toast.
 */
package com.syvirio.yuemao.mechanism.thirdpart.share;

import com.syvirio.yuemao.R;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class JsonAuthCallback implements IUiListener {

    protected abstract void doComplete(JSONObject json);

    @Override
    public void onComplete(Object response) {
        doComplete(response instanceof JSONObject ? (JSONObject) response : null);
    }

    @Override
    public void onError(UiError error) {
        ToastUtil.show(ResourceUtils.getString(R.string.login_fail));
    }

    @Override
    public void onCancel() {
        ToastUtil.show(ResourceUtils.getString(R.string.login_cancel));
    }
}
