/*
 * Lazily created singleton that sets up the Hyphenate IM SDK through EaseUI, logs in and out with
 * the stored account, and turns incoming messages into EventBus events, notifications and call
 * screens. init must run first: it builds the options and initializes EaseUI. Only if that
 * succeeds does it install the settings and notification providers, then the connection listener,
 * then the message listener. Received command messages drive call signalling: invitations are
 * checked with the server and either routed to a call screen or answered as busy. Cancel, refuse,
 * busy and no-response codes are reposted as voice or video events. sendCallSignalDirect sends the
 * text messages that carry those codes.
 */
package com.syvirio.yuemao.business.message.model;

import android.app.Activity;
import android.content.Intent;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.message.event.ChatMessageReceivedEvent;
import com.syvirio.yuemao.business.message.event.ChatMessageRefreshEvent;
import com.syvirio.yuemao.business.message.ui.ChatActivity;
import com.syvirio.yuemao.business.voicevideochat.entity.GetCallStatusResultModel;
import com.syvirio.yuemao.business.voicevideochat.entity.VideoChatCMDMessageEvent;
import com.syvirio.yuemao.business.voicevideochat.entity.VoiceChatCMDMessageEvent;
import com.syvirio.yuemao.business.voicevideochat.model.CallApiImpl;
import com.syvirio.yuemao.business.voicevideochat.ui.VideoCallActivity;
import com.syvirio.yuemao.business.voicevideochat.ui.VoiceCallActivity;
import com.syvirio.yuemao.common.util.AppVisibilityUtil;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.event.EasemobUserLogoutEvent;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.MessageUserModel;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import de.greenrobot.event.EventBus;

import java.util.List;

public class IMManager {

	/**
	 * Set only when init succeeds; pushActivity, popActivity and the notifier lookup all assume
	 * init has run.
	 */
	private EaseUI easeUI;

	private EMMessageListener messageListener = null;
	private EMConnectionListener connectionListener;

	/**
	 * Decides whether incoming messages are posted as received events (true) or turned into
	 * refresh events and notifications (false).
	 */
	private boolean chatOpen = false;

	private IMManager() {

	}


	private static IMManager instance = null;

	/**
	 * The synchronized keyword makes the lazy creation safe when called from several threads at
	 * once.
	 */
	public static synchronized IMManager getInstance() {
		if (instance == null) {
			instance = new IMManager();
		}
		return instance;
	}


	public void init() {
		// 设置配置信息
		EMOptions options = createOptions();
		boolean status = EaseUI.getInstance().init(ResourceUtils.getContext(), options);
		// If EaseUI init returns false, no providers or listeners are installed and easeUI stays
		// null.
		if (status) {
			// 是否开启debug模式
			EMClient.getInstance().setDebugMode(false);

			// get easeui instance
			easeUI = EaseUI.getInstance();
			setupUiProviders();
			setupConnectionListener();
		}
	}


	public void setChatOpen(boolean open) {
		chatOpen = open;
	}


	/**
	 * Non-direct variant: the sent message carries no "direct" attribute.
	 */
	public void sendCallSignal(MessageUserModel user, boolean is_video, int msg_type, String cancel_reason) {
		sendCallSignalDirect(user, false, is_video, msg_type, cancel_reason);
	}

