package com.raltaza.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raltaza.R;

/**
 * A web page: extras title (shown in the toolbar) and url (loaded in the WebView).
 */
public class WebActivity extends AppCompatActivity {

    TextView txtTitle;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setToolbar();
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webView);
        // Links the page opens stay in this screen instead of going to a browser.
        webView.setWebViewClient(new WebViewClient());
        // Both extras are read once, at creation.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * The back arrow finishes this screen rather than navigating up to a parent activity.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
