/*
 * The logged-in user: the login result (uid, session id, chat password, profile) kept in memory
 * and persisted as JSON in the app's preferences, so a login survives a restart until logout.
 */
package com.syvirio.yuemao.mechanism.user;

import com.hyphenate.easeui.domain.MessageUserModel;
import com.quavatro.ingkee.base.utils.json.JsonUtils;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.common.serviceinfo.cache.PreferenceHelper;
import com.quavatro.ingkee.entity.account.LoginResultModel;

public class UserManager {
    private static final String LOGIN_RESULT_KEY = "login_result";
    /** read by LoginExpiryCheckerImpl: when the session ends, in ms */
    private static final String LOGIN_EXPIRE_TIME_KEY = "login_expire_time";
    /**
     * Created lazily by ins(), which is synchronized so that threads racing on first access still
     * build only one instance.
     */
    private static UserManager instance;
    private LoginResultModel loginResult;

    public static synchronized UserManager ins() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
        // The saved JSON is read only here; after that, changes flow one way, from memory to
        // preferences through save().
        loginResult = JsonUtils.fromJson(PreferenceHelper.getInstance().getString(LOGIN_RESULT_KEY, ""), LoginResultModel.class);
    }

    public synchronized void login(LoginResultModel result) {
        loginResult = result;
        // If expire_time is missing or not a whole number, parseLong throws NumberFormatException
        // and -1 is stored; for example "3600" is stored as 3600000.
        long expireTime = -1;
        try {
            // the server gives the session's end in seconds
            expireTime = Long.parseLong(result.expire_time) * 1000;
        } catch (NumberFormatException e) {
        }
        // The expiry is put before save(), so the commit() at the end of save() also covers it.
        PreferenceHelper.getInstance().putLong(LOGIN_EXPIRE_TIME_KEY, expireTime);
        save();
    }

    public synchronized void logout() {
        loginResult = null;
        save();
    }

    public synchronized void updateUserInfo(UserModel profile) {
        // With no login there is no result to attach the profile to, so the update is dropped.
        if (loginResult != null) {
            loginResult.profile = profile;
            save();
        }
    }

    private void save() {
        // A logout is persisted as an empty string under the same key rather than by removing the
        // key.
        PreferenceHelper.getInstance().putString(LOGIN_RESULT_KEY, loginResult == null ? "" : JsonUtils.toJson(loginResult));
        PreferenceHelper.getInstance().commit();
    }

    public synchronized boolean isLogin() {
        // Login state rests only on the uid, so a saved result whose uid is 0 or negative counts
        // as logged out.
        return getUid() > 0;
    }

    public synchronized int getUid() {
        return loginResult == null ? 0 : loginResult.uid;
    }

    public synchronized String getSid() {
        return loginResult == null ? "" : loginResult.sid;
    }

    public synchronized LoginResultModel getLoginResult() {
        return loginResult;
    }

    public synchronized UserModel getUserInfo() {
        return loginResult == null ? null : loginResult.profile;
    }

    public synchronized MessageUserModel getMessageUserInfo() {
        UserModel user = getUserInfo();
        // Builds a new MessageUserModel on each call from the profile's uid, nick and portrait;
        // returns null when there is no login or no profile.
        return user == null ? null : new MessageUserModel(user.uid, user.nick, user.portrait);
    }
}
