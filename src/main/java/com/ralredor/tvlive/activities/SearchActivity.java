/*
 * Shows a web search for the channel passed in the "channelEntity" extra, followed by a list of
 * source entries drawn from two string resource arrays with a random count. initView binds the
 * views and reads the channel, finishing the activity when it is absent. initData builds the list,
 * starts the page load under a loading overlay, and wires the buttons. When the page finishes, the
 * overlay is removed, and a background thread waits 500 ms and then posts message 1 to
 * resultHandler. resultHandler then reveals the result layout and attaches the adapter.
 */
package com.ralredor.tvlive.activities;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.adapter.SearchChannelAdapter;
import com.ralredor.tvlive.data.ChannelFavoriteManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.SearchChannelEntity;
import com.ralredor.tvlive.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 网页搜索一个Activity，根据频道名称搜索
 * 随机加载搜索结果，并listview 列出
 */
public class SearchActivity extends BaseActivity {

    /**
     * Null when the intent lacks the extra. initData skips all of its work in that case.
     */
    private ChannelEntity channel;

    /**
     * The channel name and "%20播放源" are appended to this prefix without further encoding.
     */
    private String searchUrlPrefix = "https://www.baidu.com/s?wd=";

    private List<SearchChannelEntity> channelList;

    private SearchChannelAdapter channelAdapter;

    private LoadingView loadingView;

    @BindView(R.id.tv_search_channel_name)
    TextView mSearchChannelName;

    @BindView(R.id.search_channel_wv)
    WebView mWebView;

    @BindView(R.id.search_channel_lv)
    ListView mListView;

    @BindView(R.id.search_channel_layout)
    LinearLayout mLinearLayout;

    @BindView(R.id.search_layout)
    FrameLayout mFrameLayout;

    @BindView(R.id.search_channel_add_link)
    Button mAddSearchChannel;

    @BindView(R.id.search_channel_link_count)
    TextView mLinkCount;

    @BindView(R.id.search_channel_iv)
    ImageView mSearchChannelBack;

    /**
     * The activity closes in both branches, whether the channel id was added to favorites or not.
     */
    private View.OnClickListener addChannelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (channel == null) {
                Toast.makeText(SearchActivity.this, R.string.add_failure, Toast.LENGTH_SHORT).show();
            } else {
                ChannelFavoriteManager.getInstance().add(channel.getId());
                Toast.makeText(SearchActivity.this, R.string.add_successful, Toast.LENGTH_SHORT).show();
                MobclickAgent.onEvent(SearchActivity.this, "defined_add_all");
            }
            finish();
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * The count is floor(random × (name.length − 1)), giving 0 to name.length − 2, and 0 is
     * replaced by 4. Example with 10 names: 0.5 gives 4, and 0.05 gives 0, which becomes 4.
     * Entries are taken in order from index 0, and each index reads both arrays, so both must hold
     * at least that many items.
     */
    private void loadChannelLinks() {   // 生成随机个数的直播源，为0时显示4个
        channelList = new ArrayList<>();
        String[] name = getResources().getStringArray(R.array.defined_channel_link_name);
        String[] links = getResources().getStringArray(R.array.defined_channel_link);
        if (name != null && links != null) {
            int linksLength = (int) (Math.random() * (name.length - 1));
            if (linksLength == 0) {
                linksLength = 4;
            }
            for (int i = 0; i < linksLength; i++) {
                SearchChannelEntity entity = new SearchChannelEntity();
                entity.setChannelName(name[i]);
                entity.setChannelLink("百度搜索结果:" + links[i]);
                channelList.add(entity);
            }
            mLinkCount.setText("共找到" + linksLength + "个直播源");
        }
    }

    /**
     * The overlay covers the frame until onPageFinished removes it and schedules the result list.
     */
    private void loadSearchPage() {
        loadingView = new LoadingView(this);
        loadingView.setBackgroundColor(getResources().getColor(R.color.search_channel_tv_background));
        mFrameLayout.addView(loadingView);
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        mWebView.loadUrl(searchUrlPrefix + channel.getName() + "%20播放源");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mFrameLayout.removeView(loadingView);
                showResultDelayed();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
        });
    }

    private void bindListeners() {
        mAddSearchChannel.setOnClickListener(addChannelListener);
        mSearchChannelBack.setOnClickListener(backListener);
    }

    /**
     * Each call starts a new thread. If the sleep is interrupted, the stack trace is printed and
     * the message is still sent.
     */
    private void showResultDelayed() {  // 延时 0.5秒回调
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = Message.obtain();
                message.what = 1;
                resultHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it. This field is
     * initialised during construction on the main thread, so handleMessage can touch views. Each
     * message builds a new adapter from the current channelList.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mLinearLayout.setVisibility(View.VISIBLE);
                channelAdapter = new SearchChannelAdapter(channelList, SearchActivity.this);
                mListView.setAdapter(channelAdapter);
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_channel_source);
        ButterKnife.bind(this);
        channel = (ChannelEntity) getIntent().getSerializableExtra("channelEntity");
        if (channel != null) {
            mSearchChannelName.setText(channel.getName() + "播放源");
        } else {
            finish();
            Toast.makeText(this, R.string.add_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initData() {
        // the activity is already finishing when no channel was passed
        if (channel == null) {
            return;
        }
        loadChannelLinks();
        loadSearchPage();
        bindListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
