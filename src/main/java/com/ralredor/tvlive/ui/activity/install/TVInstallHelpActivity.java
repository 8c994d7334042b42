/*
 * Shows TV-install help for one type: startAct passes the type as an intent extra, handleIntent
 * stores it, and loadData uses it to pick a list of help strings from the copywriting config. The
 * same config object supplies the QR code content and the background image. Built-in defaults
 * remain when that object is missing or parsing throws. The strings fill a RecyclerView whose even
 * rows are titles and odd rows are bodies, and tapping the QR code saves a larger watermarked copy
 * to the image gallery.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.BitmapUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.outline.RoundOutlineProvider;
import com.ralredor.tvlive.widget.qrcode.QrCodeEncoder;
import com.ralredor.tvlive.widget.qrcode.QrCodeImageLoader;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVInstallHelpActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private FrameLayout container;

    private ImageView backgroundImage;

    private Toolbar toolbar;
    private LinearLayout cardLayout;
    private ImageView qrcodeImage;

    /**
     * Cleared before each refill, so a repeated loadData call does not append duplicates.
     */
    private ArrayList<String> helpList = new ArrayList<>();
    /**
     * Read from the intent extra and appended to the config key, so it must match a key suffix in
     * the config.
     */
    private String type;

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        container = (FrameLayout) findViewById(R.id.container);
        backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
        qrcodeImage = (ImageView) findViewById(R.id.qrcodeImage);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        cardLayout = (LinearLayout) findViewById(R.id.cardLayout);
    }

    /**
     * The type string becomes the extra that handleIntent reads back.
     */
    public static void startAct(Context context, String type) {
        Intent intent = new Intent(context, TVInstallHelpActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_tv_install_help;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViews();

        // Pads the status-bar view and asks for dark status-bar icons with a 0.2 status-bar alpha,
        // but only where dark font is supported; init then applies the settings.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(R.id.rl_top_bar);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true, 0.2f);
        }
        immersionBar.init();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        this.toolbar.setNavigationIcon(R.drawable.arrow_left);
        this.toolbar.setNavigationOnClickListener(view -> finish());

        // Clipping has to be on for the outline providers to actually round the card and QR code
        // corners.
        cardLayout.setClipToOutline(true);
        cardLayout.setOutlineProvider(new RoundOutlineProvider(22.0F));
        qrcodeImage.setClipToOutline(true);
        qrcodeImage.setOutlineProvider(new RoundOutlineProvider(18.0F));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The on-screen QR code is 120 dp square; at density 3 that is 360 px.
        int qrSize = DisplayUtil.dpToPx(120.0F);
        CopyWritingManager instance = CopyWritingManager.getInstance();

        JSONObject helpObject = instance.getActionObject("tv_install", false);
        String contact = "xinghetvhelper";
        String pic = "";
        try {
            if (helpObject != null) {

                LogUtil.log("WY", "type-->" + type);
                // The key is built from the type: type "other" reads tv_install_help_other. A
                // missing array leaves helpList empty.
                JSONArray array = helpObject.optJSONArray("tv_install_help_" + type);
                helpList.clear();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        helpList.add(String.valueOf(array.get(i)));
                    }
                }

                // Once the config object exists, these results replace the defaults outright,
                // whether or not the keys are present.
                contact = helpObject.optString("tv_install_help_contact");
                pic = helpObject.optString("tv_install_help_bg");
            }

        } catch (Throwable e) {
            // 配置解析失败时沿用默认值
        }


        QrCodeImageLoader.showQrCode(contact, qrcodeImage, qrSize, qrSize);
        ImageLoader2.getInstance().loadImage(backgroundImage, pic);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both view types inflate the same layout and the row root is cast to TextView, so all
        // per-type styling happens in onBind.
        recyclerView.setAdapter(AdapterUtils.createAdapter(mContext, helpList,
                new int[]{R.layout.adapter_tv_install_help, R.layout.adapter_tv_install_help},
                new AdapterUtils.ItemBinder<String>() {
                    @Override
                    public void onBind(int position, AdapterUtils.RecyclerViewHolder holder, String data) {
                        TextView textview = (TextView) holder.itemView;
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) textview.getLayoutParams();
                        int space = DisplayUtil.dpToPx(15.0F);
                        int textSize;
                        int textColor;
                        // Even positions are titles and odd positions are bodies. With four
                        // strings, rows 0 and 2 get 14sp text with 15 dp margins on every side and
                        // no background. Rows 1 and 3 get 13sp text with side margins only, bottom
                        // padding and a rounded background.
                        if (getItemViewType(position) == 0) {
                            textSize = 14;
                            textColor = R.color.color_333333;
                            textview.setPadding(0, 0, 0, 0);
                            params.setMargins(space, space, space, space);
                            textview.setBackground(null);
                        } else {
                            textSize = 13;
                            textColor = R.color.black_50;
                            params.setMargins(space, 0, space, 0);
                            textview.setPadding(0, 0, 0, space);
                            textview.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ffffff_b_cur_10));
                        }
                        textview.setTextSize(textSize);
                        textview.setTextColor(mContext.getResources().getColor(textColor));
                        textview.setText(data);
                    }

                    @Override
                    public int getItemViewType(int position) {
                        // Alternates 0, 1, 0, 1, so the help strings pair up as title then body in
                        // config order.
                        return position % 2;
                    }
                }));

        // Copied into a new local because contact is reassigned above, and the lambda can capture
        // only effectively final variables.
        String qrContent = contact;
        qrcodeImage.setOnClickListener(view -> saveQrCodeImage(qrContent));
    }

    private void saveQrCodeImage(String contact) {
        // Ignores clicks that arrive once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The saved image is screen width minus 60 dp: a 1080 px screen at density 3 gives 1080 −
        // 180 = 900 px square.
        int qrCodeSize = DisplayUtil.getScreenWidth(GlobalApplication.appContext) - DisplayUtil.dpToPx(GlobalApplication.appContext, 60.0F);
        // The timestamped name keeps each raw QR file distinct. The watermarked copy below always
        // overwrites custom.jpg.
        String fPath = mContext.getFilesDir().getAbsolutePath() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        // An encoder failure shows the toast and stops before any watermarking or gallery insert.
        if (!QrCodeEncoder.saveQrCode(contact, qrCodeSize, qrCodeSize, null, fPath)) {
            ToastUtil.show("保存失败，请稍候再试！");
            return;
        }
        try {
            String customPath = mContext.getFilesDir() + File.separator + "custom.jpg";
            // Watermarks the raw QR file, writes the result to custom.jpg and inserts that file
            // into the shared image store. An exception in any of these steps shows the failure
            // toast.
            BitmapUtil.saveBitmap(BitmapUtil.createWatermarkBitmap(fPath, "星河TV客服"), customPath);
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), customPath, "星河TV客服图片", "微信扫一扫打开");
            ToastUtil.show("保存成功，可直接在微信扫码打开！");
        } catch (Exception e) {
            ToastUtil.show("保存失败，请稍候再试！");
        }
    }
}
