package com.dorvonix.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renren.money.lock.R;
import com.dorvonix.base.TitleActivity;

/**
 * Shows the page whose address the starter passes in the "url" extra; the title follows the page.
 */
public class ActivityWebView extends TitleActivity {
	private WebView webview;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webview = new WebView(this);
		addContentView(webview);
	}

	@Override
	public void intentData(Bundle bundle) {
		url = getIntent().getStringExtra("url");
	}

	@Override
	public void addFragment() {
	}

	@Override
	public void findViews() {
	}

	@Override
	public void setViewListener() {
		// Links open inside this view instead of an outside browser.
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				setTitle(title);
			}
		});
	}

	@Override
	public void initUI() {
		super.initUI();
		webview.loadUrl(url);
	}

	@Override
	public void updateUI() {
	}

}
