/*
 * Runs the same link, back-key, loading-dialog and banner checks against every screen listed by
 * ScreensTest.screens(). Before each test, openScreen starts the activity through Robolectric,
 * finds its WebView by id and takes the WebViewClient the screen installed. Each test then drives
 * that client or the activity directly. Robolectric's shadows record loaded URLs, started intents,
 * goBack calls, dialogs and log lines, and the asserts read those records.
 */
package com.lanvifen.ultimateforimoguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Links, back key, loading indicator and banner ad, in each screen's own copy of that code. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenJobsTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Reuses the rows from ScreensTest, so both classes cover the same five screens with the
        // same ids and URLs.
        return ScreensTest.screens();
    }

    private final Class<? extends Activity> screen;
    private final int webViewId;
    private final String url;
    private Activity activity;
    private WebView webView;
    private WebViewClient client;

    /**
     * JUnit passes each four-column row from screens() to this constructor in column order.
     */
    public ScreenJobsTest(Class<? extends Activity> screen, int webViewId, String url, String title) {
        this.screen = screen;
        this.webViewId = webViewId;
        this.url = url;
    }

    @Before
    public void openScreen() {
        // setup() drives the activity through create, start and resume, so onCreate has already
        // loaded the start page and requested the banner before any test runs.
        activity = Robolectric.buildActivity(screen).setup().get();
        webView = activity.findViewById(webViewId);
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void webLinksLoadInTheWebViewAndOtherSchemesAreLeftToIt() {
        // An http or https link returns true and is loaded in this same WebView. A mailto link and
        // a null URL return false, and the last loaded URL stays page2.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/guide/page2.html"));
        assertEquals("https://example.org/guide/page2.html", shadowOf(webView).getLastLoadedUrl());

        assertFalse(client.shouldOverrideUrlLoading(webView, "mailto:someone@example.org"));
        assertFalse(client.shouldOverrideUrlLoading(webView, (String) null));
        assertEquals("https://example.org/guide/page2.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void blankLinksOpenInAnotherAppWithoutTheSuffix() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://example.org/shop/blank"));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("http://example.org/shop"), started.getData());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void blankLinksWithNoAppToOpenThemDoNothing() {
        // With checkActivities on, startActivity throws when no activity resolves the intent. The
        // screen must absorb that failure, start nothing and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://example.org/shop/blank"));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backGoesToThePreviousPageOrClosesTheScreen() {
        // Two history entries make canGoBack true, so back calls goBack once, returns true and
        // keeps the screen.
        shadowOf(webView).pushEntryToHistory("http://example.org/a.html");
        shadowOf(webView).pushEntryToHistory("http://example.org/b.html");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, back still returns true but finishes the activity.
        webView.clearHistory();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherKeysGetTheDefaultHandling() {
        // A key other than back returns false, without calling goBack and without finishing.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLoadingDialogShowsWhileAPageLoads() {
        // Each onPageStarted shows a new "Loading ..." ProgressDialog and dismisses the one before
        // it. onPageFinished then dismisses the current dialog.
        client.onPageStarted(webView, "http://example.org/a.html", null);
        ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("Loading ...", shadowOf(first).getMessage().toString());

        client.onPageStarted(webView, "http://example.org/b.html", null);
        ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        client.onPageFinished(webView, "http://example.org/b.html");
        assertFalse(second.isShowing());
    }

    @Test
    public void theBannerIsRequestedAndItsStatusLogged() {
        // The AdView in this build answers loadAd with onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR),
        // which is 2. The screen's listener logs that under "Admob BANNER", and any one matching
        // line passes the test.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Admob BANNER")) {
            logged |= item.msg.equals("Status: Banner onAdFailedToLoad 2");
        }
        assertTrue(logged);
    }
}
