/*
 * Shows a one-to-one chat with a single peer, using a Hyphenate conversation whose id is the
 * peer's uid as a string. onActivityCreated reads the peer from the arguments, then initViews
 * wires the input bar, message list, keyboard/panel switcher and attachment menu, and only after
 * that initData loads the conversation, own profile, shield status and skill-order tip. Outgoing
 * text, voice and image messages all pass through sendMessage, and text is also posted to the
 * server. History is fetched from the server on one background thread, then paged in from the
 * local database on the UI thread. EventBus events and the server-set userShielded flag drive list
 * refreshes, the skill-order tip, and whether sending is allowed.
 */
package com.syvirio.yuemao.business.message.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.message.event.ChatMessageReceivedEvent;
import com.syvirio.yuemao.business.message.event.ChatMessageRefreshEvent;
import com.syvirio.yuemao.business.message.model.IMManager;
import com.syvirio.yuemao.business.message.model.MessageCtrl;
import com.syvirio.yuemao.business.pay.event.PaymentSuccessEvent;
import com.syvirio.yuemao.business.user.account.model.AccountCtrl;
import com.syvirio.yuemao.business.user.home.entity.GetUserShieldResultModel;
import com.syvirio.yuemao.business.user.skill.entity.ChatSkillOrderResultModel;
import com.syvirio.yuemao.business.user.skill.model.SkillCtrl;
import com.syvirio.yuemao.business.user.skill.ui.view.ChatSkillOrderTip;
import com.syvirio.yuemao.common.util.PermissionUtils;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseFragment;
import com.syvirio.yuemao.common.widget.base.RetryCallback;
import com.syvirio.yuemao.common.widget.keyboard.util.KeyboardConflictUtil;
import com.syvirio.yuemao.common.widget.keyboard.util.KeyboardHelper;
import com.syvirio.yuemao.common.widget.keyboard.widget.KPSwitchPanelLinearLayout;
import com.syvirio.yuemao.common.widget.keyboard.widget.KPSwitchRootLinearLayout;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.domain.MessageUserModel;
import com.hyphenate.easeui.model.MessageListItemClickListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.refresh.RefreshHandler;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for the back, send and mode buttons; onClick dispatches on the view
 * id.
 */
public class ChatFragment extends IngKeeBaseFragment implements View.OnClickListener {

    /**
     * Pull-to-refresh wrapper around the message list; a pull calls loadMoreHistory through the
     * handler set in initRefresh.
     */
    protected InkePullToRefresh refreshLayout;
    TextView titleView;
    protected ListView messageListView;
    EaseVoiceRecorderView voiceRecorderView;
    /**
     * Created in initData before loadUserShield and loadSkillOrder run, because both add their
     * subscriptions to it; onDestroy unsubscribes them all at once.
     */
    private CompositeSubscription subscriptions;

    /**
     * 聊天内容底部技能定制能提示
     */
    ChatSkillOrderTip skillOrderTip;

    /**
     * Created in initMessageList; every list update goes through scrollToLatest, scrollToPosition
     * or refreshMessages, which skip the call while it is still null.
     */
    protected EaseMessageAdapter messageAdapter;

    protected EaseChatExtendMenu extendMenu;

    /**
     * 公用扩展键盘点击事件
     */
    protected ExtendMenuClickHandler extendMenuListener;

    // 图片拍照
    protected File cameraImageFile;

    ImageButton backButton;

    /**
     * Obtained in loadConversation and then read both on the UI thread and inside tasks running on
     * the executor.
     */
    protected EMConversation conversation;

    private EditText messageEditText;

    private View sendButton;
    /**
     * Set true only at the end of initMessageList; onResume, sendMessage and the refresh and
     * payment event handlers touch the list only after it is set.
     */
    private boolean adapterReady;

    /**
     * Single-thread executor created in initData, so the history fetches from loadConversation and
     * loadMoreHistory run one at a time, in the order they were submitted.
     */
    private ExecutorService executor;

    /**
     * 录音模式按钮
     */
    private View voiceModeButton;

    /**
     * 输入框模式按钮
     */
    private View keyboardModeButton;

    private TextView pressToSpeakButton;

    /**
     * 是否继续加载更多信息
     */
    protected boolean hasMoreHistory = true;
    /**
     * 表示是否正在加载
     */
    protected boolean loadingHistory;

