/*
 * Robolectric tests that play skill settings, orders and payments on the app's screens against the
 * backend server, then read its SkillStore to check what was kept. Sellers are made by the seller
 * helper, which logs in and creates an open 唱歌 service at 20 straight in the store; the buyer's
 * login then switches the app's session, and a later phoneLogin with a known phone switches it
 * back. Orders are placed either through the screens or in the store, and pay marks one paid by
 * reflection. Row, dialog and await helpers scroll lists, tap rows and spin the main looper until
 * a backend answer shows.
 */
package com.syvirio.yuemao.business.user.skill;

import static com.syvirio.yuemao.ScreenTestSupport.launch;
import static com.syvirio.yuemao.ScreenTestSupport.openFromMyTab;
import static com.syvirio.yuemao.ScreenTestSupport.opened;
import static com.syvirio.yuemao.ScreenTestSupport.tap;
import static com.syvirio.yuemao.ScreenTestSupport.tapIn;
import static com.syvirio.yuemao.ScreenTestSupport.text;
import static com.syvirio.yuemao.ScreenTestSupport.textIn;
import static com.syvirio.yuemao.backend.BackendTestSupport.await;
import static com.syvirio.yuemao.backend.BackendTestSupport.phoneLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.backend.BackendServer;
import com.syvirio.yuemao.backend.SkillStore;
import com.syvirio.yuemao.business.message.ui.ChatActivity;
import com.syvirio.yuemao.business.pay.entity.PaymentCreateModel;
import com.syvirio.yuemao.business.pay.entity.WxPaymentCreateModel;
import com.syvirio.yuemao.business.pay.model.PaymentCtrl;
import com.syvirio.yuemao.business.user.home.ui.activity.UserHomeActivity;
import com.syvirio.yuemao.business.user.skill.entity.SkillOrderModel;
import com.syvirio.yuemao.business.user.skill.model.SkillCtrl;
import com.syvirio.yuemao.business.user.skill.ui.activity.SkillOrderListActivity;
import com.syvirio.yuemao.business.user.skill.ui.activity.SkillSettingActivity;
import com.syvirio.yuemao.common.widget.wheel.WheelView;
import com.syvirio.yuemao.mechanism.router.Router;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import rx.observers.TestSubscriber;

