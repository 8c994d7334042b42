package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ProductData;
import com.ralredor.tvlive.entity.event.PayOrderEvent;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.manager.ProductHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayShopBindPhoneActivityTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/shop"));
        AccountSession.signIn("13800000001", "246810");
    }

    @After
    public void stopServer() {
        EventBus.getDefault().removeAllStickyEvents();
        ProductHolder.getInstance().clearInstance();
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    /**
     * An order needs a valid phone; once made it goes to the shop's WeChat payment, which never pays
     * here: the server keeps it unpaid, and WeChat's "cancelled" answer cancels it there.
     */
    @Test
    public void phoneOrderStaysUnpaidAndIsCancelledWithThePayment() throws Exception {
        ProductData product = new ProductData();
        product.setCode("adfree_7");
        product.setName("7天免广告");
        product.setCateType(10);
        product.setPackageType(4);
        product.setPrice(300);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntentHelper.goPayShopBind(from, product, "0", "", "立即支付3元");
        PayShopBindPhoneActivity bind = Robolectric.buildActivity(PayShopBindPhoneActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        EditText phone = bind.findViewById(R.id.phone_edit);

        phone.setText("12345");
        bind.findViewById(R.id.btn).performClick();
        AccountSession.settle(200);
        assertEquals("收货人手机号码不合法！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.kept("orders").size());

        phone.setText("13800000001");
        bind.findViewById(R.id.btn).performClick();
        assertTrue(AccountSession.await(() -> bind.isFinishing()));
        JsonObject order = server.kept("orders").get(0).getAsJsonObject();
        assertEquals("adfree_7", order.get("productCode").getAsString());

        Robolectric.buildActivity(PayShopActivity.class).setup();
        EventBus.getDefault().postSticky(new PayOrderEvent(false));
        AccountSession.settle(500);
        assertEquals("unpaid", order.get("state").getAsString());
        assertNotNull(EventBus.getDefault().getStickyEvent(PayOrderEvent.class));
        assertFalse(LoginUserManager.getInstance().isVip());

        EventBus.getDefault().postSticky(new PayOrderEvent(true));
        assertTrue(AccountSession.await(() -> "cancelled".equals(order.get("state").getAsString())));
    }
}