    /**
     * Number of messages requested per server fetch and per database page; onHistoryLoaded treats
     * a page shorter than this as the end of history.
     */
    protected int pageSize = 20;

    /**
     * 扩展按钮
     */
    private Button moreButton;

    /***
     * camera menu and gallery menu stuff
     */
    protected int[] attachMenuTitles = new int[]{
            R.string.attach_picture,
            R.string.attach_take_pic,
            R.string.attach_video_call,
            R.string.attach_voice_call
    };
    protected int[] attachMenuIcons = new int[]{
            R.drawable.chat_inputbar_image,
            R.drawable.chat_inputbar_takepic,
            R.drawable.chat_inputbar_video_call,
            R.drawable.chat_inputbar_voice_call

    };
    /**
     * Parallel to attachMenuTitles and attachMenuIcons: index i of the three arrays forms one menu
     * item, and registerMenuItems loops over the length of attachMenuTitles, so all three need the
     * same length.
     */
    protected int[] attachMenuIds = new int[]{
            ITEM_ATTACH_PICTURE,
            ITEM_ATTACH_TAKE_PIC_OR_VIDEO,
            ITEM_ATTACH_VIDEO_CALL,
            ITEM_ATTACH_VOICE_CALL
    };

    /**
     * peerUser comes from the fragment arguments; selfUser is filled in initData. Both are
     * serialized into every outgoing message by sendMessage.
     */
    MessageUserModel peerUser = null;
    MessageUserModel selfUser = null;

    private static final String USER_INFO = "user_info";

    public ChatFragment() {
    }

