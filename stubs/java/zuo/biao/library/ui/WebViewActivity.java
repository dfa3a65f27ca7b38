/*
 * Builds its layout in code, a title TextView above a full-size WebView. It assigns tvBaseTitle
 * itself because only the layout-id setContentView looks the title up. createIntent passes the
 * title and url as extras.
 */
package zuo.biao.library.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import zuo.biao.library.base.BaseActivity;

/**
 * Stand-in for ZBLibrary's WebViewActivity (not served by any registry): a title bar and a
 * WebView that loads the url.
 */
public class WebViewActivity extends BaseActivity {
    public static final String INTENT_URL = "INTENT_URL";

    public WebView webView;

    public static Intent createIntent(Context context, String title, String url) {
        return new Intent(context, WebViewActivity.class).putExtra("INTENT_TITLE", title).putExtra(INTENT_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        tvBaseTitle = new TextView(this);
        tvBaseTitle.setTextSize(18);
        tvBaseTitle.setPadding(32, 24, 32, 24);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        layout.addView(tvBaseTitle);
        layout.addView(webView, new LinearLayout.LayoutParams(-1, -1));
        setContentView(layout);
        autoSetTitle();
        webView.loadUrl(getIntent().getStringExtra(INTENT_URL));
    }
}
