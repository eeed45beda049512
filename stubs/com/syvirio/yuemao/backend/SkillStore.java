/*
 * Part of the backend stand-in, beside UserStore: what users offer and order. The skills a user
 * can offer (the catalogue: name, icon, money and price unit, the prices to pick from, the tags)
 * come from home.json, as do the services and order-taking settings of its users. Users set up
 * and change their services (price, tags, open or closed) and settings (voice notify, service
 * time); buyers order a seller's open service and pay for it; the order then goes through the
 * status changes its buyer and seller ask for. Payments and the results the apps report are kept
 * against their order. No payment service pays here: an order becomes paid only by the payment
 * provider's notice to the real server, which never comes here, so its orders stay unpaid.
 *
 * Order statuses (order_status, as the app's order screens and chat order tip read them):
 *   2000 placed, not paid; 2001 paid, for the seller to confirm; 2021 confirmed, in service;
 *   2041 completed; 2051 cancelling (the buyer asked); 2061 cancel refused; 2071 cancelled.
 * The codes a party sends (SkillCtrl's comments; the screens' buttons send 3 and 4):
 *   buyer:  4 complete (from 2021 or 2061); 5 cancel (from 2001 or 2021 it asks, an unpaid order
 *           is cancelled at once);
 *   seller: 2 or 3 confirm (from 2001); 4 complete (from 2021 or 2061); 6 refuse and 7 accept
 *           the buyer's cancel (from 2051).
 * Order lists filter by list_type: 1 not confirmed (2000, 2001), 2 confirmed (2021), 3 completed
 * (2041), 4 cancelled (2071), 5 cancelling or cancel refused (2051, 2061), 6 cancelled for a time
 * out (none, nothing times out here); 0 lists them all.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkillStore {
    /** Error codes: a request value out of range, an unknown thing, a refusal, a refused payment. */
    static final int BAD = 1001, UNKNOWN = 1003, REFUSED = 1005, PAY_REFUSED = 2008;
    static final int OPEN = 100, CLOSED = 0;
    public static final int SELLER = 1, BUYER = 2;
    private static final int UNPAID = 1, PAID = 2;

    private static final Map<Integer, String> STATUS_TEXT = new HashMap<>();
    private static final Map<Integer, List<Integer>> LIST_TYPES = new HashMap<>();
    /** The status changes: party, code sent, status from, status to. */
    private static final int[][] CHANGES = {
            {BUYER, 4, 2021, 2041}, {BUYER, 4, 2061, 2041},
            {BUYER, 5, 2000, 2071}, {BUYER, 5, 2001, 2051}, {BUYER, 5, 2021, 2051},
            {SELLER, 2, 2001, 2021}, {SELLER, 3, 2001, 2021},
            {SELLER, 4, 2021, 2041}, {SELLER, 4, 2061, 2041},
            {SELLER, 6, 2051, 2061}, {SELLER, 7, 2051, 2071},
    };
    private static final Pattern TIME = Pattern.compile("([01][0-9]|2[0-3]):[0-5][0-9]|24:00");
    private static final Pattern OUT_TRADE_NO = Pattern.compile("out_trade_no\\W+(\\w+)");

    static {
        STATUS_TEXT.put(2000, "待支付");
        STATUS_TEXT.put(2001, "待确认");
        STATUS_TEXT.put(2021, "进行中");
        STATUS_TEXT.put(2041, "已完成");
        STATUS_TEXT.put(2051, "申请取消中");
        STATUS_TEXT.put(2061, "已拒绝取消");
        STATUS_TEXT.put(2071, "已取消");
        LIST_TYPES.put(1, Arrays.asList(2000, 2001));
        LIST_TYPES.put(2, Collections.singletonList(2021));
        LIST_TYPES.put(3, Collections.singletonList(2041));
        LIST_TYPES.put(4, Collections.singletonList(2071));
        LIST_TYPES.put(5, Arrays.asList(2051, 2061));
        LIST_TYPES.put(6, Collections.<Integer>emptyList());
    }

    private final UserStore users;
    private final Map<Integer, JSONObject> skills = new LinkedHashMap<>();
    private final JSONObject defaultConfig;
    private final Map<Integer, JSONObject> configs = new HashMap<>();
    private final Map<Integer, JSONObject> services = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, JSONObject> payments = new LinkedHashMap<>();
    private int lastServiceId = 0;
    private int lastOrderId = 0;
    private int lastPaymentId = 0;

    SkillStore(BackendServer server, JSONObject home, UserStore users) throws JSONException {
        this.users = users;
        JSONArray catalogue = home.getJSONArray("skills");
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject skill = catalogue.getJSONObject(i);
            skill.put("icon", server.url("/" + server.storePlaceholder((String) skill.remove("color"), 46, 46)));
            skills.put(skill.getInt("skill_id"), skill);
        }
        defaultConfig = home.getJSONObject("service_config");
        JSONArray known = home.getJSONArray("users");
        List<Integer> uids = users.knownUids();
        for (int i = 0; i < known.length(); i++) {
            int uid = uids.get(i);
            configs.put(uid, known.getJSONObject(i).getJSONObject("service_config"));
            JSONArray offered = known.getJSONObject(i).getJSONArray("services");
            for (int j = 0; j < offered.length(); j++) {
                JSONObject service = offered.getJSONObject(j);
                addService(uid, service.getInt("skill_id"), service.getInt("price"), service.getJSONArray("tags"), OPEN);
            }
        }
    }

    // --- skills, services and settings

    /** The skill settings of the user: every skill of the catalogue with the user's service, and the settings. */
    public synchronized JSONObject settings(int uid) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject skill : skills.values()) {
            JSONObject service = serviceOf(uid, skill.getInt("skill_id"));
            int price = service != null ? service.getInt("price") : skill.getJSONArray("prices").getInt(0);
            JSONArray prices = new JSONArray();
            for (int i = 0; i < skill.getJSONArray("prices").length(); i++) {
                int option = skill.getJSONArray("prices").getInt(i);
                prices.put(new JSONObject().put("price", option).put("price_unit", skill.getString("price_unit"))
                        .put("money_unit", skill.getString("money_unit")).put("status", 1).put("is_default", option == price ? 1 : 0));
            }
            list.put(serviceModel(skill, service, uid, true).put("price", price).put("price_config", prices));
        }
        return BackendServer.answer(0, "").put("user_service_config", config(uid)).put("user_skill_list_all", list);
    }

    /** The user's open services, as the home list and home page show them. */
    public synchronized JSONArray openServices(int uid) throws JSONException {
        JSONArray open = new JSONArray();
        for (JSONObject service : services.values()) {
            if (service.getInt("uid") == uid && service.getInt("status") == OPEN) {
                open.put(serviceModel(skills.get(service.getInt("skill_id")), service, uid, false));
            }
        }
        return open;
    }

    /** The user's order-taking settings: those of the catalogue until the user changes them. */
    public synchronized JSONObject config(int uid) throws JSONException {
        return UserStore.copy(configs.containsKey(uid) ? configs.get(uid) : defaultConfig);
    }

    /** Every user who offers an open service, with the services and the lowest price, as they joined. */
    public synchronized List<JSONObject> providers() throws JSONException {
        List<JSONObject> providers = new ArrayList<>();
        for (int uid : users.uids()) {
            JSONArray open = openServices(uid);
            if (open.length() > 0) {
                int lowerPrice = Integer.MAX_VALUE;
                for (int i = 0; i < open.length(); i++) {
                    lowerPrice = Math.min(lowerPrice, open.getJSONObject(i).getInt("price"));
                }
                providers.add(new JSONObject().put("uid", uid).put("profile", users.profile(uid)).put("services", open)
                        .put("lower_price", lowerPrice));
            }
        }
        return providers;
    }

    /** Sets up the user's service for a skill (skill_id, price, price_unit, tag_list, is_open). */
    public synchronized JSONObject createService(int uid, JSONObject request) throws JSONException {
        JSONObject skill = skills.get(request.optInt("skill_id"));
        if (skill == null) {
            return BackendServer.answer(UNKNOWN, "没有这项技能");
        }
        if (serviceOf(uid, skill.getInt("skill_id")) != null) {
            return BackendServer.answer(REFUSED, "这项技能已经开通过了");
        }
        String invalid = invalidService(skill, request);
        if (invalid != null) {
            return BackendServer.answer(BAD, invalid);
        }
        addService(uid, skill.getInt("skill_id"), request.getInt("price"), tagKeys(request), request.getInt("is_open"));
        return BackendServer.answer(0, "");
    }

    /** Changes the user's service (service_id, price, price_unit, tag_list, is_open). */
    public synchronized JSONObject updateService(int uid, JSONObject request) throws JSONException {
        JSONObject service = services.get(request.optInt("service_id"));
        if (service == null || service.getInt("uid") != uid) {
            return BackendServer.answer(UNKNOWN, "没有这项服务");
        }
        String invalid = invalidService(skills.get(service.getInt("skill_id")), request);
        if (invalid != null) {
            return BackendServer.answer(BAD, invalid);
        }
        service.put("price", request.getInt("price")).put("tags", tagKeys(request)).put("status", request.getInt("is_open"));
        return BackendServer.answer(0, "");
    }

    /** Changes the settings the request carries: is_voice_notify, service_time_from, service_time_to. */
    public synchronized JSONObject updateConfig(int uid, JSONObject request) throws JSONException {
        JSONObject config = config(uid);
        boolean any = false;
        if (request.has("is_voice_notify")) {
            int notify = request.optInt("is_voice_notify", -1);
            if (notify < 0 || notify > 2) {
                return BackendServer.answer(BAD, "语音通知只能开或关");
            }
            config.put("is_voice_notify", notify);
            any = true;
        }
        for (String field : new String[]{"service_time_from", "service_time_to"}) {
            if (request.has(field)) {
                if (!TIME.matcher(request.optString(field)).matches()) {
                    return BackendServer.answer(BAD, "服务时间的格式是 时:分");
                }
                config.put(field, request.getString(field));
                any = true;
            }
        }
        if (!any) {
            return BackendServer.answer(BAD, "没有要修改的设置");
        }
        configs.put(uid, config);
        return BackendServer.answer(0, "");
    }

    private void addService(int uid, int skillId, int price, JSONArray tags, int status) throws JSONException {
        int serviceId = ++lastServiceId;
        services.put(serviceId, new JSONObject().put("service_id", serviceId).put("uid", uid).put("skill_id", skillId)
                .put("price", price).put("tags", tags).put("status", status));
    }

    private JSONObject serviceOf(int uid, int skillId) throws JSONException {
        for (JSONObject service : services.values()) {
            if (service.getInt("uid") == uid && service.getInt("skill_id") == skillId) {
                return service;
            }
        }
        return null;
    }

    /** Why the request's price, unit, tags or open state don't fit the skill, or null when they do. */
    private static String invalidService(JSONObject skill, JSONObject request) throws JSONException {
        if (!contains(skill.getJSONArray("prices"), request.optInt("price", -1))
                || !skill.getString("price_unit").equals(request.optString("price_unit"))) {
            return "请从可选的价格里选一个";
        }
        JSONArray keys = tagKeys(request);
        if (keys.length() < 1 || keys.length() > 5) {
            return "请选择1-5个标签";
        }
        for (int i = 0; i < keys.length(); i++) {
            if (tagName(skill, keys.getString(i)) == null) {
                return "没有这个标签：" + keys.getString(i);
            }
        }
        int open = request.optInt("is_open", -1);
        return open == OPEN || open == CLOSED ? null : "接单状态只能开或关";
    }

    private static JSONArray tagKeys(JSONObject request) {
        JSONArray keys = new JSONArray();
        for (String key : request.optString("tag_list").split(",")) {
            if (!key.trim().isEmpty()) {
                keys.put(key.trim());
            }
        }
        return keys;
    }

    private static String tagName(JSONObject skill, String key) throws JSONException {
        JSONArray tags = skill.getJSONArray("tags");
        for (int i = 0; i < tags.length(); i++) {
            if (tags.getJSONObject(i).getString("tag_key").equals(key)) {
                return tags.getJSONObject(i).getString("tag_name");
            }
        }
        return null;
    }

    /**
     * A skill with the user's service (or none) as the app's SkillServiceModel: with every tag of
     * the skill marked selected or not (allTags), or only the service's tags.
     */
    private JSONObject serviceModel(JSONObject skill, JSONObject service, int uid, boolean allTags) throws JSONException {
        JSONArray chosen = service != null ? service.getJSONArray("tags") : new JSONArray();
        JSONArray tags = new JSONArray();
        for (int i = 0; i < skill.getJSONArray("tags").length(); i++) {
            JSONObject tag = skill.getJSONArray("tags").getJSONObject(i);
            boolean selected = contains(chosen, tag.getString("tag_key"));
            if (allTags || selected) {
                tags.put(UserStore.copy(tag).put("selected", selected ? 1 : 0));
            }
        }
        int status = service != null ? service.getInt("status") : CLOSED;
        return new JSONObject().put("uid", uid).put("skill_id", skill.getInt("skill_id"))
                .put("service_id", service != null ? service.getInt("service_id") : 0).put("icon", skill.getString("icon"))
                .put("skill_name", skill.getString("skill_name")).put("price", service != null ? service.getInt("price") : 0)
                .put("money_unit", skill.getString("money_unit")).put("price_unit", skill.getString("price_unit"))
                .put("status", status).put("status_msg", service == null ? "未开通" : status == OPEN ? "接单中" : "已关闭")
                .put("tag_list", tags);
    }

    // --- orders

    /** The orders the user completed as seller (total_orders) and their amount (total_money). */
    public synchronized JSONObject sellerTotals(int uid) throws JSONException {
        int count = 0, money = 0;
        for (JSONObject order : orders.values()) {
            if (order.getInt("to_uid") == uid && order.getInt("order_status") == 2041) {
                count++;
                money += order.getInt("amount");
            }
        }
        return new JSONObject().put("total_orders", count).put("total_money", money);
    }

    /** A buyer's order for a seller's open service (to_uid, skill_id, service_id, price, num): unpaid, 2000. */
    public synchronized JSONObject createOrder(int uid, JSONObject request) throws JSONException {
        int toUid = request.optInt("to_uid");
        if (toUid == uid) {
            return BackendServer.answer(REFUSED, "不能给自己下单");
        }
        JSONObject service = services.get(request.optInt("service_id"));
        if (service == null || service.getInt("uid") != toUid || service.getInt("skill_id") != request.optInt("skill_id")) {
            return BackendServer.answer(UNKNOWN, "没有这项服务");
        }
        if (service.getInt("status") != OPEN) {
            return BackendServer.answer(REFUSED, "对方已暂停接这项服务的订单");
        }
        int num = request.optInt("num");
        if (num < 1) {
            return BackendServer.answer(BAD, "请选择下单数量");
        }
        if (request.optInt("price") != service.getInt("price")) {
            return BackendServer.answer(REFUSED, "服务价格已变，请重新下单");
        }
        int orderId = ++lastOrderId;
        Date now = new Date();
        JSONObject order = new JSONObject().put("order_id", orderId)
                .put("order_no", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%06d", orderId))
                .put("uid", uid).put("to_uid", toUid).put("skill_id", service.getInt("skill_id"))
                .put("service_id", service.getInt("service_id")).put("price", service.getInt("price")).put("num", num)
                .put("amount", service.getInt("price") * num).put("order_status", 2000).put("pay_status", UNPAID)
                .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
        orders.put(orderId, order);
        return answer(view(order, uid));
    }

    /** The user's orders as seller (user_type 1) or buyer (2) of a list_type, newest first, from start, count of them. */
    public synchronized JSONObject orders(int uid, JSONObject request) throws JSONException {
        int userType = request.optInt("user_type");
        int listType = request.optInt("list_type");
        if (userType != SELLER && userType != BUYER) {
            return BackendServer.answer(BAD, "user_type 是 1（卖家）或 2（买家）");
        }
        if (listType != 0 && !LIST_TYPES.containsKey(listType)) {
            return BackendServer.answer(BAD, "没有这种订单列表");
        }
        int start = Math.max(0, request.optInt("start"));
        int count = request.optInt("count") > 0 ? Math.min(request.optInt("count"), 50) : 10;
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject order : orders.values()) {
            boolean party = order.getInt(userType == SELLER ? "to_uid" : "uid") == uid;
            if (party && (listType == 0 || LIST_TYPES.get(listType).contains(order.getInt("order_status")))) {
                matching.add(0, order);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = start; i < Math.min(matching.size(), start + count); i++) {
            list.put(view(matching.get(i), uid));
        }
        return BackendServer.answer(0, "").put("order_list", list);
    }

    /**
     * The status change that a party of the order asks for: the buyer names the seller (other is
     * to_uid), the seller the buyer (from_uid). Applied only from a status that allows it.
     */
    public synchronized JSONObject changeStatus(int uid, int party, int other, int orderId, int code) throws JSONException {
        JSONObject order = orders.get(orderId);
        if (order == null || order.getInt(party == BUYER ? "uid" : "to_uid") != uid
                || order.getInt(party == BUYER ? "to_uid" : "uid") != other) {
            return BackendServer.answer(UNKNOWN, "没有这个订单");
        }
        int from = order.getInt("order_status");
        for (int[] change : CHANGES) {
            if (change[0] == party && change[1] == code && change[2] == from) {
                order.put("order_status", change[3]);
                return BackendServer.answer(0, "");
            }
        }
        return BackendServer.answer(REFUSED, "订单" + STATUS_TEXT.get(from) + "，不能进行这项操作");
    }

    /**
     * For the chat order tip with to_uid: to_uid's open services and profile, and the latest order
     * between the two users that is not yet completed or cancelled, as the user sees it (or null).
     */
    public synchronized JSONObject chatOrder(int uid, int toUid) throws JSONException {
        if (toUid == uid || !users.exists(toUid)) {
            return BackendServer.answer(UNKNOWN, "no such user");
        }
        JSONObject latest = null;
        for (JSONObject order : orders.values()) {
            boolean between = order.getInt("uid") == uid && order.getInt("to_uid") == toUid
                    || order.getInt("uid") == toUid && order.getInt("to_uid") == uid;
            int status = order.getInt("order_status");
            if (between && status != 2041 && status != 2071) {
                latest = order;
            }
        }
        return BackendServer.answer(0, "").put("services", openServices(toUid)).put("user_info", users.profile(toUid))
                .put("order_info", latest == null ? JSONObject.NULL : view(latest, uid));
    }

    public synchronized JSONObject order(int orderId) throws JSONException {
        return orders.containsKey(orderId) ? UserStore.copy(orders.get(orderId)) : null;
    }

    /** An order as one of its parties sees it: with the other party's profile and the status texts. */
    private JSONObject view(JSONObject order, int uid) throws JSONException {
        JSONObject skill = skills.get(order.getInt("skill_id"));
        int selfType = order.getInt("to_uid") == uid ? SELLER : BUYER;
        return UserStore.copy(order).put("user_info", users.profile(order.getInt(selfType == SELLER ? "uid" : "to_uid")))
                .put("self_type", selfType).put("userType", selfType)
                .put("skill_name", skill.getString("skill_name")).put("skill_cover", skill.getString("icon"))
                .put("price_unit", skill.getString("price_unit"))
                .put("order_status_desc", STATUS_TEXT.get(order.getInt("order_status")))
                .put("pay_status_desc", order.getInt("pay_status") == PAID ? "已支付" : "待支付")
                .put("msg", "").put("appeal_id", 0).put("count_down_desc", "");
    }

    // --- payments

    /**
     * A payment of the user's unpaid order (shan_order_id) for its amount (money) by manner
     * weixin or alipay: the fields the app hands to that payment SDK.
     */
    public synchronized JSONObject createPayment(int uid, JSONObject request) throws JSONException {
        JSONObject order = orders.get(request.optInt("shan_order_id"));
        if (order == null || order.getInt("uid") != uid) {
            return BackendServer.answer(UNKNOWN, "没有这个订单");
        }
        if (order.getInt("pay_status") == PAID || order.getInt("order_status") != 2000) {
            return BackendServer.answer(PAY_REFUSED, "订单" + STATUS_TEXT.get(order.getInt("order_status")) + "，无需支付");
        }
        String manner = request.optString("manner");
        if (!manner.equals("weixin") && !manner.equals("alipay")) {
            return BackendServer.answer(BAD, "支付方式是 weixin 或 alipay");
        }
        int money = request.optInt("money");
        if (money != order.getInt("amount")) {
            return BackendServer.answer(PAY_REFUSED, "支付金额与订单金额不符");
        }
        String payOrderNo = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++lastPaymentId);
        payments.put(payOrderNo, new JSONObject().put("pay_order_no", payOrderNo).put("order_id", order.getInt("order_id"))
                .put("uid", uid).put("money", money).put("manner", manner).put("client", request.optInt("client"))
                .put("reports", new JSONArray()));
        String subject = skills.get(order.getInt("skill_id")).getString("skill_name") + " × " + order.getInt("num");
        if (manner.equals("alipay")) {
            JSONObject content = new JSONObject().put("out_trade_no", payOrderNo).put("total_amount", money + ".00")
                    .put("subject", subject).put("product_code", "QUICK_MSECURITY_PAY");
            return BackendServer.answer(0, "").put("pay_order_no", payOrderNo).put("money", money)
                    .put("data", "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + encode(content.toString()));
        }
        return BackendServer.answer(0, "").put("order", payOrderNo).put("partnerid", "stand-in")
                .put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""))
                .put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * Keeps the result that the user's app reported for a payment of the manner: weixin reports
     * the payment's number, alipay the SDK's result text, which names it as out_trade_no.
     */
    public synchronized JSONObject report(int uid, String manner, String reported) throws JSONException {
        String payOrderNo = reported;
        if (manner.equals("alipay")) {
            Matcher matcher = OUT_TRADE_NO.matcher(reported);
            payOrderNo = matcher.find() ? matcher.group(1) : "";
        }
        JSONObject payment = payments.get(payOrderNo);
        if (payment == null || payment.getInt("uid") != uid || !payment.getString("manner").equals(manner)) {
            return BackendServer.answer(UNKNOWN, "没有这笔支付");
        }
        payment.getJSONArray("reports").put(new JSONObject().put("result", reported).put("time", System.currentTimeMillis() / 1000));
        return BackendServer.answer(0, "");
    }

    /** The payments made for the order, as they were created. */
    public synchronized List<JSONObject> payments(int orderId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject payment : payments.values()) {
            if (payment.getInt("order_id") == orderId) {
                list.add(UserStore.copy(payment));
            }
        }
        return list;
    }

    private static JSONObject answer(JSONObject payload) throws JSONException {
        return payload.put("dm_error", 0).put("error_msg", "");
    }

    private static boolean contains(JSONArray array, Object value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.get(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