	public void sendCallSignalDirect(MessageUserModel user, boolean is_direct, boolean is_video, int msg_type, String cancel_reason) {
		// Wire code: the tens digit is 3 for voice or 4 for video, and the units digit is the
		// input code, so refusing a video call (2, true) gives 42.
		int process_msg_type;

		String msg;
		String reply;
		// msg_type: 1 cancel, 2 refuse, 3 busy, 4 finish, 5 no response
		if (msg_type == 1) {
			process_msg_type = is_video ? 41 : 31;
			msg = ResourceUtils.getString(R.string.voice_call_cancel_sender);
			reply = ResourceUtils.getString(R.string.voice_call_cancel_receive);
		} else if (msg_type == 2) {
			process_msg_type = is_video ? 42 : 32;
			msg = ResourceUtils.getString(R.string.voice_call_refuse_sender);
			reply = ResourceUtils.getString(R.string.voice_call_refuse_receive);
		} else if (msg_type == 3) {
			process_msg_type = is_video ? 43 : 33;
			msg = ResourceUtils.getString(R.string.voice_call_busy_sender);
			reply = ResourceUtils.getString(R.string.voice_call_busy_receive);
		} else if (msg_type == 4) {
			process_msg_type = is_video ? 44 : 34;
			// Finish formats cancel_reason into a single text, used for both the sender and the
			// receiver.
			msg = ResourceUtils.getString(R.string.voice_call_finish_format, cancel_reason);
			reply = msg;
		} else if (msg_type == 5) {
			process_msg_type = is_video ? 45 : 35;
			msg = ResourceUtils.getString(R.string.voice_call_noresp_sender);
			reply = ResourceUtils.getString(R.string.voice_call_noresp_receive);
		} else {
			// Any other msg_type returns without sending anything.
			return;
		}

		UserModel user_my = UserManager.ins().getUserInfo();
		// Packs the peer and the current user into one JSON string for the "users" attribute.
		String ext_users = EaseCommonUtils.getMessageUsersJson(user, new MessageUserModel(user_my.uid, user_my.nick, user_my.portrait));


		// The recipient is the peer uid as a string, matching how login uses the uid as the IM
		// user name.
		EMMessage emMsg = EMMessage.createTxtSendMessage(msg, String.valueOf(user.uid));
		emMsg.setAttribute("msg_type", process_msg_type);
		emMsg.setAttribute("receive_text", reply);
		emMsg.setAttribute("users", ext_users);

		// Only direct sends, such as the automatic busy reply, add direct=1.
		if (is_direct)
			emMsg.setAttribute("direct", 1);


		EMClient.getInstance().chatManager().sendMessage(emMsg);
	}


	/***
	 * set the settings and notification providers
	 *
	 */
	private void setupUiProviders() {
		// Speaker, vibrate, sound and notify settings are all answered true for every message.
		easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {
			@Override
			public boolean isSpeakerOpened() {
				return true;
			}

			@Override
			public boolean isMsgVibrateAllowed(EMMessage message) {
				return true;
			}

			@Override
			public boolean isMsgSoundAllowed(EMMessage message) {
				return true;
			}

			@Override
			public boolean isMsgNotifyAllowed(EMMessage message) {
				return true;
			}
		});

		//set notification options, will use default if you don't set it
		getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
			@Override
			public String getTitle(EMMessage message) {
				return ResourceUtils.getString(R.string.inke_name);
			}

			@Override
			public int getSmallIcon(EMMessage message) {
				return R.drawable.icon_launcher;
			}

			@Override
			public String getDisplayedText(EMMessage message) {
				// 设置状态栏的消息提示，可以根据message的类型做相应提示

				String ticker = EaseCommonUtils.getMessageDigest(message, ResourceUtils.getContext());
				MessageUserModel user = EaseCommonUtils.getUser(message, true);
				if (user != null) {
					// Prefixes the sender's nick when the message carries user data, giving "nick:
					// text".
					return user.nick + ": " + ticker;
				} else {
					return ticker;
				}

			}

