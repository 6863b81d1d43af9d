/*
 * Robolectric tests of TweenUtil.fastScale and of the two privacy views, the PrivacyWebView panel
 * and the PrivacyWindow dialog. Both views are checked the same way: a title is set, then a URL, a
 * file read off the main thread and inline HTML are loaded into the WebView, and the close control
 * is checked. The results are read from the WebView shadow's last loadUrl and loadDataWithBaseURL
 * calls. A fresh activity from @Before hosts every view.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u14.tytll.momoyu.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private Activity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String loadedHtml(WebView webView) {
        // The result holds only the newest loadDataWithBaseURL call; the call throws if no such
        // load has happened yet.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** Runs the main looper until loadTemp's reader thread has posted its page, or a second passes. */
    private static void awaitHtml(WebView webView) throws InterruptedException {
        // Up to 100 rounds of 10 ms, about a second. Each round idles the main looper so the
        // reader thread's posted load can run. On timeout it returns quietly, and the following
        // assertion fails instead.
        for (int i = 0; i < 100 && shadowOf(webView).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static File page(String html) throws Exception {
        File file = File.createTempFile("privacy", ".html");
        file.deleteOnExit();
        Files.write(file.toPath(), html.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void fastScalePulsesFromToAndBackToOne() {
        View view = new View(activity);
        AnimatorSet set = TweenUtil.fastScale(view, 100, 0.5f, 2f);
        List<Float> xs = new ArrayList<>();
        List<Float> ys = new ArrayList<>();
        // The test takes child 0 as the X animator and child 1 as the Y animator.
        List<Animator> children = set.getChildAnimations();
        ((ValueAnimator) children.get(0)).addUpdateListener(a -> xs.add((Float) a.getAnimatedValue()));
        ((ValueAnimator) children.get(1)).addUpdateListener(a -> ys.add((Float) a.getAnimatedValue()));
        assertTrue(set.isRunning());
        assertEquals(100, set.getDuration());
        shadowOf(Looper.getMainLooper()).idle();
        for (List<Float> values : Arrays.asList(xs, ys)) {
            assertEquals(0.5f, values.get(0), 0.001f);
            assertEquals(2f, Collections.max(values), 0.001f);
            assertEquals(1f, values.get(values.size() - 1), 0.001f);
            // a new cycle starts again from 0.5 once one has come back to 1
            boolean repeated = false;
            // Within one cycle, 0.5 rises to 2 and falls back to 1, staying at 1 or above once it
            // has reached 1. So a step from 1 or more down below 1 can only be the jump back to
            // 0.5 at the start of a new cycle.
            for (int i = 1; i < values.size(); i++) repeated |= values.get(i - 1) >= 1f && values.get(i) < 1f;
            assertTrue(repeated);
        }
        // The set repeats, so it is cancelled to keep it from running on after the test.
        set.cancel();
        AnimatorSet pulse = TweenUtil.fastScale(view);
        // The single-argument overload is expected to use 150 ms.
        assertEquals(150, pulse.getDuration());
        pulse.cancel();
    }

    @Test
    public void privacyPanelShowsPagesAndClosesOnTouch() throws Exception {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        PrivacyWebView panel = new PrivacyWebView(activity);
        root.addView(panel);
        // The lookup depends on the panel's child order: child 1 is a header holding the close
        // view at 0 and the title at 1, and child 2 is the WebView.
        TextView close = (TextView) ((RelativeLayout) panel.getChildAt(1)).getChildAt(0);
        TextView title = (TextView) ((RelativeLayout) panel.getChildAt(1)).getChildAt(1);
        WebView webView = (WebView) panel.getChildAt(2);

        panel.loadUrl("Terms", "https://example.com/terms");
        assertEquals("Terms", title.getText().toString());
        assertEquals("https://example.com/terms", shadowOf(webView).getLastLoadedUrl());

        // loadTemp reads the file on another thread and posts the page to the main looper, hence
        // awaitHtml.
        panel.loadTemp("Privacy", page("<p>privacy</p>").getPath());
        awaitHtml(webView);
        assertEquals("Privacy", title.getText().toString());
        assertEquals("<p>privacy</p>", loadedHtml(webView));

        panel.loadHtml("Inline", "<p>inline</p>");
        assertEquals("<p>inline</p>", loadedHtml(webView));

        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN, with no up and no click, is expected to be enough to remove the
        // panel from its parent.
        close.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(panel.getParent());
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void privacyDialogShowsPagesAndDismissesOnClose() throws Exception {
        PrivacyWindow window = new PrivacyWindow(activity);
        window.show();
        TextView title = window.findViewById(R.id.my_ad_title);
        WebView webView = window.findViewById(R.id.my_ad_webview);

        window.loadUrl("Terms", "https://example.com/terms");
        assertEquals("Terms", title.getText().toString());
        assertEquals("https://example.com/terms", shadowOf(webView).getLastLoadedUrl());

        window.loadTemp("Privacy", page("<p>privacy</p>").getPath());
        awaitHtml(webView);
        assertEquals("Privacy", title.getText().toString());
        assertEquals("<p>privacy</p>", loadedHtml(webView));

        window.loadHtml("Inline", "<p>inline</p>");
        assertEquals("<p>inline</p>", loadedHtml(webView));

        window.loadPriv("Policy", "privacy.html");
        assertEquals("Policy", title.getText().toString());
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView).getLastLoadedUrl());

        window.findViewById(R.id.my_ad_close).performClick();
        assertFalse(window.isShowing());
    }

    @Test
    public void loadTempOfAnUnreadablePathKeepsTheOldPage() throws Exception {
        PrivacyWindow window = new PrivacyWindow(activity);
        window.show();
        WebView webView = window.findViewById(R.id.my_ad_webview);
        window.loadHtml("Old", "<p>old</p>");
        window.loadTemp("New", new File(activity.getCacheDir(), "missing.html").getPath());
        // No page is ever posted here, so awaitHtml would give nothing to wait for. A fixed sleep
        // gives the reader thread time to fail before the looper is idled.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The title changes at once, even though the read fails and the old page stays.
        assertEquals("New", ((TextView) window.findViewById(R.id.my_ad_title)).getText().toString());
        assertEquals("<p>old</p>", loadedHtml(webView));
    }
}
