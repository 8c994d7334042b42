/*
 * Collects a recipient's name, phone, region and detailed address for a shipping form, prefilling
 * the fields from PreferenceStore and saving them back. initViews sets up the status bar and
 * toolbar, fills the fields from stored keys, wires the submit button and then calls loadAreaData.
 * loadAreaData parses a bundled JSON asset into a DsjAreaEntity on a background scheduler.
 * onPickerClick opens a three-level options picker over that entity once it exists, and a
 * selection joins province, city and area into selectedAddress and stores it at once. The submit
 * handler checks the fields in order, stores name, phone and detail, opens the next screen and
 * finishes.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.entity.DsjAreaEntity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class ShippingAddressActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    Toolbar mTool;
    @BindView(R.id.nameEdit)
    AppCompatEditText nameEdit;
    @BindView(R.id.phoneEdit)
    AppCompatEditText phoneEdit;
    @BindView(R.id.addressEdit)
    AppCompatEditText addressEdit;
    @BindView(R.id.btn)
    AppCompatTextView mBtn;

    @BindView(R.id.address_tv)
    AppCompatTextView mAddressTv;

    /**
     * Region text chosen in the picker or restored from the stored address key; the submit check
     * reads this field rather than the text view.
     */
    private String selectedAddress = null;

    /**
     * Stays null until the background load assigns it, and onPickerClick returns early while it is
     * null; a failed parse leaves it null because loadAreaData runs only from initViews.
     */
    private DsjAreaEntity areaEntity = null;
    /**
     * The picker currently built, if any; it is set back to null after each dismissal so the next
     * click builds a fresh one.
     */
    private OptionsPickerView pickerView = null;

    //异步加载数据
    private void loadAreaData() {
        // The emitter never receives onNext or onComplete; the only effect is the assignment to
        // areaEntity, and the empty subscribe() exists just to start the work.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    DsjAreaEntity data = new DsjAreaEntity();
                    // readAssetFile returns an empty string when reading fails, and parsing that
                    // as a JSONArray throws, so the catch below leaves areaEntity unset.
                    JSONArray jsonArray = new JSONArray(readAssetFile(ShippingAddressActivity.this, "shippingaddress.json"));
                    if(jsonArray.length() > 0) {
                        Gson gson = new Gson();
                        // Each element is re-serialised and mapped by Gson to a DsjProvince in
                        // file order, so picker index options1 equals the array index.
                        for(int i=0; i<jsonArray.length(); i++)
                            data.getProvinces().add(gson.fromJson(jsonArray.optJSONObject(i).toString(), DsjAreaEntity.DsjProvince.class));
                    }
                    // initAreas runs after every province has been added, and the entity is
                    // assigned to areaEntity only after it returns.
                    data.initAreas();
                    areaEntity = data;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).compose(RxSchedulers.applyBackground()).subscribe();
    }

    /**
     * Joins the lines with no separator, so line breaks are dropped; after an IOException it
     * returns whatever was read so far, possibly an empty string.
     */
    public String readAssetFile(Context context, String fileName) {
        StringBuilder returnString = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                returnString.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return returnString.toString();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar immersionBar = ImmersionBar.with(this)
                .statusBarView(2131298879);
        // Dark status-bar icons are only requested when the device reports support for them.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true, 0.2F);
        }
        immersionBar.init();


        setSupportActionBar(mTool);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTool.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mTool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Restores the last saved entries; the region is read with an empty-string default and
        // shown in mAddressTv.
        PreferenceStore store = PreferenceStore.getInstance();
        nameEdit.setText(store.getString("Key_Pay_Vip_Name"));
        phoneEdit.setText(store.getString("Key_Pay_Vip_Phone"));
        selectedAddress = store.getStringOr("Key_Pay_Vip_Address", "");
        mAddressTv.setText(selectedAddress);
        addressEdit.setText(store.getString("Key_Pay_Vip_Num"));

        // Checks run in order: name present, phone present, phone format, region, detail. The
        // first failure shows a toast and stops, so nothing is stored unless every check passes.
        // The region is not stored here because onPickerClick already stored it when it was
        // picked.
        mBtn.setOnClickListener((v) -> {

            if (nameEdit.getText() == null || TextUtils.isEmpty(nameEdit.getText().toString())) {
                ToastUtil.show("收货人姓名不能为空！");
                return;
            }

            if (phoneEdit.getText() == null || TextUtils.isEmpty(phoneEdit.getText().toString())) {
                ToastUtil.show("收货人手机号码不能为空！");
                return;
            }
            String mobileNumber = phoneEdit.getText().toString();
            if (!DeviceInfoUtil.isMobileNumber(mobileNumber)) {
                ToastUtil.show("收货人手机号码不合法！");
                return;
            }

            if(TextUtils.isEmpty(selectedAddress)) {
                ToastUtil.show("收货地址不能为空！");
                return;
            }

            if (addressEdit.getText() == null || TextUtils.isEmpty(addressEdit.getText().toString())) {
                ToastUtil.show("详细地址不能为空！");
                return;
            }
            String address = addressEdit.getText().toString();

            PreferenceStore store1 = PreferenceStore.getInstance();
            store1.putString("Key_Pay_Vip_Name", nameEdit.getText().toString());
            store1.putString("Key_Pay_Vip_Phone", mobileNumber);
            store1.putString("Key_Pay_Vip_Num", address);

            IntentHelper.gpPayshopList(this);
            finish();
        });

        loadAreaData();
    }

    /**
     * Clears and drops the area data so that a later onPickerClick returns early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(areaEntity != null)
            areaEntity.clear();

        areaEntity = null;
    }

    /**
     * Does nothing until area data has loaded. If a picker exists and isShowing() returns true,
     * dismiss() is called, the picker is dropped and no new one is built.
     */
    public void onPickerClick(View v) {
        // The keyboard is hidden before the loaded-data check, so it closes even when no picker
        // opens.
        DeviceInfoUtil.clearFocusAndHideInput(addressEdit);
        if(areaEntity == null)
            return;

        if(pickerView != null && pickerView.isShowing()) {
            pickerView.dismiss();
            pickerView = null;
            return;
        }

        try {

            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3, View v) {
                    try {
                        // Each level falls back to an empty string when its list is empty. For
                        // example, provinces [A], cities [[B]] and areas [[[]]] give A + B + "" =
                        // "AB". An out-of-range index throws, is logged, and the selection is
                        // ignored.
                        String province = areaEntity.getProvinces().size() > 0 ? areaEntity.getProvinces().get(options1).getName(): "";
                        String city = areaEntity.getCities().size() > 0 && areaEntity.getCities().get(options1).size() > 0 ?
                                areaEntity.getCities().get(options1).get(option2) : "";
                        String area = areaEntity.getAreas().size() > 0 && areaEntity.getAreas().get(options1).size() > 0
                                && areaEntity.getAreas().get(options1).get(option2).size() > 0 ?
                                areaEntity.getAreas().get(options1).get(option2).get(option3) : "";

                        // The parts are joined with no separator.
                        selectedAddress = province + city + area;
                        PreferenceStore.getInstance().putString("Key_Pay_Vip_Address", selectedAddress);
                        mAddressTv.setText(selectedAddress);
                        pickerView.dismiss();
                        pickerView = null;
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                }
            });

            // picker title, colours and text size
            builder.setTitleText("收货区县地址选择");
            builder.g(-11170756);
            builder.e(-11170756);
            builder.b(-6710887);
            builder.d(-1776412);
            builder.f(-16777216);
            builder.c(18);

            pickerView = builder.build();

            // The three lists are parallel: cities are indexed by province, and areas by province
            // and then city, matching the lookups in the select listener.
            pickerView.setPicker(areaEntity.getProvinces(), areaEntity.getCities(), areaEntity.getAreas());
            pickerView.show();
        } catch(Exception e) {
            LogUtil.i(e);
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_shipping_address;
    }

}
