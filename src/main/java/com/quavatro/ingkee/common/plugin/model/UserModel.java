/*
 * Gson-mapped user profile reply that inherits the error fields from BaseModel. The nick and
 * portrait fields start as empty strings and gender starts at 2, so fields missing from the JSON
 * keep these defaults instead of null. Two profiles are equal, and hash alike, when their uid
 * matches.
 */
package com.quavatro.ingkee.common.plugin.model;

import com.google.gson.annotations.SerializedName;

public class UserModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	/* 用户ID */
	@SerializedName("uid")
	public int uid = 0;

	/* 用户昵称 */
	@SerializedName("nick")
	public String nick = "";

	/* 用户出生日期 */
	@SerializedName("birthday")
	public String birthday;

	/* 用户头像地址链接 */
	@SerializedName("portrait")
	public String portrait = "";

	/* 用户性别,默认为2 */
	@SerializedName("gender")
	public int gender = 2;

	/*
	 * 视频认证
	 */
	@SerializedName("video_auth")
	public int video_auth;

	/* 个性签名 */
	@SerializedName("description")
	public String description;

	/*
	 * 实名认证
	 */
	@SerializedName("name_auth")
	public int name_auth;

	/*
	 * 真是姓名
	 */
	@SerializedName("verified_name")
	public String verified_name;

	/*
	 * 身份证号
	 */
	@SerializedName("verified_id")
	public long verified_id;

	/*
	 * 语音地址
	 */
	@SerializedName("voice_url")
	public String voice_url;

	/*
	 * 语音长度
	 */
	@SerializedName("voice_time")
	public int voice_time;

	/*
	 * 用户相册
	 */
	@SerializedName("photo_list")
	public String[] photo_list;

	@SerializedName("age")
	public int age;

	public UserModel() {
	}

	/**
	 * Only these three fields are set; every other field keeps its declared default.
	 */
	public UserModel(int uid, String nick, String portrait) {
		this.uid = uid;
		this.nick = nick;
		this.portrait = portrait;
	}

	@Override
	public String toString() {
		// age is not included in this text, and photo_list prints as the array reference rather
		// than its elements.
		return "UserModel{" +
				"uid=" + uid +
				", nick='" + nick + '\'' +
				", birthday='" + birthday + '\'' +
				", portrait='" + portrait + '\'' +
				", gender=" + gender +
				", video_auth='" + video_auth + '\'' +
				", description='" + description + '\'' +
				", name_auth='" + name_auth + '\'' +
				", verified_name=" + verified_name +
				", verified_id='" + verified_id + '\'' +
				", voice_url=" + voice_url +
				", voice_time=" + voice_time +
				", photo_list='" + photo_list + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof UserModel) {
			// Equality looks only at uid, so two replies for the same user compare equal even when
			// their nick, portrait or other fields differ.
			return uid == ((UserModel) o).uid;
		}
		// Any other object falls back to Object identity.
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return uid;
	}
}
