/*
 * Turns an incoming PushModel into either a background action or a system notification. A
 * process-wide instance, built when the class loads, owns one PushActionHandler that receives
 * service pushes. Every other push becomes an Intent for PushTransActivity carrying the model and
 * a target page. That Intent is wrapped in a PendingIntent and posted on the "push" channel, keyed
 * by the push timestamp.
 */
package com.syvirio.yuemao.business.push.dispatch;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.main.ui.MainActivity;
import com.syvirio.yuemao.business.push.PushModel;
import com.syvirio.yuemao.business.push.PushTransActivity;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.webkit.InKeWebActivity;
import com.syvirio.yuemao.common.widget.webkit.entity.WebKitParam;
import com.quavatro.ingkee.base.utils.text.StringUtil;

public class PushDispatcher {

    private static final String CHANNEL_ID = "push";

    /**
     * 饿汉模式
     */
    private static final PushDispatcher instance = new PushDispatcher();

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 执行清理的Runnable
     */
    private Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            AppUtil.cleanup(InKeApplication.getAppContext());
        }
    };

    /**
     * push动作的处理
     */
    private PushActionHandler actionHandler;

    /**
     * 私有化构造方法
     */
    private PushDispatcher() {
        this.actionHandler = new PushActionHandler();
    }

    /**
     * 返回单实例
     */
    public static PushDispatcher getInstance() {
        return instance;
    }

    /**
     * 分发数据: a service push runs its action (sys) in the background; any other push shows a
     * notification that opens its page (a link's web page, else the main screen) through
     * PushTransActivity.
     *
     * @param pushModel 要分发的数据
     */
    public void dispatch(PushModel pushModel) {
        // Service pushes show nothing; the sys code goes straight to the action handler, which
        // ignores codes other than 3 and 5.
        if (PushModel.PUSH_TYPE_SERVICE.equals(pushModel.type)) {
            actionHandler.handle(pushModel.sys);
            return;
        }
        Context context = InKeApplication.getAppContext();
        Intent intent = new Intent(context, PushTransActivity.class);
        // The full model travels as an extra so the target page can read it after the user taps
        // the notification.
        intent.putExtra("PUSH_MODEL", pushModel);
        // Both link types open the web page with the push title and link; every other non-service
        // type opens the main screen.
        if (PushModel.PUSH_TYPE_LINK.equals(pushModel.type) || PushModel.PUSH_TYPE_LINKNEW.equals(pushModel.type)) {
            intent.putExtra("PUSH_TO_WHERE", InKeWebActivity.class.getName());
            intent.putExtra("WEBKIT_PARAMS", new WebKitParam(pushModel.title, pushModel.link));
        } else {
            intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getName());
        }
        // The Intent is started from the application context rather than an activity, which
        // Android only allows in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every notification from Android O up; reusing the same channel id keeps a
            // single "push" channel rather than adding new ones.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The timestamp serves as both notification id and PendingIntent request code. Pushes with
        // different timestamps stack as separate notifications. A repeated timestamp replaces the
        // earlier notification, and FLAG_UPDATE_CURRENT swaps in the new extras.
        int notifyId = pushModel.timestamp;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_launcher)
                .setContentTitle(StringUtil.isEmpty(pushModel.title) ? context.getString(R.string.inke_name) : pushModel.title)
                .setContentText(pushModel.abs)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notifyId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)));
        manager.notify(notifyId, builder.build());
    }
}