			@Override
			public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
				// Summary line built from the sender and message counts: 2 and 5 give "2好友发送
				// 5消息给你".
				return fromUsersNum + "好友发送 " + messageNum + "消息给你";
			}

			@Override
			public Intent getLaunchIntent(EMMessage message) {
				Intent intent = new Intent(InKeApplication.getInstance(), ChatActivity.class);

				MessageUserModel user = EaseCommonUtils.getUser(message, true);
				// A message without user data yields no launch intent.
				if (user == null) {
					return null;
				}

				intent.putExtra("user_info", user);

				String channel_name = EaseCommonUtils.getExtChannelName(message);
				// A message with no channel name opens the plain chat screen.
				if (StringUtil.isEmpty(channel_name)) {
					return intent;
				}

				int msgType = EaseCommonUtils.getExtMessageType(message);

				// 4: video call, 3: voice call
				if (msgType == 4) {
					// Video calls put the value 2 under "action", while voice calls use
					// "type_action" with the same value.
					intent = new Intent(InKeApplication.getInstance(), VideoCallActivity.class);
					intent.putExtra("user_info", user);
					intent.putExtra("action", 2);
					intent.putExtra("channel_name", channel_name);
				} else if (msgType == 3) {
					intent = new Intent(InKeApplication.getInstance(), VoiceCallActivity.class);
					intent.putExtra("user_info", user);
					intent.putExtra("type_action", 2);
					intent.putExtra("channel_name", channel_name);
				} else {
					intent.putExtra("user_info", user);
				}


				return intent;
			}
		});
	}


	private void setupConnectionListener() {
		connectionListener = new EMConnectionListener() {
			@Override
			public void onDisconnected(int error) {
				// Either of these two disconnect codes posts a logout event; all other codes are
				// ignored, and so are reconnects.
				if (error == 207) {
					EventBus.getDefault().post(new EasemobUserLogoutEvent());
				} else if (error == 206) {
					EventBus.getDefault().post(new EasemobUserLogoutEvent());
				}
			}

			@Override
			public void onConnected() {
			}
		};

		EMClient.getInstance().addConnectionListener(connectionListener);
		// The message listener is registered only from here, after the connection listener.
		setupMessageListener();
	}


	private EaseNotifier getNotifier() {
		return easeUI.getNotifier();
	}

	private void setupMessageListener() {

		messageListener = new EMMessageListener() {

			@Override
			public void onMessageReceived(List<EMMessage> messages) {
				// Command handling runs on every batch before the chat-or-notification branch, so
				// call signals are acted on whether or not a chat is open.
				handleCmdMessages(messages);

				//notify new message
				if (chatOpen) {
					EventBus.getDefault().post(new ChatMessageReceivedEvent(messages));
				} else {

					//通知未读变化
					EventBus.getDefault().post(new ChatMessageRefreshEvent());

					//start notify
					for (EMMessage message : messages) {
						// The foreground check runs for each message, and a notification is raised
						// only when EaseUI reports no foreground activity.
						if (!easeUI.hasForegroundActivies()) {
							getNotifier().onNewMsg(message);
						}
					}
				}
			}

			@Override
			public void onCmdMessageReceived(List<EMMessage> list) {
			}


			private void handleCmdMessages(List<EMMessage> messages) {
				// A null or empty batch is a no-op.
				if (messages == null || messages.size() < 1) {
					return;
				}

				for (EMMessage msg : messages) {
					// Only messages flagged as commands are inspected, and each also needs user
					// data and a non-empty channel name or it is skipped.
					if (EaseCommonUtils.getExtCmd(msg)) {
						MessageUserModel user = EaseCommonUtils.getUser(msg, true);
						if (user == null) {
							continue;
						}

						String channel_name = EaseCommonUtils.getExtChannelName(msg);
						if (StringUtil.isEmpty(channel_name)) {
							continue;
						}

						// The wait time is passed through to the call screen unchanged.
						int wait_time = EaseCommonUtils.getExtWaitTime(msg);

						// Types 4 and 3 are video and voice invitations. 31, 32, 33, 35 and 41,
						// 42, 43, 45 are the codes sendCallSignalDirect produces for cancel,
						// refuse, busy and no response, and they are reposted as voice or video
						// events. The finish codes 34 and 44, and any other type, fall through.
						int msgType = EaseCommonUtils.getExtMessageType(msg);
						// An invitation is routed only when the app is not busy and is visible;
						// otherwise it is answered as busy.
						if (msgType == 4) {
							// 视频申请背景
							if (!InKeApplication.getInstance().isBusy() && AppVisibilityUtil.isAppVisible(ResourceUtils.getContext())) {
								routeCallInvitation(user, true, channel_name, wait_time);
							} else {
								sendCallBusyReply(user, true, channel_name);
							}
						} else if (msgType == 3) {
							// 音频申请背景
							if (!InKeApplication.getInstance().isBusy() && AppVisibilityUtil.isAppVisible(ResourceUtils.getContext())) {
								routeCallInvitation(user, false, channel_name, wait_time);
							} else {
								sendCallBusyReply(user, false, channel_name);
							}
						} else if (msgType == 31 ||
								msgType == 33 ||
								msgType == 35 ||
								msgType == 32) {
							//通知Activity 音频通话被取消、挂断
							EventBus.getDefault().post(new VoiceChatCMDMessageEvent(msgType));

						} else if (msgType == 41 ||
								msgType == 43 ||
								msgType == 45 ||
								msgType == 42) {
							//通知Activity 视频通话被取消、挂断
							EventBus.getDefault().post(new VideoChatCMDMessageEvent(msgType));

						}
					}
				}
			}

			@Override
			public void onMessageRead(List<EMMessage> messages) {
				// The read, delivered, recalled and changed callbacks all just post a refresh
				// event.
				EventBus.getDefault().post(new ChatMessageRefreshEvent());
			}

			@Override
			public void onMessageDelivered(List<EMMessage> message) {
				EventBus.getDefault().post(new ChatMessageRefreshEvent());
			}

			@Override
			public void onMessageRecalled(List<EMMessage> messages) {
				EventBus.getDefault().post(new ChatMessageRefreshEvent());
				for (EMMessage msg : messages) {

				}
			}

			@Override
			public void onMessageChanged(EMMessage message, Object change) {
				EventBus.getDefault().post(new ChatMessageRefreshEvent());
			}
		};

		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}


	private void routeCallInvitation(MessageUserModel user, boolean is_video, String channel_name, int wait_time) {


		CallApiImpl callApi = new CallApiImpl();
		// Opens the call screen only if the server answers error code 0 with status 1 for the
		// channel. Any other answer, or a failed request, does nothing.
		callApi.getCallStatus(channel_name, new HttpCallback<HttpResponse<GetCallStatusResultModel>>() {
			@Override
			public void onSuccess(HttpResponse<GetCallStatusResultModel> response) {
				if (response != null && response.getErrorCode() == 0) {
					GetCallStatusResultModel result = response.getData();
					if (result != null && result.status != null) {
						if (result.status.status == 1) {
							if (is_video) {
								Router.openVideoCall(ResourceUtils.getContext(), user, channel_name, wait_time);
							} else {
								Router.openVoiceCall(ResourceUtils.getContext(), user, channel_name, wait_time);
							}
						}
					}
				}
			}

			@Override
			public void onFail(int i, String s) {

			}
		});
	}


	private void sendCallBusyReply(MessageUserModel user, boolean is_video, String channel_name) {


		CallApiImpl callApi = new CallApiImpl();
		// Cancels the call on the server with reason -2. Only after that succeeds is a direct busy
		// text (msg_type 3) sent to the caller, arriving as code 33 or 43.
		callApi.cancelCallRequest(channel_name, -2, new HttpCallback<HttpResponse<BaseModel>>() {
			@Override
			public void onSuccess(HttpResponse<BaseModel> response) {
				if (response != null && response.getErrorCode() == 0) {
					//发送短信息通知发起方
					IMManager.getInstance().sendCallSignalDirect(user, true, is_video, 3, "");
				}


			}

			@Override
			public void onFail(int i, String s) {

			}
		});
	}


	/**
	 * 初始化配置
	 *
	 */
	private EMOptions createOptions() {

		EMOptions options = new EMOptions();
		// Invitations are not auto-accepted, read and delivery acks are off, and the SDK logs in
		// on its own with its saved session.
		options.setAcceptInvitationAlways(false);
		options.setRequireAck(false);
		options.setRequireDeliveryAck(false);
		options.setAutoLogin(true);


		// The push app id and key are read from string resources.
		options.setMipushConfig(ResourceUtils.getString(R.string.mi_app_id), ResourceUtils.getString(R.string.mi_app_key));

		return options;
	}


	public void login(EMCallBack callback) {
		LoginResultModel loginResult = UserManager.ins().getLoginResult();
		// Logs in only with a stored uid of at least 1 and a non-empty IM password; otherwise
		// nothing happens and the callback is never called.
		if (loginResult != null && loginResult.uid >= 1 && !StringUtil.isEmpty(loginResult.ea_pass)) {

			if (callback == null) {
				// A null callback is replaced by one that ignores every result.
				callback = new EMCallBack() {
					@Override
					public void onSuccess() {
					}

					@Override
					public void onError(int i, String s) {

					}

					@Override
					public void onProgress(int i, String s) {

					}
				};
			}

			// The IM user name is the numeric uid as a string.
			EMClient.getInstance().login(String.valueOf(loginResult.uid), loginResult.ea_pass, callback);
		}
	}


	public void logout() {
		// The first argument asks the SDK to unbind the device push token; success and errors are
		// ignored.
		EMClient.getInstance().logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int i, String s) {
			}

			@Override
			public void onProgress(int i, String s) {

			}
		});
	}


	public void pushActivity(Activity activity) {
		easeUI.pushActivity(activity);
	}

	public void popActivity(Activity activity) {
		easeUI.popActivity(activity);
	}
}
