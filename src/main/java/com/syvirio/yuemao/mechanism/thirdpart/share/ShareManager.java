/*
 * Hands a share to the apps on the device that take shared text, through the system chooser. The
 * list of those apps is read once and again on update(), e.g. when a push says the apps changed.
 */
package com.syvirio.yuemao.mechanism.thirdpart.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.syvirio.yuemao.R;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;

import java.util.List;

public class ShareManager {

    private static final ShareManager instance = new ShareManager();

    private List<ResolveInfo> shareApps;

    public static ShareManager getInstance() {
        return instance;
    }

    public synchronized void update() {
        shareApps = ResourceUtils.getAppContext().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);
    }

    public void share(Activity activity, ShareEntity entity) {
        if (shareApps == null) {
            update();
        }
        if (shareApps.isEmpty()) {
            ToastUtil.show(ResourceUtils.getString(R.string.share_fail_not_install_tip));
            return;
        }
        String text = TextUtils.isEmpty(entity.content) ? entity.linkUrl : entity.content + "\n" + entity.linkUrl;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, entity.title)
                .putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, entity.title));
    }
}