    /**
     * Stores the peer in the arguments bundle so it is still there when the fragment is
     * re-created; onActivityCreated reads it back under the same key.
     */
    public static ChatFragment newInstance(MessageUserModel user) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putSerializable(USER_INFO, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_fragment, container, false);
    }

    /**
     * Views must be bound before initData, which writes the title, scrolls the adapter and checks
     * skillOrderTip.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Everything that builds the peer id, the title or a server request reads this value, so
        // the arguments must carry a MessageUserModel.
        peerUser = (MessageUserModel) getArguments().getSerializable(USER_INFO);

        initViews();

        initData();
    }


    /**
     * Returns without binding anything if the view was not inflated. initInputButtons has to run
     * before initKeyboardPanel, because the conflict helper is bound to moreButton and
     * messageEditText.
     */
    private void initViews() {
        View v = getView();
        if (v == null) {
            return;
        }
        backButton = (ImageButton) v.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        titleView = (TextView) v.findViewById(R.id.title);

        initInputButtons(v);


        initMessageList(v);

        initKeyboardPanel(v);

        voiceRecorderView = (EaseVoiceRecorderView) v.findViewById(R.id.voice_recorder);
        skillOrderTip = (ChatSkillOrderTip) v.findViewById(R.id.chatSkillOrderTip);


        extendMenu = (EaseChatExtendMenu) v.findViewById(R.id.extend_menu);
        // The listener is created before registerMenuItems because each registration call passes
        // it in.
        extendMenuListener = new ExtendMenuClickHandler();
        registerMenuItems();


        extendMenu.init();


    }


    /**
     * Marks the chat as open and resets the notifier, loads the conversation, and starts the
     * shield and skill-order requests; the executor must exist before loadConversation submits its
     * task.
     */
    private void initData() {
        titleView.setText(peerUser.nick);

        IMManager.getInstance().setChatOpen(true);
        EaseUI.getInstance().getNotifier().reset();

        executor = Executors.newSingleThreadExecutor();

        loadConversation();
        // Keeps a selfUser that was already set and only asks UserManager when it is missing.
        if (selfUser == null) {
            selfUser = UserManager.ins().getMessageUserInfo();
        }

        registerEventBus();
        subscriptions = new CompositeSubscription();
        loadUserShield();
        // The skill-order request runs only if the layout contains the tip view, since its
        // callbacks change that view's visibility.
        if (skillOrderTip != null) {
            loadSkillOrder();
        }
    }

    /**
     * Re-registers for events that onStop unregistered, and refreshes the list so messages that
     * arrived while stopped become visible; the registration check keeps the first resume after
     * initData from registering twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        IMManager.getInstance().setChatOpen(true);
        registerEventBus();
        if (adapterReady) {
            refreshMessages();
        }
        EaseUI.getInstance().pushActivity(getActivity());
    }

    /**
     * Reverses onResume: the activity is popped from EaseUI, the chat is marked closed and events
     * stop arriving until the next resume.
     */
    @Override
    public void onStop() {
        super.onStop();
        EaseUI.getInstance().popActivity(getActivity());
        IMManager.getInstance().setChatOpen(false);
        unregisterEventBus();
    }

    /**
     * Gets the conversation, creating it if it does not exist, and marks it read. On the executor
     * it then fetches the newest page from the server and tops up the in-memory list from the
     * database. Example: 5 messages in memory, 30 in total and pageSize 20 loads 15 older ones,
     * giving 20.
     */
    protected void loadConversation() {
        conversation = EMClient.getInstance().chatManager().getConversation(getPeerId(), EMConversation.EMConversationType.Chat, true);

        // 将所有消息设为已读
        conversation.markAllMessagesAsRead();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // An empty start id asks for the newest page of server history.
                    EMClient.getInstance().chatManager().fetchHistoryMessages(
                            getPeerId(), EMConversation.EMConversationType.Chat, pageSize, "");

                    List<EMMessage> messages = conversation.getAllMessages();
                    int count = messages != null ? messages.size() : 0;
                    // Tops up only when the database holds more than memory and memory holds less
                    // than one page; the oldest loaded message is the anchor for loading further
                    // back.
                    if (count < conversation.getAllMsgCount() && count < pageSize) {
                        String lastMessageId = messages != null && messages.size() > 0 ? messages.get(0).getMsgId() : null;
                        conversation.loadMoreMsgFromDB(lastMessageId, pageSize - count);
                    }


                    // Moves the list to the newest message once the first page is in place.
                    scrollToLatest();

                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Wires the message list callbacks. Resend asks for confirmation first, an avatar tap opens
     * that user's home page, and a bubble tap opens the message's ext URL if it has one.
     */
    protected void initMessageClickListener() {

        messageAdapter.setItemClickListener(new MessageListItemClickListener() {
            @Override
            public void onResendClick(final EMMessage message) {
                // A cancelled dialog returns early, so the message is resent only on confirmation.
                new com.hyphenate.easeui.widget.EaseAlertDialog(getActivity(), R.string.resend, R.string.confirm_resend, null, new com.hyphenate.easeui.widget.EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (!confirmed) {
                            return;
                        }
                        resendMessage(message);
                    }
                }, true).show();

            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (!StringUtil.isEmpty(username)) {
                    UserModel model = new UserModel();
                    // Avatar names are uids in decimal form; parseInt throws NumberFormatException
                    // for any other string.
                    model.uid = Integer.parseInt(username);
                    //跳转个人主页
                    Router.openUserHome(getContext(), model);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
            }

            // Returns true only when the message carries an ext URL and it has been opened;
            // otherwise returns false.
            @Override
            public boolean onBubbleClick(EMMessage message) {

                String extUrl = EaseCommonUtils.getExtUrl(message);
                if (StringUtil.isEmpty(extUrl)) {
                    return false;
                } else {
                    Router.openWebPage(getContext(), extUrl, "");
                    return true;
                }
            }
        });

    }


    protected void initRefresh() {
        refreshLayout.setPtrHandler(new RefreshHandler(getContext(), refreshLayout) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMoreHistory();
            }
        });
    }

    /**
     * Toasts and stops the spinner once history is exhausted. Otherwise, on the executor, it
     * fetches the server page older than the oldest message in memory and always finishes on the
     * UI thread in onHistoryLoaded, even after an exception.
     */
    private void loadMoreHistory() {
        if (!hasMoreHistory) {
            ToastUtil.show(getString(R.string.no_more_messages));
            refreshLayout.finishRefresh();

            return;
        }

        if (executor == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    List<EMMessage> messages = conversation.getAllMessages();
                    // With no message in memory, the empty id makes this fetch the newest page
                    // instead of an older one.
                    String lastMessageId = messages != null && messages.size() > 0 ? messages.get(0).getMsgId() : "";
                    EMClient.getInstance().chatManager().fetchHistoryMessages(
                            getPeerId(), EMConversation.EMConversationType.Chat, pageSize, lastMessageId);

                } catch (HyphenateException e) {
                    e.printStackTrace();
                } finally {

                    // The fragment may have been detached while the fetch ran; without an activity
                    // the UI step is skipped.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onHistoryLoaded();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Pages older messages from the database only when the list is scrolled to its first row.
     * Example with pageSize 20: a page of 20 seeks to row 19 so the previously top message stays
     * in view; a page of 12 also seeks (to 11) but sets hasMoreHistory false; an empty page only
     * clears it.
     */
    private void onHistoryLoaded() {


        if (messageListView.getFirstVisiblePosition() == 0 && !loadingHistory && hasMoreHistory) {
            // 从db获取更多消息
            List<EMMessage> messages;
            try {
                // Uses the oldest message id in memory as the anchor, or an empty id when the
                // conversation is empty; a failed load just stops the spinner.
                messages = conversation.loadMoreMsgFromDB(conversation.getAllMessages().size() == 0 ? "" : conversation.getAllMessages().get(0).getMsgId(), pageSize);
            } catch (Exception e1) {
                refreshLayout.finishRefresh();
                return;
            }

            if (messages.size() > 0) {
                // 通知adapter有新消息，更新ListView
                scrollToPosition(messages.size() - 1);
                if (messages.size() != pageSize) {
                    hasMoreHistory = false;
                }
            } else {
                hasMoreHistory = false;
            }
            loadingHistory = false;

        } else {
            ToastUtil.show(getResources().getString(R.string.no_more_messages));
        }
        refreshLayout.finishRefresh();
    }

    /**
     * 注册扩展菜单项
     */
    protected void registerMenuItems() {
        // Registers one extension-menu entry per index, pairing a title, an icon and an id, all
        // handled by extendMenuListener.
        for (int i = 0; i < attachMenuTitles.length; i++) {
            extendMenu.registerMenuItem(attachMenuTitles[i], attachMenuIcons[i], attachMenuIds[i], extendMenuListener);
        }
    }

    /**
     * Menu item ids, matched in ExtendMenuClickHandler.onClick; each of the four values is
     * distinct.
     */
    protected static final int ITEM_ATTACH_PICTURE = 2;

    protected static final int ITEM_ATTACH_TAKE_PIC_OR_VIDEO = 1;

    protected static final int ITEM_ATTACH_VIDEO_CALL = 4;
    protected static final int ITEM_ATTACH_VOICE_CALL = 3;

    /**
     * Request codes for startActivityForResult; onActivityResult acts only on these two, and only
     * when the result is RESULT_OK.
     */
    private static final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_GALLERY = 3;

    /**
     * A camera result sends cameraImageFile if the camera wrote it, and a gallery result resolves
     * the returned URI; cancelled or unknown results are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // capture new image

                if (cameraImageFile != null && cameraImageFile.exists()) {
                    sendImageMessage(cameraImageFile.getAbsolutePath());
                }
            } else {
                if (requestCode == REQUEST_CODE_GALLERY) {
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            handlePickedImage(selectedImage);
                        }
                    }
                }
            }
        }
    }


    /**
     * Resolves the picked URI to a file path through the media DATA column and sends that file.
     * When the query returns no cursor, the URI path is used as a file path, and a missing file or
     * a null or "null" path shows a toast instead.
     */
    protected void handlePickedImage(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            if (picturePath == null || picturePath.equals("null")) {
                ToastUtil.show(getString(R.string.cant_find_pictures), Toast.LENGTH_SHORT);
                return;
            }
            sendImageMessage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                ToastUtil.show(getString(R.string.cant_find_pictures), Toast.LENGTH_SHORT);
                return;

            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    /**
     * send text message
     *
     * @param content
     */
    protected void sendText(String content) {
        // A shielded peer blocks sending, with a toast. Otherwise the message is sent through
        // Hyphenate with msg_type 1, and the same text is then posted to the server with type 1.
        if (userShielded) {
            ToastUtil.show(getString(R.string.chat_fragment_by_shield));
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, getPeerId());
        message.setAttribute("msg_type", 1);
        sendMessage(message);
        // Any exception while posting the server copy is swallowed, so it cannot undo or interrupt
        // the send that already happened.
        try {
            sendTextToServer(content, peerUser.uid);
        } catch (Exception e) {

        }
    }

    /**
     * Posts the text to the server. Both callbacks do nothing, and this subscription is not added
     * to subscriptions, so onDestroy does not cancel it.
     */
    private void sendTextToServer(String text, int userId) {
        MessageCtrl.sendMessage(userId, 1, text, new HttpCallback<HttpResponse<BaseModel>>() {
            @Override
            public void onSuccess(HttpResponse<BaseModel> result) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        }).subscribe(new DefaultSubscriber("ChatFragment sendTextMessage()"));

    }

    /**
     * send voice message
     *
     * @param filePath
     * @param length
     */
    protected void sendVoiceMessage(String filePath, int length) {
        // Called when a press-to-speak recording finishes, with the recorded file and its length.
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, getPeerId());
        sendMessage(message);
    }

    /**
     * send image
     *
     * @param imagePath
     */
    protected void sendImageMessage(String imagePath) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, getPeerId());
        sendMessage(message);
    }

    /**
     * Text, voice and image messages all pass through here, so each carries a "users" attribute
     * holding the JSON of both users. Null messages are ignored, and the list scrolls only once
     * the adapter exists.
     */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }

        String jsonString = EaseCommonUtils.getMessageUsersJson(peerUser, selfUser);
        message.setAttribute("users", jsonString);

        EMClient.getInstance().chatManager().sendMessage(message);
        if (adapterReady) {
            scrollToLatest();
        }
    }

    /**
     * resend message
     *
     * @param message
     */
    public void resendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshMessages();
    }

    /**
     * hideInputPanel closes the extension panel, while hideSoftKeyboard closes only the system
     * keyboard; both work on the same panel and edit text.
     */
    protected void hideInputPanel() {
        KeyboardConflictUtil.hidePanel(panelLayout, messageEditText);
    }

    private void hideSoftKeyboard() {
        KeyboardConflictUtil.hideSoftKeyboard(panelLayout, messageEditText);
    }

    /**
     * The uid as a string is the conversation id, the message recipient and the adapter's chat id.
     */
    private String getPeerId() {
        return String.valueOf(peerUser.uid);
    }


    /**
     * Both helpers check the current registration first, so repeated calls from initData, onResume
     * and onStop are harmless.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A refresh event or a successful payment both reload the list and the skill-order tip, but
     * only after the adapter exists.
     */
    public void onEventMainThread(ChatMessageRefreshEvent event) {
        if (event == null || !adapterReady) {
            return;
        }

        refreshMessages();
        loadSkillOrder();
    }

    public void onEventMainThread(PaymentSuccessEvent event) {
        if (event == null || !adapterReady) {
            return;
        }

        refreshMessages();
        loadSkillOrder();
    }

    /**
     * Messages from other conversations go to the notifier and are skipped. Messages for this peer
     * scroll the list, vibrate or play a tone, and are marked read. If any message in the batch,
     * from any conversation, has ext type 2, the skill-order tip is reloaded once after the loop.
     */
    public void onEventMainThread(ChatMessageReceivedEvent event) {
        if (event == null || event.messages == null || event.messages.size() < 1) {
            return;
        }

        boolean needSkillRefresh = false;
        for (EMMessage message : event.messages) {
            if (!needSkillRefresh) {
                if (EaseCommonUtils.getExtMessageType(message) == 2) {
                    needSkillRefresh = true;
                }
            }

            // A message counts as part of this chat if its sender, recipient or conversation id
            // equals the peer id.
            if (!message.getFrom().equals(getPeerId()) && !message.getTo().equals(getPeerId()) &&
                    !message.conversationId().equals(getPeerId())) {
                EaseUI.getInstance().getNotifier().onNewMsg(message);
                continue;
            }

            scrollToLatest();

            EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);

            conversation.markMessageAsRead(message.getMsgId());
        }

        if (needSkillRefresh) {
            loadSkillOrder();
        }

    }

    /**
     * Clicks from btn_more and the edit text reach this method too, but no case matches their ids,
     * so nothing happens here for them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_mode_voice:
                showVoiceMode();

                hideExtendMenu();
                break;
            case R.id.btn_set_mode_keyboard:
                showKeyboardMode();

                hideExtendMenu();

                break;
            case R.id.btn_send:
                // The field is cleared before sending. The send button is only visible while the
                // field has text, so a click here normally sends non-empty content.
                String content = messageEditText.getText().toString();
                messageEditText.setText("");

                sendText(content);

                break;
            case R.id.back:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Asks for any denied permissions and stops, or stops with a toast when there is no SD card.
     * Otherwise it names a file after the current user plus the current milliseconds, creates its
     * folder, and asks the camera to write there; onActivityResult sends that file.
     */
    protected void openCamera() {
        // permission
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(getContext(), PermissionUtils.REQUIRED_PERMISSIONS);
        if (null != deniedPermissions && deniedPermissions.length > 0) {
            // The cast requires the hosting activity to be a ChatActivity; 100 is the permission
            // request code.
            InkePermission.requestPermissions((ChatActivity) getContext(), ResourceUtils.getString(R.string.apply_for_permission), 100, deniedPermissions);
            return;
        }
        if (!EaseCommonUtils.isSdcardExist()) {
            ToastUtil.show(getString(R.string.sd_card_does_not_exist));
            return;
        }


        cameraImageFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                + System.currentTimeMillis() + ".jpg");
        cameraImageFile.getParentFile().mkdirs();

        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraImageFile)), REQUEST_CODE_CAMERA);
    }

    protected void openGallery() {
        // permission
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(getContext(), PermissionUtils.REQUIRED_PERMISSIONS);
        if (null != deniedPermissions && deniedPermissions.length > 0) {
            InkePermission.requestPermissions((ChatActivity) getContext(), ResourceUtils.getString(R.string.apply_for_permission), 100, deniedPermissions);
            return;
        }

        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * Cancels the shield and skill-order requests so their callbacks no longer touch the views.
     */
    @Override
    public void onDestroy() {
        if (null != subscriptions) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }


    /**
     * 扩展输入栏item点击事件,
     */
    class ExtendMenuClickHandler implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        /**
         * The shield check comes first, so a shielded peer blocks every attachment and call item;
         * ids not in the table do nothing.
         */
        @Override
        public void onClick(int itemId, View view) {
            if (userShielded) {
                ToastUtil.show(getString(R.string.chat_fragment_by_shield));
                return;
            }
            switch (itemId) {
                case ITEM_ATTACH_TAKE_PIC_OR_VIDEO:

                    openCamera();
                    break;
                case ITEM_ATTACH_PICTURE:

                    openGallery();
                    break;
                case ITEM_ATTACH_VOICE_CALL:

                    startVoiceCall();
                    break;
                case ITEM_ATTACH_VIDEO_CALL:
                    startVideoCall();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 跳转视频通话界面
     */
    protected void startVideoCall() {

        // Hands the peer to the router; the call screen itself is not handled here.
        Router.openVideoCall(getContext(), peerUser);


    }

    /**
     * 跳转语言通话界面
     */
    protected void startVoiceCall() {
        Router.openVoiceCall(getContext(), peerUser);

    }


    /**
     * Hides the tip on failure or empty data. It stays hidden when there is no order_info and
     * user_info or services is missing or empty. Example: order_info null, user_info set and
     * services empty means hidden, and adding one service shows it. The tip's retry callback runs
     * this method again.
     */
    private void loadSkillOrder() {
        Subscription subscription = SkillCtrl.getChatSkillOrder(peerUser.uid, new HttpCallback<HttpResponse<ChatSkillOrderResultModel>>() {
            @Override
            public void onSuccess(HttpResponse<ChatSkillOrderResultModel> result) {
                if (result != null && null != result.getData()) {
                    ChatSkillOrderResultModel skillOrderResultModel = result.getData();
                    if (skillOrderResultModel == null || (skillOrderResultModel.order_info == null &&
                            (skillOrderResultModel.user_info == null || skillOrderResultModel.services == null || skillOrderResultModel.services.size() <= 0))) {
                        skillOrderTip.setVisibility(View.GONE);
                    } else {
                        skillOrderTip.setVisibility(View.VISIBLE);
                        skillOrderTip.bindData(skillOrderResultModel, new RetryCallback() {
                            @Override
                            public void onRefresh() {
                                loadSkillOrder();
                            }
                        });
                    }
                } else {
                    skillOrderTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                skillOrderTip.setVisibility(View.GONE);
            }
        }).subscribe(new DefaultSubscriber("ChatFragment getSkillInfo()"));

        // Kept so onDestroy can cancel the request if the fragment goes away before it answers.
        subscriptions.add(subscription);
    }

    /**
     * Starts false and becomes true only when the server reports by_shield == 1. A failed request
     * leaves the previous value, so sending stays allowed until an answer arrives.
     */
    private boolean userShielded = false;

    private void loadUserShield() {
        Subscription subscription = AccountCtrl.getUserShield(peerUser.uid, new HttpCallback<HttpResponse<GetUserShieldResultModel>>() {
            @Override
            public void onSuccess(HttpResponse<GetUserShieldResultModel> result) {
                if (result != null && null != result.getData()) {
                    GetUserShieldResultModel resultModel = result.getData();
                    userShielded = resultModel.by_shield == 1;
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }).subscribe(new DefaultSubscriber("ChatFragment getUserShield()"));

        subscriptions.add(subscription);
    }


    /**
     * Binds the input row. The text watcher swaps the more button for the send button whenever the
     * field has text, and the key and editor listeners let the keyboard's send action send the
     * text.
     */
    private void initInputButtons(View v) {
        sendButton = v.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        keyboardModeButton = v.findViewById(R.id.btn_set_mode_keyboard);
        keyboardModeButton.setOnClickListener(this);
        voiceModeButton = v.findViewById(R.id.btn_set_mode_voice);
        voiceModeButton.setOnClickListener(this);

        moreButton = (Button) v.findViewById(R.id.btn_more);

        moreButton.setOnClickListener(this);

        messageEditText = (EditText) v.findViewById(R.id.et_sendmessage);
        messageEditText.setOnClickListener(this);
        messageEditText.requestFocus();
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    moreButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // Records whether a key with code KEYCODE_UNKNOWN is down; it returns false so key
        // handling continues normally.
        messageEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                EMLog.d("key", "keyCode:" + keyCode + " action:" + event.getAction());
                if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        sendKeyPressed = true;

                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        sendKeyPressed = false;

                    }
                }
                return false;
            }
        });

        // Sends on the IME send action, or on an Enter key-down while the KEYCODE_UNKNOWN key is
        // held as tracked above; returning true consumes the action.
        messageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                        event.getAction() == KeyEvent.ACTION_DOWN && sendKeyPressed)) {
                    String content = messageEditText.getText().toString();
                    messageEditText.setText("");

                    sendText(content);
                    return true;
                }

                return false;
            }
        });

        // 按住说话监听器
        pressToSpeakButton = (TextView) v.findViewById(R.id.btn_say);
        // A shielded peer gets a toast, and returning false leaves the touch unhandled; otherwise
        // the touch goes to the voice recorder.
        pressToSpeakButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (userShielded) {
                    ToastUtil.show(getString(R.string.chat_fragment_by_shield));
                    return false;
                }
                return onPressToSpeak(view, event);
            }
        });

    }

    /**
     * Created when the fragment is constructed; showTextInputMode uses it for its delayed menu
     * display.
     */
    private Handler handler = new Handler();

    /**
     * show the text input
     */
    protected void showTextInputMode() {

        // If the menu is hidden, it closes the input panel first and shows the menu 50 ms later,
        // after the panel has started to close.
        voiceModeButton.setVisibility(View.VISIBLE);
        keyboardModeButton.setVisibility(View.GONE);
        messageEditText.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.GONE);
        if (extendMenu.getVisibility() == View.GONE) {
            hideInputPanel();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    extendMenu.setVisibility(View.VISIBLE);

                }
            }, 50);
        }
    }

    /**
     * to hide extend menu
     */
    public void hideExtendMenu() {
        // Called from the mode buttons and from touches on the message list.
        extendMenu.setVisibility(View.GONE);
    }

    /**
     * Written only by the key listener and read by the editor action listener.
     */
    private boolean sendKeyPressed = false;

    private KPSwitchRootLinearLayout rootLayout;
    private KPSwitchPanelLinearLayout panelLayout;

    /**
     * setIgnoreRecommendHeight(true) is applied before binding. A keyboard change scrolls the list
     * to the bottom at once, and a panel switch goes through onKeyboardStateChanged. The cast
     * needs the context to be an Activity.
     */
    private void initKeyboardPanel(View v) {
        rootLayout = (KPSwitchRootLinearLayout) v.findViewById(R.id.chat_root);
        panelLayout = (KPSwitchPanelLinearLayout) v.findViewById(R.id.panel_root);

        panelLayout.setIgnoreRecommendHeight(true);
        KeyboardHelper.bind((Activity) getContext(), rootLayout, panelLayout, new KeyboardHelper.KeyboardStateListener() {
            @Override
            public void onKeyboardShowing(boolean showing) {
                keyboardShowing = showing;
                scrollToBottom(keyboardShowing, 0);
            }
        });

        KeyboardConflictUtil.bind(panelLayout, null, moreButton, messageEditText, new KeyboardConflictUtil.ConflictListener() {
            @Override
            public void onStateChanged(boolean switchToPanel, int id) {
                onKeyboardStateChanged(switchToPanel, id);
            }
        });

    }

    /**
     * Always returns from voice mode to the text field. Only btn_more moves focus: away from the
     * field when the panel opens, back when it closes. The list is then scrolled now and again
     * after 100 ms.
     */
    private void onKeyboardStateChanged(boolean switchToPanel, int viewId) {
        pressToSpeakButton.setVisibility(View.GONE);
        messageEditText.setVisibility(View.VISIBLE);

        switch (viewId) {
            case R.id.btn_more:
                if (switchToPanel) {
                    messageEditText.clearFocus();
                } else {
                    messageEditText.requestFocus();
                }
                showTextInputMode();
                break;

            default:
                break;
        }

        scrollToBottom(true, 100);
    }

    /**
     * Touching the list closes the panel and the menu and returns false, so the list still
     * scrolls. adapterReady is set only after the adapter is attached.
     */
    private void initMessageList(View v) {
        refreshLayout = (InkePullToRefresh) v.findViewById(R.id.pull_refresh);
        initRefresh();

        messageListView = (ListView) v.findViewById(R.id.list);
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideInputPanel();
                hideExtendMenu();
                return false;
            }
        });
        messageAdapter = new EaseMessageAdapter(getContext(), getPeerId(), EMConversation.EMConversationType.Chat, messageListView);

        initMessageClickListener();

        messageListView.setAdapter(messageAdapter);

        adapterReady = true;

    }

    /**
     * These three wrappers do nothing until initMessageList has created the adapter.
     */
    public void scrollToLatest() {
        if (null != messageAdapter) {
            messageAdapter.refreshSelectLast();
        }
    }

    public void scrollToPosition(int position) {
        if (null != messageAdapter) {
            messageAdapter.refreshSeekTo(position);
        }
    }

    public void refreshMessages() {
        if (null != messageAdapter) {
            messageAdapter.refresh();
        }
    }

    /**
     * Scrolls at once and, if delay is positive, again after the delay. For example,
     * onKeyboardStateChanged passes 100, which gives one scroll now and one 100 ms later; a delay
     * of 0 gives a single scroll.
     */
    private void scrollToBottom(boolean systemKeyboard, long delay) {
        scrollListToBottom(systemKeyboard, 0);
        if (delay > 0) {
            scrollListToBottom(systemKeyboard, delay);
        }
    }


    /**
     * If auto scroll to bottom
     */
    private boolean autoScrollToBottom = true;

    /**
     * Posts to the list; when it runs, it scrolls only if forceScroll is set or autoScrollToBottom
     * is still true.
     */
    private void scrollListToBottom(final boolean forceScroll, final long delay) {
        messageListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (forceScroll || autoScrollToBottom) {
                    messageListView.setSelection(messageListView.getBottom());
                }
            }
        }, delay);
    }

    /**
     * Updated by the keyboard listener and passed as the force flag of scrollToBottom.
     */
    private boolean keyboardShowing;

    /**
     * The recorder view handles the touch and its return value; a finished recording is sent
     * through sendVoiceMessage with its file and length.
     */
    private boolean onPressToSpeak(View v, MotionEvent event) {
        return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                sendVoiceMessage(voiceFilePath, voiceTimeLength);
            }
        });
    }

    /**
     * Hides the text field and the send button and shows the more button and the press-to-speak
     * button; the input panel is closed as well.
     */
    protected void showVoiceMode() {
        voiceModeButton.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        messageEditText.setVisibility(View.GONE);
        hideInputPanel();

        pressToSpeakButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows and focuses the text field, then closes the soft keyboard. Send or more is picked from
     * the current text, the same way the text watcher decides.
     */
    protected void showKeyboardMode() {
        keyboardModeButton.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);


        messageEditText.requestFocus();
        messageEditText.setVisibility(View.VISIBLE);
        hideSoftKeyboard();

        pressToSpeakButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(messageEditText.getText())) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }
}
