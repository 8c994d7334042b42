/*
 * Presents three modes as horizontally scrolling cards in a RecyclerView, with a dot indicator and
 * two text views that show the selected card's name and description. initViews sets up the window,
 * status bar and toolbar, wires the indicator to the list's scroll events, then attaches a
 * GalleryManager whose selection callback updates the indicator and texts. The scroll listener and
 * initViews share scrollOffset and cardWidth to turn raw pixel scrolling into a page index and
 * fraction for the indicator. Tapping a card returns its position to the caller and closes the
 * screen; the starting card comes from the incoming "index" extra.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.liveguide.GalleryManager;
import com.ralredor.tvlive.liveguide.ScaleTransformer2;
import com.ralredor.tvlive.ui.adapter.VoicePageChoiceAdapter;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.ScaleCircleNavigator;
import com.gyf.immersionbar.ImmersionBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VoicePageChoiceActivity extends BaseActivity {

    @BindView(R.id.state)
    View mState;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.indicator)
    MagicIndicator mIndicator;

    @BindView(R.id.modename)
    AppCompatTextView mModename;

    @BindView(R.id.modedesc)
    AppCompatTextView mModedesc;


    /**
     * Both arrays are indexed by the position the gallery reports, so they need one entry per
     * card, matching the three indicator circles set in setupIndicator.
     */
    private static final String modeNames[] = {"语音模式", "按键模式", "键盘模式"};
    private static final String modeDescs[] = {"主要功能可以直接点击按键操作", "主要功能可以直接点击按键操作", "主要功能可以直接点击按键操作"};

    public interface PageSelectListener {
        void onPageSelected(int pos);
    }

    GalleryManager galleryManager = null;

    /**
     * Running sum of horizontal scroll deltas in pixels. It is only ever added to, so it holds the
     * absolute offset from the first card.
     */
    private int scrollOffset = 0;
    private int screenWidth = 0;
    /**
     * Width of one card in pixels, four fifths of the screen width. It is set in initViews and
     * used as the page width when turning scrollOffset into a page index.
     */
    private int cardWidth = 0;
    /**
     * Given to the adapter. On a card tap it puts the tapped position in the "index" extra with
     * result code 202 and finishes, so the caller reads the choice from its activity result.
     */
    private PageSelectListener pageSelectListener = pos -> {
        Intent intent = new Intent();
        intent.putExtra("index", pos);
        setResult(202, intent);
        finish();
    };

    private void setupIndicator() {
        ScaleCircleNavigator mIndicatorNavigator = new ScaleCircleNavigator(this);
        // The circle count must match the number of cards and the modeNames and modeDescs entries.
        mIndicatorNavigator.setCircleCount(3);
        mIndicatorNavigator.setNormalCircleColor(0xffe5e5e5);
        mIndicatorNavigator.setSelectedCircleColor(0xff2469fe);
        // Tapping a dot scrolls the list to that card; the gallery selection callback then updates
        // the indicator and texts.
        mIndicatorNavigator.setCircleClickListener(v -> {
            mRv.smoothScrollToPosition(v);
        });
        mIndicator.setNavigator(mIndicatorNavigator);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mIndicator.onPageScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dx;
                // Splits the absolute offset into whole pages and a remainder. With cardWidth 800,
                // a scrollOffset of 1700 gives a remainder of 100, a fraction of 0.125 and page 2.
                // A scrollOffset of 1605 gives a remainder of 5, which falls under the 10 px
                // threshold and becomes 0, so the indicator sits exactly on page 2. cardWidth must
                // be nonzero by the first scroll event, since it is the divisor.
                int _offset = scrollOffset % cardWidth;
                _offset = _offset > 10 ? _offset : 0;
                float positionOffsetPixels = _offset * 1.0f / cardWidth;
                int pageScroll = (scrollOffset - _offset) / cardWidth;
                mIndicator.onPageScrolled(pageScroll, positionOffsetPixels, _offset);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The window transition setters exist only from API 21, so the fades are applied only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Fade().setDuration(300));
            getWindow().setExitTransition(new Fade().setDuration(300));
        }
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(mState);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true, 0.4f);
        }
        immersionBar.init();

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The indicator's navigator is attached here, before the gallery's selection callback
        // below starts forwarding positions to it.
        setupIndicator();

        galleryManager = new GalleryManager(0);
        galleryManager.attachToRecyclerView(mRv);//绑定RecyclerView
        // This is the only place the name and description texts change, and position indexes both
        // arrays.
        galleryManager.setOnItemSelectedListener((currentView, previousView, position) -> {
            mIndicator.onPageSelected(position);
            mModename.setText(modeNames[position]);
            mModedesc.setText(modeDescs[position]);
        });//设置滚动监听
        ScaleTransformer2 mScaleTransformer2 = new ScaleTransformer2();
        galleryManager.setItemTransformer(mScaleTransformer2);//设置居中动画效果

        LinearLayout.LayoutParams mLp = (LinearLayout.LayoutParams) mRv.getLayoutParams();
        screenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
        // On a 1080 px wide screen this gives a cardWidth of 864 and a list height of 864*17/10 =
        // 1468 px, using integer division.
        cardWidth = screenWidth * 4 / 5;
        mLp.height = cardWidth * 17 / 10;
        mRv.setHasFixedSize(true);
        mRv.setNestedScrollingEnabled(false);
        mRv.setItemAnimator(null);
        RecyclerView.Adapter _adapter = new VoicePageChoiceAdapter(pageSelectListener);
        mRv.setAdapter(_adapter);
        // Starts on the card whose position came in as the "index" extra, or 0 without it. Any
        // exception from this step is only logged, so the screen still opens.
        try {
            int index = 0;
            if (null != getIntent() && getIntent().hasExtra("index"))
                index = getIntent().getIntExtra("index", 0);
            mRv.smoothScrollToPosition(index);
        } catch (Exception ex) {
            LogUtil.i(ex);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_voice_page_choice_layout;
    }
}
