/*
 * A ConstraintLayout that inflates its own children and shows the saved shipping contact (name,
 * phone, address) read from PreferenceStore, or an empty tip when nothing is saved. Tapping the
 * view opens the shipping address screen through IntentHelper. The getters return the values from
 * the last loadSavedData call and are null before the first call.
 */
package com.ralredor.tvlive.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.ViewUtils;

public class PayShopLocalView extends ConstraintLayout {

    private String nameStr;
    private String phoneStr;
    private String addressStr;

    private AppCompatTextView nameView;
    private AppCompatTextView phoneView;
    private AppCompatTextView addressView;
    private AppCompatTextView emptyTipView;

    public PayShopLocalView(@NonNull Context context) {
        this(context, null);
    }

    public PayShopLocalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayShopLocalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before initViews, so the findViewById lookups
        // resolve its children.
        ViewGroup.inflate(context, 2131493756, this);
        initViews();
    }

    private void initViews() {
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        addressView = findViewById(R.id.tv_address);
        emptyTipView = findViewById(R.id.tv_empty_tip);
        setOnClickListener(v -> {
            Context context = getContext();
            // Navigation happens only when the view's context is an Activity; any other context
            // makes the click do nothing.
            if (context instanceof Activity) {
                IntentHelper.goShippingAddress((Activity) context);
            }
        });
    }

    public String getAddressStr() {
        return addressStr;
    }

    public String getNameStr() {
        return nameStr;
    }

    public String getPhoneStr() {
        return phoneStr;
    }

    /**
     * Each key defaults to "", so the three strings are never null after this call.
     */
    public void loadSavedData() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        nameStr = preferenceStore.getStringOr("Key_Pay_Vip_Name", "");
        phoneStr = preferenceStore.getStringOr("Key_Pay_Vip_Phone", "");
        addressStr = preferenceStore.getStringOr("Key_Pay_Vip_Address", "");
        // The number is appended with no separator, for example "Main St" plus "12" gives "Main
        // St12".
        addressStr += preferenceStore.getStringOr("Key_Pay_Vip_Num", "");
        // The empty tip shows only when all three are empty; otherwise all three fields are shown,
        // even ones that are empty.
        if (TextUtils.isEmpty(nameStr) && TextUtils.isEmpty(phoneStr) && TextUtils.isEmpty(addressStr)) {
            ViewUtils.showViews(emptyTipView);
            ViewUtils.hideViews(nameView, phoneView, addressView);
        } else {
            ViewUtils.hideViews(emptyTipView);
            ViewUtils.showViews(nameView, phoneView, addressView);
            nameView.setText(nameStr);
            phoneView.setText(phoneStr);
            addressView.setText(addressStr);
        }
    }
}
