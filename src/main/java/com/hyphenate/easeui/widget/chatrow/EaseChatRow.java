/*
 * Base of the chat rows: a row holds one message. The constructor inflates the row's layout and
 * finds its views (onInflateView, then onFindViewById); setUpView binds the views that every row
 * layout may hold (avatar, bubble, send status) and then the row's own (onSetUpView). When a sent
 * message's status changes, the row calls onUpdateView on the main thread.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.MessageUserModel;
import com.hyphenate.easeui.domain.MessageUsersModel;
import com.hyphenate.easeui.model.MessageListItemClickListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.image.ImageLoader;

/**
 * Subclasses fill in the hooks, and the base class holds the message, its list position and the
 * adapter for them. Setting up the avatar, the bubble clicks and the send status each does nothing
 * when the layout lacks that view, so a row layout may leave any of them out. The constructor
 * calls onInflateView and onFindViewById before the subclass's own field initializers run, so a
 * field set in those hooks must not also have an initializer, or the initializer will overwrite
 * it.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;
    /**
     * Set by setUpView and may be null; then a bubble click falls through to onBubbleClick, and
     * the avatar and resend clicks do nothing.
     */
    protected MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        // Inflation must come first, because onFindViewById looks up the views that the inflated
        // layout holds.
        onInflateView();
        onFindViewById();
    }

    public void setUpView(MessageListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        setUpAvatar();
        View bubble = findViewById(R.id.bubble);
        if (bubble != null) {
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener that returns true handles the click itself; when it returns false
                    // or there is no listener, the row's own onBubbleClick runs.
                    if (EaseChatRow.this.itemClickListener == null || !EaseChatRow.this.itemClickListener.onBubbleClick(message)) {
                        onBubbleClick();
                    }
                }
            });
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (EaseChatRow.this.itemClickListener != null) {
                        EaseChatRow.this.itemClickListener.onBubbleLongClick(message);
                    }
                    // Returning true consumes the long click, so no ordinary click follows it.
                    return true;
                }
            });
        }
        setUpStatus();
        onSetUpView();
    }

    /** The avatar on the side where the layout shows the message: the sender's, or the receiver's when the ext direction flag inverts it. */
    private void setUpAvatar() {
        SimpleDraweeView avatar = (SimpleDraweeView) findViewById(R.id.iv_userhead);
        MessageUsersModel users = EaseCommonUtils.getMessageUsers(message);
        // Without an avatar view or a users ext, the avatar is left as the layout shows it.
        if (avatar == null || users == null) {
            return;
        }
        final MessageUserModel user = EaseCommonUtils.getExtDirect(message) ? users.receive : users.sender;
        if (user == null) {
            return;
        }
        if (!StringUtil.isEmpty(user.portrait)) {
            ImageLoader.loadImage(avatar, user.portrait, ImageRequest.CacheChoice.SMALL);
        }
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The user's uid is passed on as a string.
                    itemClickListener.onUserAvatarClick(String.valueOf(user.uid));
                }
            }
        });
        avatar.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarLongClick(String.valueOf(user.uid));
                }
                return true;
            }
        });
    }

    /** Shows the progress of a sent message and, when it failed, the resend button. */
    private void setUpStatus() {
        View progressBar = findViewById(R.id.progress_bar);
        View statusView = findViewById(R.id.msg_status);
        // Only sent messages whose layout has both views show a status; received rows skip this
        // step.
        if (progressBar == null || statusView == null || message.direct() != EMMessage.Direct.SEND) {
            return;
        }
        EMMessage.Status status = message.status();
        // A message that is only created and one in progress both show the progress bar; only a
        // failed one shows the resend view.
        progressBar.setVisibility(status == EMMessage.Status.INPROGRESS || status == EMMessage.Status.CREATE ? VISIBLE : GONE);
        statusView.setVisibility(status == EMMessage.Status.FAIL ? VISIBLE : GONE);
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onResendClick(message);
                }
            }
        });
        // Success and failure are final, so only a pending message registers a status callback.
        if (status == EMMessage.Status.SUCCESS || status == EMMessage.Status.FAIL) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // This replaces any status callback already on the message, and the handler makes
        // onUpdateView run on the main thread whatever thread the callback comes from.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                postUpdate();
            }

            @Override
            public void onError(int code, String error) {
                postUpdate();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            private void postUpdate() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onUpdateView();
                    }
                });
            }
        });
    }

    /**
     * Must inflate the row's layout into this view, using the inflater, which is ready by then.
     */
    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    /**
     * Runs on the main thread once a pending sent message succeeds or fails.
     */
    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    /**
     * Called on a bubble click when no listener is set or the listener returns false.
     */
    protected abstract void onBubbleClick();
}
