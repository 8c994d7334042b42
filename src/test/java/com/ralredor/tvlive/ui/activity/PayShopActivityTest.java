package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.manager.ProductHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;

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
        server = StubServer.start(new File("src/test/resources/server/shop"));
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
        // A user without coupons, so no coupon that loads late lowers the price shown.
        AccountSession.signIn("13900000002", "135790");
        PayShopActivity activity = Robolectric.buildActivity(PayShopActivity.class).setup().get();
        TextView buy = activity.findViewById(R.id.buy_btn);
        assertTrue(AccountSession.await(() -> ProductHolder.getInstance().getProducts().size() == 2));
        assertEquals("立即支付1500金币", buy.getText().toString());

        RecyclerView list = activity.findViewById(R.id.rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 600);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("立即支付3元", buy.getText().toString());

        buy.performClick();
        AccountSession.settle(300);
        assertEquals("没有安装微信,请先安装", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.kept("orders").size());
        assertFalse(LoginUserManager.getInstance().isVip());
    }

    /** A coin product takes the price shown and confirmed; once the coins don't reach it, it is refused. */
    @Test
    public void coinExchangeTakesThePriceShown() throws Exception {
        JsonObject user = StubServer.find(server.kept("users"), "userid", "20001");
        user.addProperty("totalCoin", 2000);
        AccountSession.signIn("13800000001", "246810");
        PayShopActivity activity = Robolectric.buildActivity(PayShopActivity.class).setup().get();
        TextView buy = activity.findViewById(R.id.buy_btn);
        assertTrue(AccountSession.await(() -> ProductHolder.getInstance().getProducts().size() == 2));
        AccountSession.settle(300);
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您是否确认使用1500金币兑换月度会员", ((TextView) confirm.findViewById(R.id.normal_msg_text)).getText().toString());
        confirm.findViewById(R.id.btn_normal_positive).performClick();
        assertTrue(AccountSession.await(() -> ShadowDialog.getLatestDialog() != confirm));
        assertEquals("兑换成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange_tip)).getText().toString());
        assertEquals(500, user.get("totalCoin").getAsInt());

        AccountSession.settle(300);
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btn_normal_positive).performClick();
        assertTrue(AccountSession.await(() -> ShadowDialog.getLatestDialog() != again));
        assertEquals(500, user.get("totalCoin").getAsInt());
    }

    /** 金币明细 opens the order list and 兑换 the VIP-code page. */
    @Test
    public void coinDetailsAndExchangeOpenTheirPages() throws Exception {
        AccountSession.signIn("13800000001", "246810");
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

    /** 选择 lists the user's coupons; the one chosen lowers the price, and the order sent carries it. */
    @Test
    public void chosenCouponLowersTheOrderSent() throws Exception {
        AccountSession.signIn("13800000001", "246810");
        PayShopActivity activity = Robolectric.buildActivity(PayShopActivity.class).setup().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertTrue(AccountSession.await(() -> ProductHolder.getInstance().getProducts().size() == 2));
        AccountSession.settle(300);
        RecyclerView list = activity.findViewById(R.id.rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 600);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container).performClick();
        activity.findViewById(R.id.ticket_use_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OxDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof OxDialog ? (OxDialog) f : dialog;
        }
        RecyclerView tickets = dialog.getContentView().findViewById(R.id.rv_pay_tickets);
        tickets.measure(0, 0);
        tickets.layout(0, 0, 1080, 600);
        tickets.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView buy = activity.findViewById(R.id.buy_btn);
        assertEquals("立即支付1元", buy.getText().toString());

        buy.performClick();
        assertTrue(AccountSession.await(() -> server.kept("orders").size() == 1));
        assertEquals(100, server.kept("orders").get(0).getAsJsonObject().get("price").getAsInt());
    }

    /** WeChat's signing certificate: the WeChat SDK counts the app as installed only when it bears it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** A benefit whose end the server puts in the past shows as expired, not as a date. */
    @Test
    public void benefitEndedOnTheServerShowsAsExpired() throws Exception {
        StubServer.find(server.kept("users"), "userid", "20002").addProperty("adEquityTime", 1600000000000L);
        AccountSession.signIn("13900000002", "135790");
        LoginUserManager.getInstance().refreshUserInfo();
        assertTrue(AccountSession.await(() -> PreferenceStore.getInstance().getLong("KEY_CLOSE_AD_OVER_TIME", 0) != 0));
        PayShopActivity activity = Robolectric.buildActivity(PayShopActivity.class).setup().get();
        TextView date = activity.findViewById(R.id.user_date_tv);
        assertTrue(AccountSession.await(() -> "权益已过期".equals(date.getText().toString())));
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
