/*
 * A serializable user record with an id, a nickname and an avatar URL. Gson maps its fields to the
 * JSON keys uid, nick and portrait, and it can be turned into the platform's UserModel.
 */
package com.hyphenate.easeui.domain;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.common.plugin.model.UserModel;

import java.io.Serializable;

public class MessageUserModel implements Serializable {
    @SerializedName("uid")
    public int uid = 0; //用户的ID
    @SerializedName("portrait")
    public String portrait = ""; //用户的头像URL
    @SerializedName("nick")
    public String nick = ""; //用户的昵称

    public MessageUserModel(int uid, String nick, String portrait) {
        this.uid = uid;
        this.portrait = portrait;
        this.nick = nick;
    }

    /**
     * Builds a new UserModel on each call and copies the three fields into it. Later changes to
     * the returned object do not change this record.
     */
    public UserModel toUserModel() {
        UserModel umodel = new UserModel();
        umodel.uid = uid;
        umodel.nick = nick;
        umodel.portrait = portrait;
        return umodel;
    }
}
