/*
 * Displays the page whose address comes in the "URL" intent extra, keeping link navigation inside
 * the WebView. The back key steps back through the WebView history before finishing. The on-screen
 * back text finishes immediately.
 */
package com.ralredor.tvlive.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;

public class WebActivity extends BaseActivity {

	@BindView(R.id.web_back_tv)
	TextView mBackTextView;

	@BindView(R.id.webView)
	WebView mWebView;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_web);
		ButterKnife.bind(this);
	}

	@Override
	protected void initData() {
		// Uses a cached copy whenever one exists, even an expired one, and goes to the network
		// only when nothing is cached.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		Intent intent = this.getIntent();
		String url = intent.getStringExtra("URL");
		// The URL is loaded before the client is set. Redirects handled by this load may therefore
		// not pass through the override below.
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				return true;
			}
		});

		mBackTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history available, back navigates within the page and consumes the key. With no
		// history the activity finishes, and the key is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack(); // goBack()表示返回webView的上一页面
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
