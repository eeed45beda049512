package com.syvirio.yuemao.business.user.account.entity;

public class AlipayAuthInfo {
    public String resultStatus = ""; //支付宝结果码
    public String auth_code = "";   //支付宝用户授权码
    public String result_code = ""; //支付成功后onRespsonse 回调的code 200成功
}
