/*
 * Describes one service a user offers: its price and units, a status code with display text, its
 * tags, and a list of alternative price options.
 */
package com.syvirio.yuemao.business.user.home.entity;

import java.util.ArrayList;

public class SkillServiceModel {

    public int uid;
    public int skill_id;
    public int service_id;
    public String icon = "";//图标地址
    public String skill_name = "";
    public int price;//价格
    public String money_unit = "";//币种单位
    public String price_unit = "";//价格单位
    public int status=0;//当前状态值
    public String status_msg = "";//状态值，（空闲中，接单中）
    public ArrayList<TagModel> tag_list;
    /**
     * Left null unless filled in; unlike the string fields, the two lists have no default value.
     */
    public ArrayList<PriceConfigModel> price_config;

    /**
     * One selectable price option for the service, with its own unit, currency and status.
     */
    public static class PriceConfigModel {
        public String price_unit = "";//价格单位
        public int price;//价格
        public String money_unit = "";//币种单位
        public int status;//状态值
        public int is_default = 0;//是否默认
    }
}
