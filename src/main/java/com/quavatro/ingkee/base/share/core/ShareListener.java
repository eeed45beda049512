package com.quavatro.ingkee.base.share.core;

public interface ShareListener {
    /**
     * 分享成功
     *
     * @param target 分享渠道
     * @param code 错误码
     */
    public void onSuccess(ShareTarget target, int code);

    /**
     * 分享失败
     *
     * @param target 分享渠道
     * @param code 错误码
     * @param throwable 原因
     */
    public void onError(ShareTarget target, int code, Throwable throwable);

    /**
     * 取消分享
     *
     * @param target 分享渠道
     */
    public void onCancel(ShareTarget target);

    /**
     * 为了方便使用，一般使用这个适配器类
     */
    public abstract class ShareListenerAdapter implements ShareListener {

        @Override
        public final void onSuccess(ShareTarget target, int code) {
            dispatchResult(target, 200, null);
        }

        @Override
        public final void onError(ShareTarget target, int code, Throwable throwable) {
            dispatchResult(target, code, throwable);
        }

        @Override
        public final void onCancel(ShareTarget target) {
            dispatchResult(target, 201, null);
        }

        protected abstract void dispatchResult(ShareTarget target, int code, Throwable throwable);
    }
}
