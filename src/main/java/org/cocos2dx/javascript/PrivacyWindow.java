/*
 * Dialog version of the same viewer, inflated from a layout resource instead of built in code.
 * onCreate finds the title, web view and close control by id, makes the window fill the screen,
 * and lets a tap outside the dialog or on the close control dismiss it. The loaders mirror
 * PrivacyWebView's, with an extra one for files in the app's assets. The fields are assigned only
 * in onCreate, so the loaders must run after the dialog is created or shown; before that
 * titleLabel and webView are null.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.u14.tytll.momoyu.R;

public class PrivacyWindow extends Dialog {
    private WebView webView;
    private TextView titleLabel;
    private Context context;

    public PrivacyWindow(Context context) {
        super(context);
        // The context must be an Activity: the cast throws otherwise, and loadTemp depends on the
        // same cast.
        this.setOwnerActivity((Activity) context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);//可以点弹窗之外关闭弹窗
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.privacy_web);
        // Set after setContentView so the dialog window fills the screen's width and height
        // instead of wrapping its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        titleLabel = this.findViewById(R.id.my_ad_title);
        webView = this.findViewById(R.id.my_ad_webview);
        this.findViewById(R.id.my_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        WebSettings webSettings = webView.getSettings();
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    public PrivacyWindow loadUrl(String title, String url) {
        titleLabel.setText(title);
        webView.loadUrl(url);
        return this;
    }

    public PrivacyWindow loadHtml(String title, String html) {
        titleLabel.setText(title);
        try {
            webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Follows the same background-fetch flow as PrivacyWebView.loadTemp: the title is posted
     * first, and non-empty text is loaded later on the UI thread.
     */
    public PrivacyWindow loadTemp(String title, String path) {
        ((Activity) context).runOnUiThread(() -> {
            this.titleLabel.setText(title);
        });
        new Thread(() -> {
            String html = Sdk.loadText(path);
            if (html != null && html.length() > 0) {
                ((Activity) context).runOnUiThread(() -> {
                    this.loadHtml(title, html);
                });
            }
        }).start();
        return this;
    }

    public void loadPriv(String title, String path) {
        titleLabel.setText(title);
        webView.loadUrl("file:///android_asset/" + path);
    }
}
