/*
 * Shows the current Hyphenate conversations as a list ordered by each conversation's last message
 * time, newest first. Each load (on resume, pull-to-refresh, the loading view's retry, or a
 * ChatMessageRefreshEvent) reads all conversations from EMClient, drops those without messages,
 * posts the summed unread count as a ChatMessageUnreadRefreshEvent, and refills the list the
 * EaseConversationList was initialised with. If the client has not logged in before, IMManager
 * logs in first and loading continues on the UI thread; a failed login, like an empty result,
 * shows an empty state worded by network status. Tapping a row opens a chat with the last
 * message's user, and long-pressing offers deletion in a bottom sheet.
 */
package com.syvirio.yuemao.business.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.message.event.ChatMessageRefreshEvent;
import com.syvirio.yuemao.business.message.event.ChatMessageUnreadRefreshEvent;
import com.syvirio.yuemao.business.message.model.IMManager;
import com.syvirio.yuemao.business.message.ui.dialog.MessageLongClickView;
import com.syvirio.yuemao.common.widget.base.RetryCallback;
import com.syvirio.yuemao.mechanism.LoadingView;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.MessageUserModel;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.refresh.RefreshHandler;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.connection.Network;
import com.quavatro.ingkee.common.plugin.view.tab.BaseTabView;
import com.rey.material.app.BottomSheetDialog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MessageView extends BaseTabView implements AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener {
    EaseConversationList conversationList;
    InkePullToRefresh pullRefresh;

    /**
     * loadConversations clears and refills this same instance, which was handed to
     * conversationList.init, and then calls refresh on the widget.
     */
    protected List<EMConversation> conversations = new ArrayList<>();

    protected LoadingView loadingView;

    public MessageView(Context context) {
        super(context);
    }

    @Override
    public void onCreateContent() {
        super.onCreateContent();
        setContentView(R.layout.main_message_layout);

        setLoading((ViewGroup) findViewById(R.id.container));

        conversationList = (EaseConversationList) findViewById(R.id.list);
        conversationList.setDivider(null);
        conversationList.setDividerHeight(0);
        conversationList.setOnItemClickListener(this);
        conversationList.setOnItemLongClickListener(this);
        conversationList.init(conversations);

        pullRefresh = (InkePullToRefresh) findViewById(R.id.pull_refresh);
        pullRefresh.setPtrHandler(new RefreshHandler(getContext(), pullRefresh) {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                refreshConversations();
            }
        });

        // The guard avoids a second registration, which EventBus would reject; unregistration
        // happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    protected void setLoading(ViewGroup container) {
        // Retry hides the loading view and runs the full refresh path again, including the login
        // step when needed.
        loadingView = new LoadingView(container.getContext(), container, new RetryCallback() {
            @Override
            public void onRefresh() {
                loadingView.hideLoading();
                refreshConversations();
            }
        }, -500);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the loading view before each reload means an empty state reappears only if this
        // load comes back empty.
        hideLoading();
        refreshConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (conversationList != null) {
            // autoRefresh triggers the pull handler, which calls refreshConversations, so
            // scrolling to the top also reloads the list.
            conversationList.smoothScrollToPosition(0);
            if (pullRefresh != null) {
                pullRefresh.autoRefresh();
            }
        }
    }

    public void refreshConversations() {
        if (EMClient.getInstance().isLoggedInBefore()) {
            loadConversations();
        } else {
            loginThenRefresh();
        }
    }

    private void loginThenRefresh() {
        IMManager.getInstance().login(new EMCallBack() {
            @Override
            public void onSuccess() {
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadConversations();
                    }
                });
            }
            @Override
            public void onError(int i, String s) {
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed login ends the pull-to-refresh animation and shows the empty
                        // state over whatever list is already displayed.
                        finishRefresh();
                        showEmptyState();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    private void loadConversations() {
        // fetchConversations also posts the unread count and ends the refresh UI, so every load
        // path, including the event handler, does both.
        List<EMConversation> data = fetchConversations();
        conversations.clear();
        conversations.addAll(data);
        conversationList.refresh();

        // An empty result, for example when every conversation has no messages, shows the empty
        // state over the cleared list.
        if (data == null || data.size() < 1) {
            showEmptyState();
        }
    }

    public void showEmptyState() {
        // With a working connection the no-content tip is shown; otherwise the no-network tip, so
        // a user offline sees why the list is empty.
        if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            loadingView.showEmptyView(5, ResourceUtils.getString(R.string.message_nocontent_tip));
        } else {
            loadingView.showEmptyView(1, ResourceUtils.getString(R.string.network_no_avaliable));
        }
    }

    protected List<EMConversation> fetchConversations() {
        Map<String, EMConversation> data = EMClient.getInstance().chatManager().getAllConversations();

        List<Pair<Long, EMConversation>> temp = new ArrayList<>();
        int unreadCount = 0;
        // Iteration holds the map's monitor, which excludes only other code that locks the same
        // map.
        synchronized (data) {
            for (EMConversation e: data.values()) {
                // Conversations with no loaded messages are skipped, which also ensures
                // getLastMessage is only called when a message exists; the pair's key is that
                // message's time.
                if (e.getAllMessages().size() != 0) {
                    temp.add(new Pair<>(e.getLastMessage().getMsgTime(), e));
                    // The unread total counts only the conversations that are listed, so messages
                    // in skipped ones are never included.
                    unreadCount += e.getUnreadMsgCount();
                }
            }
        }
        EventBus.getDefault().post(new ChatMessageUnreadRefreshEvent(unreadCount));
        try {
            // If sorting throws, the error is printed and the conversations keep their current
            // order instead of aborting the load.
            sortConversations(temp);
        }catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> sortedConversations = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : temp) {
            sortedConversations.add(sortItem.second);
        }
        finishRefresh();
        return sortedConversations;
    }

    // Newest last message first.
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {

                // Keys are compared as Long values: for times 100 and 200, con1 = 100 and con2 =
                // 200 returns 1, so the conversation at 200 sorts first; equal times return 0.
                if (con1.first.equals(con2.first)) {
                    return 0;
                }
                else if (con2.first.longValue() > con1.first.longValue()) {
                    return 1;
                }
                else {
                    return -1;
                }
            }

        });
    }

    /**
     * EventBus calls this on the main thread, and it skips the login check that
     * refreshConversations performs.
     */
    public void onEventMainThread(ChatMessageRefreshEvent event) {
        loadConversations();
    }


    public void hideLoading() {
        loadingView.hideLoading();
    }

    public void finishRefresh() {
        pullRefresh.refreshComplete();
        loadingView.hideLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        EMConversation conversation = conversationList.getItem(position);
        // Conversation ids are compared with the current uid as text, so for uid 42 a conversation
        // with id "42" does not open.
        if (!conversation.conversationId().equals(String.valueOf(UserManager.ins().getUid()))) {
            EMMessage lastMessage = conversation.getLastMessage();
            if (lastMessage != null) {
                // The chat partner is taken from the last message; without that message or a
                // resolved user the tap does nothing.
                MessageUserModel userInfo = EaseCommonUtils.getUser(lastMessage, false);
                if (userInfo != null) {
                    Router.openChat(getContext(), userInfo);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        final String conversationId = conversationList.getItem(position).conversationId();
        if (!StringUtil.isEmpty(conversationId)) {
            showLongClickMenu(conversationId);
        }
        // Returning true consumes the long press even when no menu is shown, so onItemClick does
        // not also fire for it.
        return true;
    }

    private void showLongClickMenu(final String conversationId) {

        final MessageLongClickView longClickView = new MessageLongClickView(getContext());

        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());

        longClickView.setOnItemClickListener(new MessageLongClickView.OnItemClickListener() {
            @Override
            public void onDismissed() {
                // The listener is detached before dismissing so the sheet's content view no longer
                // calls back into this menu.
                longClickView.setOnItemClickListener(null);
                dialog.dismiss();
            }

            @Override
            public void onDeleteClick() {
                // The list is reloaded right after deletion, so the row disappears and the unread
                // count is posted again before the sheet closes.
                EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
                loadConversations();
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        // Both the open and close animations last 300 ms, and cancelable(true) lets back or an
        // outside tap close the sheet without deleting.
        dialog.contentView(longClickView)
                .inDuration(300)
                .outDuration(300)
                .inInterpolator(new AccelerateDecelerateInterpolator())
                .outInterpolator(new AccelerateDecelerateInterpolator())
                .cancelable(true)
                .show();
    }
}
