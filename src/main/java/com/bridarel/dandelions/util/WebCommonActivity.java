/*
 * Shows the page named by the "url" extra in a WebView that keeps links inside this screen. The
 * title comes from the "flag_fw" extra, or from "flag_ys" when that one is missing. The back image
 * finishes the activity.
 */
package com.bridarel.dandelions.util;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;

/**
 * Shows a web page: extra "url", titled by "flag_fw" (service terms) or "flag_ys" (privacy
 * policy).
 */
public class WebCommonActivity extends BaseActivity {

    TextView tx_title;
    ImageView img_back;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_common_activity);
        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When both extras are present, "flag_fw" wins. When neither is present, the title the
        // layout gives is kept.
        String title = getIntent().getStringExtra("flag_fw");
        if (title == null) {
            title = getIntent().getStringExtra("flag_ys");
        }
        if (title != null) {
            tx_title.setText(title);
        }
        webView = findViewById(R.id.web_common_webview);
        // Links stay inside this screen.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url the WebView stays empty rather than loading anything.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
