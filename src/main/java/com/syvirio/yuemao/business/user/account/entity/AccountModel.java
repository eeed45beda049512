/*
 * Holds one user's account figures as ints: balance, money totals and order count.
 */
package com.syvirio.yuemao.business.user.account.entity;

/**
 * 个人中心用户资产信息
 */
public class AccountModel {
    public int uid;
    public int balance;
    public int ti_money;
    public int today_ti_money;
    public int total_money;
    public int total_orders;
}
