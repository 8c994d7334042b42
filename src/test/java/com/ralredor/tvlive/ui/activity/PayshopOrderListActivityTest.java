package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayshopOrderListActivityTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/shop"));
        AccountSession.signIn("13800000001", "246810");
    }

    @After
    public void stopServer() {
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    /**
     * The order list holds the user's paid orders only; an order without an address asks for one,
     * and the saved address goes to the server for that order.
     */
    @Test
    public void paidOrderTakesTheSavedShippingAddress() throws Exception {
        JsonObject paid = order("t-paid", "20001", "paid");
        server.kept("orders").add(paid);
        server.kept("orders").add(order("t-open", "20001", "unpaid"));
        server.kept("orders").add(order("t-other", "20002", "paid"));

        PayshopOrderListActivity page = Robolectric.buildActivity(PayshopOrderListActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.payshop_order_rv);
        assertTrue(AccountSession.await(() -> list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1200);
        TextView state = list.getChildAt(0).findViewById(R.id.btn_order_state);
        assertEquals("完善收货地址", state.getText().toString());

        list.getChildAt(0).findViewById(R.id.btn_order_state).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ShippingAddressActivity.class.getName(), next.getComponent().getClassName());

        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.putString("Key_Pay_Vip_Name", "周");
        prefs.putString("Key_Pay_Vip_Phone", "13800000001");
        prefs.putString("Key_Pay_Vip_Address", "北京市朝阳区");
        prefs.putString("Key_Pay_Vip_Num", "3号");
        list.getChildAt(0).findViewById(R.id.btn_order_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView ok = dialog.findViewById(R.id.payshop_order_dialog_ok);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertTrue(AccountSession.await(() -> "北京市朝阳区3号".equals(paid.has("recAddr") ? paid.get("recAddr").getAsString() : "")));
        assertTrue(AccountSession.await(() -> list.getChildCount() == 1
                && "已完善".equals(((TextView) list.getChildAt(0).findViewById(R.id.btn_order_state)).getText().toString())));
    }

    private static JsonObject order(String ticket, String userid, String state) {
        JsonObject order = new JsonObject();
        order.addProperty("ticket", ticket);
        order.addProperty("userid", userid);
        order.addProperty("productCode", "vip_month");
        order.addProperty("name", "月度会员");
        order.addProperty("price", 1500);
        order.addProperty("state", state);
        order.addProperty("ctime", 1700000000000L);
        return order;
    }
}
