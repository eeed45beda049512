/*
 * Serializable login response extending BaseModel: a user id, sid, ea_pass, a first-login flag, an
 * expire time kept as text and a UserModel profile.
 */
package com.quavatro.ingkee.entity.account;

import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;

public class LoginResultModel extends BaseModel {
    /**
     * A fixed version id keeps Java serialization compatible across builds of this class.
     */
    private static final long serialVersionUID = 1L;


    public int uid = 0;
    public String ea_pass = "";
    public String sid = "";
    public boolean first_login = false;
    public String expire_time = "";
    public UserModel profile;

    @Override
    public String toString() {
        return "LoginResultModel{" +
                "uid=" + uid +
                ", ea_pass='" + ea_pass + '\'' +
                ", sid='" + sid + '\'' +
                ", first_login=" + first_login +
                ", expire_time=" + expire_time +
                ", profile=" + profile +
                '}';
    }
}
