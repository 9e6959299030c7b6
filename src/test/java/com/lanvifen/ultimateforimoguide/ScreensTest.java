/*
 * Starts each of five screens and checks the URL it loads, its title and its WebView settings. It
 * also checks that the app's manifest offers the screen to the launcher and requests INTERNET.
 * screens() supplies one row per screen, holding the activity class, WebView id, expected URL and
 * expected title. ScreenJobsTest reuses those rows for its behaviour checks.
 */
package com.lanvifen.ultimateforimoguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts each of the five screens as Android's launcher does and checks the page it opens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Base for the four guide pages. The fifth screen loads the store page instead.
     */
    private static final String GUIDES = "https://apk.guide-host.example/ultimateforimoguide/";

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // The "{0}" name labels each run by its activity class. Each row's order must match the
        // constructor's parameters.
        return Arrays.asList(new Object[][] {
            {Sc_wv_one.class, R.id.webView, GUIDES + "asp_1/index.html", "Guide 1"},
            {Sc_wv_four.class, R.id.webView4, GUIDES + "asp_4/index.html", "Guide 4"},
            {Sc_wv_five.class, R.id.webView5, GUIDES + "asp_5/index.html", "Guide 5"},
            {Sc_wv_six.class, R.id.webView6, GUIDES + "asp_6/index.html", "Guide 6"},
            {Sc_wv_seven.class, R.id.webView7,
                "https://play.google.com/store/apps/details?id=com.lanvifen.ultimateforimoguide", "Store page"},
        });
    }

    private final Class<? extends Activity> screen;
    private final int webViewId;
    private final String url;
    private final String title;

    public ScreensTest(Class<? extends Activity> screen, int webViewId, String url, String title) {
        this.screen = screen;
        this.webViewId = webViewId;
        this.url = url;
        this.title = title;
    }

    @Test
    public void opensItsPageWithTheWebViewSetUp() {
        // setup() runs onCreate through onResume, so the page load and settings are in place
        // before the asserts.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        WebView webView = activity.findViewById(webViewId);

        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(title, activity.getTitle().toString());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.supportZoom());
        assertTrue(settings.getBuiltInZoomControls());
        assertTrue(settings.getJavaScriptEnabled());
        // Cache mode 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK.
        assertEquals(1, settings.getCacheMode());
        assertEquals(WebSettings.ZoomDensity.FAR, settings.getDefaultZoom());
        assertTrue(webView.isHorizontalScrollBarEnabled());
        assertTrue(webView.isVerticalScrollBarEnabled());
        // The WebView itself is expected not to be clickable, while links still reach the
        // WebViewClient.
        assertFalse(webView.isClickable());
    }

    @Test
    public void theLauncherOffersItAndTheAppMayUseTheInternet() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // setPackage limits the query to this app's own activities. Because every row runs this
        // test, each of the five screens must appear as a launcher entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        boolean offered = false;
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            offered |= info.activityInfo.name.equals(screen.getName());
        }
        assertTrue(offered);
        // GET_PERMISSIONS is needed for requestedPermissions to be filled in.
        String[] permissions = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions;
        assertTrue(Arrays.asList(permissions).contains(android.Manifest.permission.INTERNET));
    }
}
