/*
 * Tests two ways a web page is shown. DefaultWebView is an activity that reads its page and its
 * fallback page from the "web_url" and "error_page" extras. DialogWebViewManager is a single
 * shared instance that places WebViews straight into an activity's window at a WebViewLocation and
 * finds them again by URL. The test class subscribes itself through SdkEventManager and collects
 * the activity names carried by WebViewCloseEvent. tearDown unregisters it after each test so
 * events do not reach a finished test.
 */
package com.brirator.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.WebViewCloseEvent;
import com.brirator.core.entrance.bean.WebViewLocation;
import com.brirator.widget.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private static final String URL = "https://127.0.0.1/notice";
    private static final String ERROR_URL = "file:///android_asset/error.html";
    /**
     * This list is filled only by onWebViewClose, and only while the test is registered.
     */
    private final List<String> closed = new ArrayList<>();

    /**
     * An EventBus subscriber method; it must be public to receive events.
     */
    @Subscribe
    public void onWebViewClose(WebViewCloseEvent event) {
        closed.add(event.getActivityName());
    }

    @After
    public void tearDown() {
        SdkEventManager.unregister(this);
    }

    @Test
    public void theWebPageOpensOnItsUrlFallsBackToTheErrorPageAndReportsItsClose() {
        // Registering here, inside the test, means only this test receives close events.
        SdkEventManager.register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultWebView.class)
                .putExtra("web_url", URL).putExtra("error_page", ERROR_URL);
        ActivityController<DefaultWebView> controller = Robolectric.buildActivity(DefaultWebView.class, intent).setup();
        WebView webView = controller.get().findViewById(R.id.lywidget_webview);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // The page exposes a JavaScript interface named "lyWebApi".
        assertTrue(shadowOf(webView).getJavascriptInterface("lyWebApi") != null);

        // This simulates a failed load through the client the activity installed; -2 is
        // WebViewClient.ERROR_HOST_LOOKUP. The page must then load the error page.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        assertEquals(ERROR_URL, shadowOf(webView).getLastLoadedUrl());

        controller.get().findViewById(R.id.lywidget_webview_close).performClick();
        assertTrue(controller.get().isFinishing());
        // The close event is checked only after the activity has gone through pause, stop and
        // destroy, and it carries the activity's class name.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList(DefaultWebView.class.getName()), closed);
    }

    @Test
    public void inWindowWebViewsShowHideAndCloseByUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        DialogWebViewManager manager = DialogWebViewManager.getInstance();
        // The location's x and y become left and top margins, and its width and height become the
        // layout size, as the next assertions check.
        manager.show(activity, new WebViewLocation.Builder().x(10).y(20).width(200).height(100).build(), URL, ERROR_URL);
        // The manager appends its WebView as the last child of the decor view.
        WebView webView = (WebView) window.getChildAt(window.getChildCount() - 1);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 200, 100), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));

        manager.hide(URL);
        assertEquals(View.GONE, webView.getVisibility());
        // Showing a known URL again with no location reuses the hidden view: the same instance is
        // made visible, and no new child is added.
        manager.show(activity, null, URL, ERROR_URL);
        assertSame(webView, window.getChildAt(window.getChildCount() - 1));
        assertEquals(View.VISIBLE, webView.getVisibility());

        // close takes an array of URLs and detaches each matching view from the window.
        manager.close(new String[]{URL});
        assertNull(webView.getParent());
    }
}