/** The skill, order and payment jobs that go through the backend, played from the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class SkillOrderJobsTest {
    /** 唱歌 in home.json's catalogue: 10, 20, 30 or 50 元 a 首. */
    private static final int SINGING = 2;
    /**
     * Read to check what the screens saved, and written to set up services, orders and status
     * changes from the other side.
     */
    private final SkillStore skills = BackendServer.start().skills();

    /**
     * The field initializer calls BackendServer.start(), which throws Exception, so every
     * constructor must declare it.
     */
    public SkillOrderJobsTest() throws Exception {
    }

    @Test
    public void sellerSetsUpASkillChangesItAndHomeShowsIt() throws Exception {
        UserModel seller = phoneLogin("13900000101", "歌手乙");
        RecyclerView list = skillList(openFromMyTab(R.id.lay_set_skill, SkillSettingActivity.class));
        // Five skill rows, with 唱歌 at position 1 reading 未开通 while the seller has no service for
        // it.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("唱歌", textIn(row(list, 1), R.id.txt_skill_name));
        assertEquals("未开通", textIn(row(list, 1), R.id.txt_status_msg));

        Dialog dialog = tapRow(list, 1);
        // the mistake: opening the skill with no tag picked
        tapIn(dialog, R.id.tv_commit);
        // The toast names the tag rule, and nothing reaches the store: the seller still has no
        // open service.
        assertEquals("至少选择1个标签", ShadowToast.getTextOfLatestToast());
        assertEquals(0, skills.openServices(seller.uid).length());
        // Tag rows 0 and 3 give the tags that tagNames joins as 流行 粤语; price row 1 of 10, 20, 30,
        // 50 gives 20.
        tapRow(recycler(dialog, R.id.rv_tag), 0);
        tapRow(recycler(dialog, R.id.rv_tag), 3);
        tapRow(recycler(dialog, R.id.rv_price), 1);
        tapIn(dialog, R.id.tv_commit);
        // list is assigned again further down, so the lambdas read this effectively final copy
        // instead.
        RecyclerView shown = list;
        await(() -> "接单中".equals(textIn(row(shown, 1), R.id.txt_status_msg)));
        // Once the row reads 接单中 the store holds one open service, the one just set up.
        JSONObject service = skills.openServices(seller.uid).getJSONObject(0);
        assertEquals(20, service.getInt("price"));
        assertEquals("流行 粤语", tagNames(service));

        // the home list and the seller's home page show the open service
        Activity home = openFromHomeList("歌手乙");
        home.finish();

        // changed: closed, at 30
        dialog = tapRow(list, 1);
        ToggleButton open = (ToggleButton) dialog.findViewById(R.id.togglebtn_open);
        // The toggle is marked pressed before the click, as a finger on it would leave it, then
        // clicked to turn the service off.
        open.setPressed(true);
        open.performClick();
        // Price row 2 gives 30.
        tapRow(recycler(dialog, R.id.rv_price), 2);
        tapIn(dialog, R.id.tv_commit);
        await(() -> "已关闭".equals(textIn(row(shown, 1), R.id.txt_status_msg)));

        // reopened, the screen shows what was kept; the home list no longer shows the seller
        list = skillList(openFromMyTab(R.id.lay_set_skill, SkillSettingActivity.class));
        assertEquals("已关闭", textIn(row(list, 1), R.id.txt_status_msg));
        JSONObject singing = skills.settings(seller.uid).getJSONArray("user_skill_list_all").getJSONObject(1);
        assertEquals(30, singing.getInt("price"));
        assertEquals(0, skills.openServices(seller.uid).length());
        assertFalse(providerNicks().contains("歌手乙"));
    }

    @Test
    public void voiceNotifyAndServiceTimeAreKept() throws Exception {
        UserModel seller = phoneLogin("13900000102", "设置丙");
        Activity screen = openFromMyTab(R.id.lay_set_skill, SkillSettingActivity.class);
        skillList(screen);
        // The service time the screen shows before any change.
        assertEquals("09:00 - 22:00", text(screen, R.id.txt_service_time));
        ToggleButton voice = (ToggleButton) screen.findViewById(R.id.togglebtn_voice_notification);
        assertFalse(voice.isChecked());
        voice.setPressed(true);
        voice.performClick();
        // The store's is_voice_notify turning 1 shows the toggle's change was sent.
        await(() -> skills.config(seller.uid).getInt("is_voice_notify") == 1);

        tap(screen, R.id.txt_service_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_time_from)).setCurrentItem(12);
        ((WheelView) picker.findViewById(R.id.wv_time_to)).setCurrentItem(23);
        tapIn(picker, R.id.tv_ok);
        await(() -> "12:00".equals(skills.config(seller.uid).getString("service_time_from")));

        Activity reopened = openFromMyTab(R.id.lay_set_skill, SkillSettingActivity.class);
        skillList(reopened);
        assertEquals("12:00 - 24:00", text(reopened, R.id.txt_service_time));
        assertTrue(((ToggleButton) reopened.findViewById(R.id.togglebtn_voice_notification)).isChecked());
    }

    @Test
    public void buyerOrdersFromTheHomePageAndBothListsShowIt() throws Exception {
        UserModel seller = seller("13900000103", "卖家丁");
        UserModel buyer = phoneLogin("13900000104", "买家戊");
        Activity home = openFromHomeList("卖家丁");
        tap(home, R.id.btn_placeorder);
        Dialog order = ShadowDialog.getLatestDialog();
        // a count from the order-number list: 1, 2, 5, 10, 520
        tapRow(recycler(order, R.id.recycler_num), 2);
        // Row 2 of that list is 5, and 5 at 20 each gives the 100元 total.
        assertEquals("合计：100元", text(order, R.id.txt_total_price));
        tapIn(order, R.id.btn_commit);
        // the payment dialog follows the placed order
        await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txt_amount) != null);
        JSONObject kept = buyerOrders(buyer.uid).getJSONObject(0);
        assertEquals(seller.uid, kept.getInt("to_uid"));
        assertEquals(5, kept.getInt("num"));
        assertEquals(100, kept.getInt("amount"));
        // 2000 is the status a new order holds; it stays until pay changes it.
        assertEquals(2000, kept.getInt("order_status"));

        // pay: WeChat is not installed here; then from the placed orders, Alipay answers unpaid
        Dialog payment = ShadowDialog.getLatestDialog();
        assertEquals("合计：100元", text(payment, R.id.txt_amount));
        // Committing the payment dialog with its first choice ends in the 没有安装微信客户端 toast, and the
        // order is left unpaid in the placed list with a 支付 button.
        tapIn(payment, R.id.btn_commit);
        await(() -> "没有安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        View placed = orderRow(openFromMyTab(R.id.lay_send_order_list, SkillOrderListActivity.class));
        assertEquals("卖家丁", textIn(placed, R.id.txt_user_name));
        assertEquals("唱歌 × 5", textIn(placed, R.id.txt_skill_name));
        assertEquals("支付", textIn(placed, R.id.btn_commit));
        tapIn(placed, R.id.btn_commit);
        tapIn(ShadowDialog.getLatestDialog(), R.id.img_select_alipay);
        tapIn(ShadowDialog.getLatestDialog(), R.id.btn_commit);
        // Choosing Alipay and committing ends in 支付已取消; the store then keeps a payment with manner
        // alipay while the order stays at status 2000 with pay_status 1.
        await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        int orderId = kept.getInt("order_id");
        assertEquals("alipay", skills.payments(orderId).get(0).getString("manner"));
        assertEquals(2000, skills.order(orderId).getInt("order_status"));
        assertEquals(1, skills.order(orderId).getInt("pay_status"));

        // Logging the seller's phone in again switches the app back; the received list shows the
        // buyer and 待支付.
        phoneLogin("13900000103", "卖家丁");
        View received = orderRow(openFromMyTab(R.id.lay_receive_order_list, SkillOrderListActivity.class));
        assertEquals("买家戊", textIn(received, R.id.txt_user_name));
        assertEquals("待支付", textIn(received, R.id.txt_order_status_desc));
    }

    @Test
    public void statusButtonsOnBothSidesChangeTheOrder() throws Exception {
        UserModel seller = seller("13900000105", "卖家己");
        UserModel buyer = phoneLogin("13900000106", "买家庚");
        // An order of 1 from the buyer, already marked paid, so the seller's first button acts on
        // a paid order.
        int orderId = paidOrder(buyer, seller, 1);

        phoneLogin("13900000105", "卖家己");
        Activity received = openFromMyTab(R.id.lay_receive_order_list, SkillOrderListActivity.class);
        tapIn(orderRow(received), R.id.btn_commit);
        // The seller's button moves the order to 2021 in the store, then the row's status reads
        // 进行中.
        await(() -> skills.order(orderId).getInt("order_status") == 2021);
        await(() -> "进行中".equals(textIn(orderRow(received), R.id.txt_order_status_desc)));

        phoneLogin("13900000106", "买家庚");
        Activity placed = openFromMyTab(R.id.lay_send_order_list, SkillOrderListActivity.class);
        assertEquals("完成订单", textIn(orderRow(placed), R.id.btn_commit));
        tapIn(orderRow(placed), R.id.btn_commit);
        // The buyer's 完成订单 asks for confirmation; its right button confirms, and the store moves
        // the order to 2041.
        tapIn(ShadowDialog.getLatestDialog(), R.id.btn_dialog_right);
        await(() -> skills.order(orderId).getInt("order_status") == 2041);
        await(() -> "已完成".equals(textIn(orderRow(placed), R.id.txt_order_status_desc)));

        phoneLogin("13900000105", "卖家己");
        View row = orderRow(openFromMyTab(R.id.lay_receive_order_list, SkillOrderListActivity.class));
        assertEquals("已完成", textIn(row, R.id.txt_order_status_desc));
        // the seller's My tab counts the completed order
        Activity main = launch();
        tap(main, R.id.main_tab_my);
        // txt_total_order reads 1 on the seller's My tab once the order is completed.
        await(() -> "1".equals(text(main, R.id.txt_total_order)));
    }

    @Test
    public void aButtonForAStatusThatChangedMeanwhileShowsTheMessage() throws Exception {
        UserModel seller = seller("13900000107", "卖家辛");
        UserModel buyer = phoneLogin("13900000108", "买家壬");
        int orderId = paidOrder(buyer, seller, 2);

        phoneLogin("13900000107", "卖家辛");
        Activity received = openFromMyTab(R.id.lay_receive_order_list, SkillOrderListActivity.class);
        View row = orderRow(received);
        // the buyer asks to cancel while the seller's list still offers to confirm
        assertEquals(0, skills.changeStatus(buyer.uid, SkillStore.BUYER, seller.uid, orderId, 5).getInt("dm_error"));
        tapIn(row, R.id.btn_commit);
        await(() -> "订单申请取消中，不能进行这项操作".equals(ShadowToast.getTextOfLatestToast()));
        // The seller's tap is refused with the toast, and the order keeps 2051, the status the
        // buyer's request left.
        assertEquals(2051, skills.order(orderId).getInt("order_status"));
    }

    @Test
    public void chatOrderTipPlacesAnOrderAndOffersEachSidesButton() throws Exception {
        UserModel seller = seller("13900000109", "卖家癸");
        UserModel buyer = phoneLogin("13900000110", "买家子");
        Activity home = openFromHomeList("卖家癸");
        tap(home, R.id.btn_message);
        // With no order between the two yet, the tip's button reads 下单.
        View tip = orderTip(opened(ChatActivity.class), "下单");
        tapIn(tip, R.id.tv_commit);
        tapIn(ShadowDialog.getLatestDialog(), R.id.btn_commit);
        // The tip's button turns to 支付 once the order exists; its amount 20 is one 唱歌 at 20.
        await(() -> "支付".equals(textIn(tip, R.id.tv_commit)));
        int orderId = buyerOrders(buyer.uid).getJSONObject(0).getInt("order_id");
        assertEquals(20, skills.order(orderId).getInt("amount"));
        assertEquals("唱歌 × 1", textIn(tip, R.id.tv_skill_name));
        // Paid, so the seller's tip can offer 确认订单.
        pay(orderId);

        phoneLogin("13900000109", "卖家癸");
        Router.openChatFromUser(launch(), buyer);
        View sellerTip = orderTip(opened(ChatActivity.class), "确认订单");
        tapIn(sellerTip, R.id.tv_commit);
        // The seller's confirm turns the tip's button to 进行中.
        await(() -> "进行中".equals(textIn(sellerTip, R.id.tv_commit)));

        phoneLogin("13900000110", "买家子");
        Router.openChatFromUser(launch(), seller);
        View buyerTip = orderTip(opened(ChatActivity.class), "完成订单");
        tapIn(buyerTip, R.id.tv_commit);
        tapIn(ShadowDialog.getLatestDialog(), R.id.btn_dialog_right);
        await(() -> skills.order(orderId).getInt("order_status") == 2041);
        // with the order completed, the tip offers the seller's services again
        await(() -> "下单".equals(textIn(buyerTip, R.id.tv_commit)));
    }

    @Test
    public void ordersTheBackendRefusesShowItsMessage() throws Exception {
        UserModel seller = seller("13900000111", "卖家丑");
        UserModel buyer = phoneLogin("13900000112", "买家寅");
        Activity home = openFromHomeList("卖家丑");
        // the seller closes the service while the buyer has the page open
        int serviceId = skills.settings(seller.uid).getJSONArray("user_skill_list_all").getJSONObject(1).getInt("service_id");
        skills.updateService(seller.uid, service(20).put("service_id", serviceId).put("is_open", 0));
        tap(home, R.id.btn_placeorder);
        tapIn(ShadowDialog.getLatestDialog(), R.id.btn_commit);
        await(() -> "对方已暂停接这项服务的订单".equals(ShadowToast.getTextOfLatestToast()));
        // The backend refused, the toast shows its message, and no order is kept for the buyer.
        assertEquals(0, buyerOrders(buyer.uid).length());

        // nor can anyone order from himself
        phoneLogin("13900000111", "卖家丑");
        AtomicReference<String> refused = new AtomicReference<>();
        // The request goes straight through SkillCtrl with the seller logged in; the callback
        // keeps either the refusal message or the word placed, so the wait ends either way and the
        // assertion tells them apart.
        SkillCtrl.createOrder(seller.uid, SINGING, serviceId, 20, 1, new HttpCallback<HttpResponse<SkillOrderModel>>() {
            @Override
            public void onSuccess(HttpResponse<SkillOrderModel> response) {
                refused.set("placed");
            }

            @Override
            public void onFail(int code, String message) {
                refused.set(message);
            }
        }).subscribe();
        await(() -> refused.get() != null);
        assertEquals("不能给自己下单", refused.get());
    }

    @Test
    public void paymentsAnswerTheSdkFieldsAndKeepTheReports() throws Exception {
        UserModel seller = seller("13900000113", "卖家卯");
        UserModel buyer = phoneLogin("13900000114", "买家辰");
        // An order of 2 at 20, so both payment requests below send the matching amount 40.
        int orderId = skills.createOrder(buyer.uid, order(seller, 2)).getInt("order_id");

        TestSubscriber<HttpResponse<WxPaymentCreateModel>> weixin = new TestSubscriber<>();
        PaymentCtrl.createWxPayment(orderId, 40).subscribe(weixin);
        WxPaymentCreateModel wx = single(weixin).getData();
        // Every WeChat field the SDK needs must be non-empty, and the report for that order is
        // answered with success.
        assertFalse(wx.order.isEmpty() || wx.prepayid.isEmpty() || wx.noncestr.isEmpty());
        TestSubscriber<HttpResponse<BaseModel>> wxReport = new TestSubscriber<>();
        PaymentCtrl.reportWeixinStatus(wx.order).subscribe(wxReport);
        assertTrue(single(wxReport).success);

        TestSubscriber<HttpResponse<PaymentCreateModel>> alipay = new TestSubscriber<>();
        PaymentCtrl.createAlipayPayment(orderId, 40).subscribe(alipay);
        PaymentCreateModel ali = single(alipay).getData();
        // The Alipay answer's data must hold its own pay order number; the report is sent in the
        // Alipay SDK's reply shape with that number as out_trade_no.
        assertTrue(ali.data.contains(ali.pay_order_no));
        TestSubscriber<HttpResponse<BaseModel>> aliReport = new TestSubscriber<>();
        PaymentCtrl.reportAlipayStatus("{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + ali.pay_order_no + "\"}}")
                .subscribe(aliReport);
        assertTrue(single(aliReport).success);

        // Payment 0 is the WeChat one and payment 1 the Alipay one, in the order they were made,
        // each with one report kept.
        assertEquals(1, skills.payments(orderId).get(0).getJSONArray("reports").length());
        assertEquals(1, skills.payments(orderId).get(1).getJSONArray("reports").length());
        // a report is kept, not taken as paid; nor is a wrong amount a payment
        assertEquals(2000, skills.order(orderId).getInt("order_status"));
        TestSubscriber<HttpResponse<PaymentCreateModel>> wrong = new TestSubscriber<>();
        PaymentCtrl.createAlipayPayment(orderId, 1).subscribe(wrong);
        // An amount of 1 for a 40 order is answered with error code 2008 rather than a payment.
        assertEquals(2008, single(wrong).getErrorCode());
    }

    // --- helpers

    /** A user who offers 唱歌 at 20, open. */
    private UserModel seller(String phone, String nick) throws Exception {
        // The app stays logged in as this seller until the next phoneLogin.
        UserModel seller = phoneLogin(phone, nick);
        assertEquals(0, skills.createService(seller.uid, service(20).put("skill_id", SINGING)).getInt("dm_error"));
        return seller;
    }

    private static JSONObject service(int price) throws Exception {
        // The fields a service is created or updated with; is_open 100 is the value the helpers
        // use for an open service, and tag_list is a comma-separated string.
        return new JSONObject().put("price", price).put("price_unit", "首").put("tag_list", "pop,folk").put("is_open", 100);
    }

    private JSONObject order(UserModel seller, int num) throws Exception {
        // The order copies skill, service id and price from the seller's first open service, so it
        // matches what the seller offers.
        JSONObject service = skills.openServices(seller.uid).getJSONObject(0);
        return new JSONObject().put("to_uid", seller.uid).put("skill_id", service.getInt("skill_id"))
                .put("service_id", service.getInt("service_id")).put("price", service.getInt("price")).put("num", num);
    }

    /** An order of the buyer's, paid. */
    private int paidOrder(UserModel buyer, UserModel seller, int num) throws Exception {
        int orderId = skills.createOrder(buyer.uid, order(seller, num)).getInt("order_id");
        pay(orderId);
        return orderId;
    }

    /**
     * Marks the kept order paid, as the payment provider's notice to the real server would; no
     * payment service pays in the stand-in, so only a test sets this.
     */
    @SuppressWarnings("unchecked")
    private void pay(int orderId) throws Exception {
        // The store's private orders map is reached by reflection, and changed while holding the
        // monitor of the same SkillStore instance.
        Field orders = SkillStore.class.getDeclaredField("orders");
        orders.setAccessible(true);
        synchronized (skills) {
            ((Map<Integer, JSONObject>) orders.get(skills)).get(orderId).put("pay_status", 2).put("order_status", 2001);
        }
    }

    private JSONArray buyerOrders(int uid) throws Exception {
        // Asks the store for the uid's orders with user_type 2 and answers their order_list array.
        return skills.orders(uid, new JSONObject().put("user_type", 2)).getJSONArray("order_list");
    }

    private String providerNicks() throws Exception {
        StringBuilder nicks = new StringBuilder();
        // Each provider's nick is followed by a space, so callers check with contains.
        for (JSONObject provider : skills.providers()) {
            nicks.append(provider.getJSONObject("profile").getString("nick")).append(' ');
        }
        return nicks.toString();
    }

    private static String tagNames(JSONObject service) throws Exception {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < service.getJSONArray("tag_list").length(); i++) {
            // Tag names are joined by single spaces with none at the front, as in 流行 粤语.
            names.append(i == 0 ? "" : " ").append(service.getJSONArray("tag_list").getJSONObject(i).getString("tag_name"));
        }
        return names.toString();
    }

    /**
     * The home tab's list, and the home page of the user with the nick that a tap there opens,
     * loaded: the head, the service time and the one open service.
     */
    private static Activity openFromHomeList(String nick) throws Exception {
        RecyclerView list = (RecyclerView) launch().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Each position is scrolled into view in turn and matched by its nick.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View tile = row(list, i);
            if (nick.equals(textIn(tile, R.id.txt_nick))) {
                tile.performClick();
                Activity home = opened(UserHomeActivity.class);
                RecyclerView page = (RecyclerView) home.findViewById(R.id.home_page_recyclerview);
                await(() -> page.getAdapter() != null && page.getAdapter().getItemCount() == 3);
                return home;
            }
        }
        fail(nick + " not on the home list");
        // fail throws, so this return only satisfies the compiler.
        return null;
    }

    private static RecyclerView skillList(Activity screen) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_skillservice);
        // The content container must be shown and the list must hold at least one skill row before
        // callers read it.
        await(() -> screen.findViewById(R.id.content_container).isShown() && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static View orderRow(Activity screen) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return row(list, 0);
    }

    /** The chat screen's order tip, once its button reads the text. */
    private static View orderTip(Activity chat, String button) throws Exception {
        View tip = chat.findViewById(R.id.chatSkillOrderTip);
        // Waiting for the button text lets callers wait for a given order state, not just for the
        // tip.
        await(() -> tip.isShown() && button.equals(textIn(tip, R.id.tv_commit)));
        return tip;
    }

    /** The list's row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        // scrollToPosition only asks for a layout; the holder exists after the looper runs, which
        // await does.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the list's row at the position; answers the dialog shown last. */
    private static Dialog tapRow(RecyclerView list, int position) throws Exception {
        assertTrue(row(list, position).performClick());
        // Idling runs the click's work, so the dialog it opens exists before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static RecyclerView recycler(Dialog dialog, int id) {
        return (RecyclerView) dialog.findViewById(id);
    }

    private static <T extends BaseModel> HttpResponse<T> single(TestSubscriber<HttpResponse<T>> subscriber) throws Exception {
        // Waits for the first answer of the request and hands it back; the tests then check its
        // data, success flag or error code.
        await(() -> !subscriber.getOnNextEvents().isEmpty());
        return subscriber.getOnNextEvents().get(0);
    }
}
