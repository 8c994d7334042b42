package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.P6Session;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.manager.ProductHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import com.google.gson.JsonObject;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayShopActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/p7"));
    }

    @After
    public void stopServer() {
        LoginUserManager.getInstance().clearLoginState();
        ProductHolder.getInstance().clearInstance();
        server.close();
    }

    /** The member shop lists the server's products with their prices; paying cash goes nowhere without WeChat. */
    @Test
    public void shopShowsServerProductsAndACashPurchaseStaysUnpaid() throws Exception {
        P6Session.signIn("13800000001", "246810");
        PayShopActivity activity = Robolectric.buildActivity(PayShopActivity.class).setup().get();
        TextView buy = activity.findViewById(R.id.buy_btn);
        assertTrue(P6Session.await(() -> ProductHolder.getInstance().getProducts().size() == 2));
        assertEquals("立即支付1500金币", buy.getText().toString());

        RecyclerView list = activity.findViewById(R.id.rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 600);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("立即支付3元", buy.getText().toString());

        buy.performClick();
        P6Session.settle(300);
        assertEquals("没有安装微信,请先安装", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.kept("orders").size());
        assertFalse(LoginUserManager.getInstance().isVip());
    }

    /** A coin product takes the price shown and confirmed; once the coins don't reach it, it is refused. */
    @Test
    public void coinExchangeTakesThePriceShown() throws Exception {
        JsonObject user = StubServer.find(server.kept("users"), "userid", "20001");
        user.addProperty("totalCoin", 2000);
        P6Session.signIn("13800000001", "246810");
        PayShopActivity activity = Robolectric.buildActivity(PayShopActivity.class).setup().get();
        TextView buy = activity.findViewById(R.id.buy_btn);
        assertTrue(P6Session.await(() -> ProductHolder.getInstance().getProducts().size() == 2));
        P6Session.settle(300);
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您是否确认使用1500金币兑换月度会员", ((TextView) confirm.findViewById(R.id.normal_msg_text)).getText().toString());
        confirm.findViewById(R.id.btn_normal_positive).performClick();
        assertTrue(P6Session.await(() -> ShadowDialog.getLatestDialog() != confirm));
        assertEquals("兑换成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange_tip)).getText().toString());
        assertEquals(500, user.get("totalCoin").getAsInt());

        P6Session.settle(300);
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btn_normal_positive).performClick();
        assertTrue(P6Session.await(() -> ShadowDialog.getLatestDialog() != again));
        assertEquals(500, user.get("totalCoin").getAsInt());
    }

    /** 金币明细 opens the order list and 兑换 the VIP-code page. */
    @Test
    public void coinDetailsAndExchangeOpenTheirPages() throws Exception {
        P6Session.signIn("13800000001", "246810");
        PayShopActivity activity = Robolectric.buildActivity(PayShopActivity.class).setup().get();
        TextView details = activity.findViewById(R.id.btn_coin_details);
        assertEquals("金币明细", details.getText().toString());
        details.performClick();
        assertEquals(PayshopOrderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        TextView exchange = activity.findViewById(R.id.zoom_exchange_gift1);
        assertEquals("兑换", exchange.getText().toString());
        exchange.performClick();
        assertEquals(ExchangeVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A benefit whose end the server puts in the past shows as expired, not as a date. */
    @Test
    public void benefitEndedOnTheServerShowsAsExpired() throws Exception {
        StubServer.find(server.kept("users"), "userid", "20002").addProperty("adEquityTime", 1600000000000L);
        P6Session.signIn("13900000002", "135790");
        LoginUserManager.getInstance().refreshUserInfo();
        assertTrue(P6Session.await(() -> PreferenceStore.getInstance().getLong("KEY_CLOSE_AD_OVER_TIME", 0) != 0));
        PayShopActivity activity = Robolectric.buildActivity(PayShopActivity.class).setup().get();
        TextView date = activity.findViewById(R.id.user_date_tv);
        assertTrue(P6Session.await(() -> "权益已过期".equals(date.getText().toString())));
        assertFalse(LoginUserManager.getInstance().isVip());
    }

    /** Without a signed-in user the shop closes at once. */
    @Test
    public void shopRefusesASignedOutUser() {
        PayShopActivity activity = Robolectric.buildActivity(PayShopActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("请登录后重新打开页面", ShadowToast.getTextOfLatestToast());
    }
}
