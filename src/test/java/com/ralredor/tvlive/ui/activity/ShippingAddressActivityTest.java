package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.preference.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShippingAddressActivityTest {

    /** The address form refuses a bad phone and a missing region; a region picked from the list completes it. */
    @Test
    public void addressIsSavedOnlyWhenComplete() throws Exception {
        ShippingAddressActivity page = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.nameEdit)).setText("周");
        EditText phone = page.findViewById(R.id.phoneEdit);
        phone.setText("12345");
        page.findViewById(R.id.btn).performClick();
        assertEquals("收货人手机号码不合法！", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001");
        ((EditText) page.findViewById(R.id.addressEdit)).setText("3号");
        page.findViewById(R.id.btn).performClick();
        assertEquals("收货地址不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        TextView region = page.findViewById(R.id.address_tv);
        assertTrue(AccountSession.await(() -> {
            region.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }));
        Dialog picker = ShadowDialog.getLatestDialog();
        findText(picker.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市北京市东城区", region.getText().toString());

        page.findViewById(R.id.btn).performClick();
        assertTrue(page.isFinishing());
        assertEquals(PayshopOrderListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        PreferenceStore prefs = PreferenceStore.getInstance();
        assertEquals("13800000001", prefs.getString("Key_Pay_Vip_Phone"));
        assertEquals(region.getText().toString(), prefs.getString("Key_Pay_Vip_Address"));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
