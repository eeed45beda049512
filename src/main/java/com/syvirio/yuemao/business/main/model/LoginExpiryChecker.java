/*
 * Checks the stored login expiry and reports an expired session through a callback.
 */
package com.syvirio.yuemao.business.main.model;

public interface LoginExpiryChecker {
    void checkLoginExpiry(LoginExpiryCheckerImpl.LoginExpiryCallback callback);
}
