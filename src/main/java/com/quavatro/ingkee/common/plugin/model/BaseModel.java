/*
 * Base for Gson-mapped server replies: dm_error holds the result code, and isSuccess treats only
 * zero as success.
 */
package com.quavatro.ingkee.common.plugin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseModel implements Serializable{

    /* 错误码 ,0为正确的,其余为错误 */
    @SerializedName("dm_error")
    public int dm_error;

	/*
     * 错误信息
	 */
	@SerializedName("error_msg")
	public String error_msg;
	
	public boolean isSuccess() {
		return dm_error==0;
	}

}
