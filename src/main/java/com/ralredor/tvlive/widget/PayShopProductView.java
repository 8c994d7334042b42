/*
 * Shows one shop product with its price, a cash-discount switch and a coupon picker, and starts
 * payment from it. bindProduct fills the views and then posts a run of both refresh methods. Those
 * refresh methods, the switch listener and selectTicket share selectedTicket, the switch state and
 * payAmount, and they keep the cash discount and the coupon from both being in effect. A buy click
 * checks the stored delivery details, builds a discount type and coupon id and passes them to
 * createOrder. createOrder posts the resulting order as a sticky EventBus event and closes the
 * host Activity, and its pending request is cleared on detach.
 */
package com.ralredor.tvlive.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ProductData;
import com.ralredor.tvlive.entity.ads.WxPayOrder;
import com.ralredor.tvlive.entity.cash.PayTicket;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.imagelib.ImageSource;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.cash.PayTicketUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.manager.PayTicketHolder;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayShopProductView extends LinearLayout implements View.OnClickListener {

    private AppCompatImageView productImage;
    private AppCompatTextView nameText;
    private AppCompatTextView priceText;
    private AppCompatTextView originalPriceText;
    private AppCompatTextView specialBadge;
    private LinearLayout cashDiscountLayout;
    private AppCompatTextView cashDiscountText;
    private SwitchButton cashDiscountSwitch;
    private AppCompatTextView ticketTipText;
    private LinearLayout discountLayout;
    private AppCompatTextView ticketText;
    private AppCompatTextView payButton;
    /**
     * Coupons copied from PayTicketHolder in bindProduct; when empty, the coupon row reads 无可用 and
     * a tap on it only shows a toast instead of the dialog.
     */
    private List<PayTicket> tickets = new ArrayList<>();
    /**
     * The coupon currently applied; the refresh methods set it to null whenever the cash switch is
     * on or cash beats it, so at most one discount is in effect.
     */
    private PayTicket selectedTicket;
    /**
     * Filled from PayTicketHolder.getBalance() and passed to the product's cash-discount lookups.
     */
    private int vipLevel;
    private ProductData product;
    /**
     * Amount in cents the buyer pays after the larger discount, recomputed by both refresh methods
     * and reported on buy; 0 for cateType 2 products.
     */
    private int payAmount = 0;
    /**
     * Created lazily by createOrder and cleared and dropped in onDetachedFromWindow.
     */
    private CompositeDisposable mDisposable;

    public PayShopProductView(Context context) {
        this(context, null);
    }

    public PayShopProductView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayShopProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews, which looks up its children by id.
        inflate(context, R.layout.layout_pay_shop_product_view, this);
        initViews();
    }

    private void initViews() {
        productImage = findViewById(R.id.iv_product);
        nameText = findViewById(R.id.tv_product_name);
        priceText = findViewById(R.id.tv_product_price);
        originalPriceText = findViewById(R.id.tv_product_original_price);
        specialBadge = findViewById(R.id.tv_special_discount_badge);
        cashDiscountText = findViewById(R.id.tv_cash_discount_value);
        cashDiscountSwitch = findViewById(R.id.switch_cash);
        ticketTipText = findViewById(R.id.tv_ticket_tip);
        ticketText = findViewById(R.id.tv_ticket);
        cashDiscountLayout = findViewById(R.id.ll_cash_discount);
        discountLayout = findViewById(R.id.ll_discount);
        payButton = findViewById(R.id.tv_buy);
        payButton.setOnClickListener(this);

        cashDiscountSwitch.setOnCheckedChangeListener(new SwitchButton.SwitchCheckedListener() {
            @Override
            public void onSwitchCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                // Turning cash on drops any coupon; turning it off leaves selectedTicket as it is,
                // and the refresh then decides what to show.
                if (isChecked) {
                    selectedTicket = null;
                }
                refreshCashDiscountUi();
            }
        });

        ticketText.setOnClickListener(this);
    }

    /**
     * A null product is ignored, and the refresh methods read product, so they must not run before
     * a successful bind. isCashChecked and payTicket restore the discount state to show; the
     * refresh is posted so it runs after the switch has handled setChecked.
     */
    public void bindProduct(ProductData productData, boolean isCashChecked, PayTicket payTicket) {
        if (productData == null) return;
        product = productData;
        selectedTicket = payTicket;
        vipLevel = PayTicketHolder.getInstance().getBalance();
        tickets.addAll(PayTicketHolder.getInstance().getTickets());
        if (TextUtils.isEmpty(productData.getPicUrl())) {
            productImage.setVisibility(View.GONE);
        } else {
            DeviceInfoUtil.loadImage(productImage
                    , new ImageSource(productData.getPicUrl())
                    , 0
                    , 116, 34, 0, 0);
            productImage.setVisibility(View.VISIBLE);
        }
        nameText.setText(productData.getName());
        String price = formatPrice(productData);
        priceText.getPaint().setAntiAlias(true);
        // cateType 10 gets the badge, the bundled impact.ttf font at 25sp and plain paint flags;
        // every other type gets fake bold instead.
        if (productData.getCateType() == 10) {
            specialBadge.setVisibility(View.VISIBLE);
            priceText.getPaint().setFlags(0);
            priceText.setTypeface(Typeface.createFromAsset(GlobalApplication.appContext.getAssets(), "fonts/impact.ttf"));
            priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        } else {
            specialBadge.setVisibility(View.GONE);
            priceText.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        }
        priceText.setText(price);
        originalPriceText.setText(formatOriginalPrice(productData));
        originalPriceText.getPaint().setAntiAlias(true);
        // The original price is struck through only for cateType 10.
        if (productData.getCateType() == 10)
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        else
            originalPriceText.getPaint().setFlags(0);
        cashDiscountSwitch.setChecked(isCashChecked);
        cashDiscountSwitch.post(new Runnable() {
            @Override
            public void run() {
                refreshCashDiscountUi();
                refreshTicketUi();
            }
        });
    }

    /**
     * Prices are in cents: 1999 becomes 19.99 and 1000 becomes 10, since #.## drops trailing
     * zeros; cateType 2 shows a fixed label instead of an amount.
     */
    private String formatPrice(ProductData data) {
        if (data == null) {
            return "";
        }
        if (data.getCateType() == 2) {
            return "免费兑";
        }
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(data.getPrice() * 1.0f / 100);
    }

    private String formatOriginalPrice(ProductData data) {
        if (data == null) {
            return "";
        }
        // For cateType 2 the raw price is shown with the coin unit; otherwise originalPrice in
        // cents gets a ¥ prefix, so 2990 gives ¥29.9.
        String formatString = "原价%s" + (data.getCateType() == 2 ? "金币" : "元");
        if (data.getCateType() == 2) {
            formatString = String.format(formatString, data.getPrice());
        } else {
            DecimalFormat df = new DecimalFormat("#.##");
            formatString = String.format(formatString, "¥" + df.format(data.getOriginalPrice() * 1.0f / 100));
        }
        return formatString;
    }

    /**
     * Receives a coupon chosen from outside this view; the cash switch is turned off so the coupon
     * can be the applied discount.
     */
    public void selectTicket(PayTicket ticket) {
        selectedTicket = ticket;
        if (cashDiscountSwitch.isChecked()) {
            cashDiscountSwitch.setChecked(false);
        }
        refreshTicketUi();
    }

    private void refreshCashDiscountUi() {
        cashDiscountLayout.setVisibility(product.getCateType() == 10 ? VISIBLE : GONE);
        int cashDiscount = cashDiscountSwitch.isChecked() ? product.getCashDiscount(vipLevel) : 0;
        int ticketDiscount = selectedTicket == null ? 0 : selectedTicket.getmDisCount(product);

        cashDiscountText.setText(product.getCashDiscountStr(vipLevel));

        // With the switch off, cashDiscount is 0, so a selected coupon is shown in the highlight
        // colour with its discount text.
        if (selectedTicket != null && cashDiscount <= ticketDiscount && !cashDiscountSwitch.isChecked()) {
            ticketText.setTextColor(0xFFE72A5D);
            ticketText.setText(selectedTicket.getDiscountStr(product));
        } else {
            ticketText.setTextColor(0xFF666666);
            ticketText.setText(selectedTicket == null ? "无可用" : "未选择");
        }

        // When cash wins, the coupon is dropped, so onClick later sends no ticket id.
        if (cashDiscount > ticketDiscount || cashDiscountSwitch.isChecked()) {
            selectedTicket = null;
            ticketTipText.setVisibility(INVISIBLE);
        } else {
            ticketTipText.setVisibility(selectedTicket == null ? GONE : VISIBLE);
        }

        String text;
        if (product.getCateType() == 2) {
            text = String.format("立即支付%s金币", product.getPrice());
            payAmount = 0;
        } else {
            // Only the larger discount applies: price 5000 with cash 800 and coupon 500 pays 4200,
            // shown as 42.
            int max = Math.max(cashDiscount, ticketDiscount);
            int amount = product.getPrice() - max;
            DecimalFormat df = new DecimalFormat("#.##");
            text = String.format("立即支付%s元", df.format(amount * 1.0f / 100));
            payAmount = amount;
        }
        payButton.setText(text);
    }

    private void refreshTicketUi() {
        discountLayout.setVisibility(product.getCateType() == 10 ? VISIBLE : GONE);
        int cashDiscount = cashDiscountSwitch.isChecked() ? product.getCashDiscount(vipLevel) : 0;
        // The coupon counts only while the switch is off, so with cash on only the cash discount
        // is subtracted.
        int ticketDiscount = selectedTicket != null && !cashDiscountSwitch.isChecked() ? selectedTicket.getmDisCount(product) : 0;
        // Unlike refreshCashDiscountUi, the empty-row text here depends on whether any coupons
        // exist, not on selectedTicket.
        if (cashDiscountSwitch.isChecked() || selectedTicket == null) {
            selectedTicket = null;
            ticketTipText.setVisibility(INVISIBLE);
            ticketText.setTextColor(0xFF666666);
            if (this.tickets.isEmpty()) {
                ticketText.setText("无可用");
            } else {
                ticketText.setText("未选择");
            }
        } else {
            ticketTipText.setVisibility(INVISIBLE);
            ticketText.setTextColor(0xFFE72A5D);
            ticketText.setText(selectedTicket.getDiscountStr(product));
        }
        // Same pay-button text as in refreshCashDiscountUi; the two blocks must stay in step.
        String text;
        if (product.getCateType() == 2) {
            text = String.format("立即支付%s金币", product.getPrice());
            payAmount = 0;
        } else {
            int max = Math.max(cashDiscount, ticketDiscount);
            int amount = product.getPrice() - max;
            DecimalFormat df = new DecimalFormat("#.##");
            text = String.format("立即支付%s元", df.format(amount * 1.0f / 100));
            payAmount = amount;
        }
        payButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_buy) {
            PreferenceStore pref = PreferenceStore.getInstance();
            // Delivery details come from PreferenceStore; the number is appended to the address,
            // so the address check passes when either part is non-empty.
            String vipName = pref.getStringOr("Key_Pay_Vip_Name", "");
            String vipPhone = pref.getStringOr("Key_Pay_Vip_Phone", "");
            String vipAddr = pref.getStringOr("Key_Pay_Vip_Address", "");
            String vipNum = pref.getStringOr("Key_Pay_Vip_Num", "");
            vipAddr = vipAddr + vipNum;
            if (TextUtils.isEmpty(vipName)) {
                ToastUtil.show("收货人姓名不能为空");
                return;
            }
            if (TextUtils.isEmpty(vipPhone)) {
                ToastUtil.show("联系电话不能为空");
                return;
            }
            if (TextUtils.isEmpty(vipAddr)) {
                ToastUtil.show("收货地址不能为空");
                return;
            }
            AnalyticsUtils.onEventWithParam("rate_payshop", "rate_payshop", "点击购买");
            // Payment stops here unless ShareManager reports the payment app installed.
            if (!ShareManager.getInstance().isWxInstalled()) {
                ToastUtil.show("没有安装微信,请先安装");
                return;
            }
            String discountType;
            String ticketId = "";
            // discountType is 2 for cash, 3 for a coupon and 0 for none; ticketId stays empty
            // unless a coupon is used.
            if (cashDiscountSwitch.isChecked()) {
                discountType = String.valueOf(2);
            } else {
                if (selectedTicket == null) discountType = String.valueOf(0);
                else discountType = String.valueOf(3);
                if (selectedTicket != null) ticketId = selectedTicket.getId();
            }
            createOrder(product.getCode(), discountType, ticketId);

            // Reporting uses null rather than an empty string when no coupon is selected.
            String ticketID = selectedTicket == null ? null : selectedTicket.getId();
            boolean isCash = cashDiscountSwitch != null && cashDiscountSwitch.isChecked();
            int realPrice = payAmount;
            TeaUtil.reportPurchase(product, realPrice, isCash, ticketID);
        } else if (id == R.id.tv_ticket) {
            if (tickets == null || tickets.isEmpty() || product == null) {
                ToastUtil.show("无可用优惠券");
                return;
            }
            try {
                // The cast assumes the view sits in an AppCompatActivity; any exception, including
                // a failed cast, is only logged.
                PayTicketUtil.showTicketsDialog((AppCompatActivity) ticketText.getContext(), tickets, product, selectedTicket);
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
    }

    private void createOrder(String productId, String discountType, String ticketId) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        // The order is posted sticky, so a subscriber that registers later still receives it; then
        // the host Activity is finished if it is not already finishing. Errors only show a toast.
        DisposableObserver<WxPayOrder> disposable = new DisposableObserver<WxPayOrder>() {
            @Override
            public void onNext(WxPayOrder order) {
                EventBus.getDefault().postSticky(order);
                Context ctx = getContext();
                if (ctx instanceof Activity) {
                    Activity activity = (Activity) ctx;
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("获取订单异常，请稍后再试.");
            }

            @Override
            public void onComplete() {

            }
        };

        UserCoinDataModel.getInstance().createPreOrder(productId, discountType, ticketId, false)
                .subscribe(disposable);
        // Kept so onDetachedFromWindow can dispose the request.
        mDisposable.add(disposable);
        PayTicketHolder holder = PayTicketHolder.getInstance();
        TeaUtil.reportPurchase(product, holder.getTicketCount(), holder.isLoaded(), holder.getUserId());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing disposes pending requests, so onNext cannot finish the Activity after the view
        // has left the window.
        if (mDisposable != null) {
            mDisposable.clear();
            mDisposable = null;
        }
    }
}
