/*
 * Builds a white vertical panel in code: a blank 80-pixel spacer, a 66-pixel header row holding a
 * blue "X" close button and a title, and a JavaScript-enabled WebView below. Callers add the panel
 * to a ViewGroup, then fill it with a title plus a URL, inline HTML, or text fetched on a
 * background thread. Each loader returns the panel so calls can be chained. Touching the close
 * button detaches the panel from whatever parent holds it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public class PrivacyWebView extends TableLayout {
    private WebView webView;
    private TextView btnClose;
    private TextView titleLabel;
    private Context context;

    public PrivacyWebView(Context context) {
        super(context);
        this.context = context;
        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(TableLayout.VERTICAL);

        ImageView topView = new ImageView(context);
        // addView(view, width, height) takes raw pixels, so the 80-pixel spacer and 66-pixel row
        // change physical size with screen density.
        this.addView(topView, ViewGroup.LayoutParams.MATCH_PARENT, 80);

        this.btnClose = new TextView(context);
        this.btnClose.setText("X");
        this.btnClose.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        this.btnClose.setGravity(Gravity.CENTER_VERTICAL);
        this.btnClose.setTextSize(24F);
        this.btnClose.setTextColor(Color.WHITE);
        this.btnClose.setBackgroundColor(0xFF0D84FF);

        this.titleLabel = new TextView(context);
        this.titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        this.titleLabel.setGravity(Gravity.CENTER_VERTICAL);
        this.titleLabel.setTextSize(28F);
        this.titleLabel.setTextColor(Color.BLACK);

        RelativeLayout topNode = new RelativeLayout(context);
        int rowHeight = 66;
        this.addView(topNode, ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);

        // No RelativeLayout rules are set, so both children start at the row's top-left. The title
        // spans the full width over the 80-pixel button area.
        topNode.addView(btnClose, 80, rowHeight);
        topNode.addView(titleLabel, ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);

        this.webView = new WebView(context);
        this.addView(webView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // SINGLE_COLUMN and the disabled zoom and horizontal scrollbar keep the page fitted to the
        // panel's width instead of panning sideways.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setHorizontalScrollbarOverlay(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);

        // onTouch fires for every event of a gesture (down, move, up), not only for a tap, so
        // onClose can run several times. Returning true consumes each event.
        btnClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                onClose();
                return true;
            }
        });
    }

    /**
     * Does nothing when the panel was never added or has already been removed, because getParent
     * is then null. This is why repeated touch events are harmless. The parent is assumed to be a
     * ViewGroup.
     */
    public void onClose() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public PrivacyWebView loadUrl(String title, String url) {
        this.titleLabel.setText(title);
        webView.loadUrl(url);
        return this;
    }

    public PrivacyWebView loadHtml(String title, String html) {
        this.titleLabel.setText(title);
        try {
            // With a null base URL the page loads under about:blank, so relative links and
            // resources in the HTML do not resolve against any site. Any exception is printed and
            // swallowed, so the caller still gets the panel back.
            webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Requires the context to be an Activity, or both casts throw. The title is posted to the UI
     * thread so this may be called from any thread. The content is fetched on a new thread and
     * handed back to the UI thread. A null or empty result leaves the WebView unchanged. The
     * method returns at once, before any content arrives.
     */
    public PrivacyWebView loadTemp(String title, String path) {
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


}
