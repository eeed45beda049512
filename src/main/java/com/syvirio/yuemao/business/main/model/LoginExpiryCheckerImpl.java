/*
 * Reads a stored expiry timestamp from preferences and calls the callback synchronously when no
 * valid expiry is stored or the stored one has passed.
 */
package com.syvirio.yuemao.business.main.model;

import com.quavatro.ingkee.common.serviceinfo.cache.PreferenceHelper;

public class LoginExpiryCheckerImpl implements LoginExpiryChecker {

    /**
     * 未设置过期时间或已过期时通知
     */
    @Override
    public void checkLoginExpiry(LoginExpiryCallback callback) {
        // A missing key yields -1, so an unset expiry counts as expired; the two checks below
        // exclude each other, so the callback fires at most once.
        long expireTime = PreferenceHelper.getInstance().getLong("login_expire_time", -1l);
        long now = System.currentTimeMillis();

        if (expireTime <= 0) {
            notifyExpired(callback);
        }

        if (expireTime > 0 && now > expireTime) {
            notifyExpired(callback);
        }
    }

    private void notifyExpired(LoginExpiryCallback callback) {
        callback.onLoginExpired();
    }

    public interface LoginExpiryCallback {
        void onLoginExpired();
    }
}
