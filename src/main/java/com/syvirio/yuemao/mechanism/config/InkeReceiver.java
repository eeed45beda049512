/*
 * Reacts to system broadcasts. On a connectivity change it refreshes the stored network type
 * through MainThreadTask's handler and logs it. On an outgoing call, or a phone state of ringing
 * or off hook, it posts a NotifyPhoneInEvent on the default EventBus so other code can respond to
 * the call.
 */
package com.syvirio.yuemao.mechanism.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.syvirio.yuemao.mechanism.event.NotifyPhoneInEvent;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.common.connection.Network;
import com.quavatro.ingkee.common.task.MainThreadTask;
import com.quavatro.ingkee.device.info.PhoneInfoConfig;

import de.greenrobot.event.EventBus;

public class InkeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent == null) return;

		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// The network-type refresh runs later through MainThreadTask's handler instead of
			// directly inside onReceive.
			MainThreadTask.handler.post(new Runnable() {
				public void run() {
					PhoneInfoConfig.netType = Network.getNetType(context);
					if (Network.getNetworkMode() != Network.NetworkMode.NO_AVAILABLE_NETWORK) {
					}
					Logger.log("PhoneInfoConfig.netType :" + PhoneInfoConfig.netType);
				}
			});

		} else if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			EventBus.getDefault().post(new NotifyPhoneInEvent());
		} else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			// An idle state posts nothing. Ringing and off hook both post the same event, and any
			// other state is ignored.
			if (!state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
				if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
					EventBus.getDefault().post(new NotifyPhoneInEvent());
				} else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
					EventBus.getDefault().post(new NotifyPhoneInEvent());
				}
			}
		}
	}
}
