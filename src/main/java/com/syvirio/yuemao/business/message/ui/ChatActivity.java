/*
 * Hosts a one-to-one chat for the user passed in the intent's "user_info" extra, attaching a
 * ChatFragment built from that model or closing at once when the model is missing or invalid. A
 * later launch for the same uid reuses this instance; a launch for any other user finishes it and
 * starts the intent again as a new screen. Permission results are handed to InkePermission with
 * this activity as the callback target, and a denial shows a one-button tip dialog. When destroyed
 * it calls Router.openLauncherIfNotAlive.
 */
package com.syvirio.yuemao.business.message.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.util.PermissionUtils;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseActivity;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.mechanism.router.Router;
import com.hyphenate.easeui.domain.MessageUserModel;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.ingkee.base.utils.permission.InkePermission;

import java.util.List;

public class ChatActivity extends IngKeeBaseActivity implements InkePermission.PermissionCallbacks {
    private ChatFragment chatFragment;
    private MessageUserModel userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userInfo = (MessageUserModel) this.getIntent().getSerializableExtra("user_info");
        // The uid check rejects zero and negative ids: a model with uid 0 finishes the activity
        // without adding any fragment.
        if(userInfo != null && userInfo.uid >= 1) {
            chatFragment = ChatFragment.newInstance(userInfo);
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        } else {
            this.finish();
        }
    }

    // Reuse this screen only when the new intent targets the same user; otherwise restart it.
    @Override
    protected void onNewIntent(Intent intent) {
        MessageUserModel user = (MessageUserModel)intent.getSerializableExtra("user_info");
        if(user != null && this.userInfo != null && user.uid == this.userInfo.uid) {
            super.onNewIntent(intent);
        } else {
            this.finish();
            // Finishing first and then starting the same intent gives the new user a fresh
            // onCreate with its own ChatFragment, instead of the old one.
            this.startActivity(intent);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if(InkePermission.hasPermissions(PermissionUtils.requiredPermissions)) {
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        this.showPermissionDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // InkePermission receives the raw results with this activity as callback, which is how
        // onPermissionsGranted and onPermissionsDenied get called.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void showPermissionDialog() {
        DialogHelper.showOneButtonDialog(this, PermissionUtils.getPermissionTip(this), "", new InkeDialogOneButton.OnButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.setCancelable(false);
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Router.openLauncherIfNotAlive(this);
    }
}
