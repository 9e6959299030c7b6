/*
 * Displays a remote guide page in a WebView with a banner ad above or below it. onCreate starts
 * the banner request and the first page load; from then on the inner client routes each link,
 * opening those that end in "/blank" elsewhere and loading the rest in place, while a "Loading
 * ..." dialog covers each page load. The client and onDestroy share that dialog through one field.
 * Back presses go through the page history before the screen closes.
 */
package com.lanvifen.ultimateforimoguide;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Sc_wv_four extends AppCompatActivity {

    /**
     * Refers to the most recent loading dialog only; it stays null until a page starts and is
     * swapped on every page start.
     */
    ProgressDialog prDialog;
    private WebView towebView;
    private AdView adBanns;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout has to be set first, or the findViewById lookups below return nothing.
        setContentView(R.layout.layout_wv_four);

        //request main banner
        adBanns = findViewById(R.id.adView4);

        //listener segment
        adBanns.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("Admob BANNER", "Status: Banner onAdClosed");
                super.onAdClosed();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Listener callbacks just write a debug line with the event and then defer to the
                // default; nothing reloads the banner after a failure.
                Log.d("Admob BANNER", "Status: Banner onAdFailedToLoad " + errorCode);
                super.onAdFailedToLoad(errorCode);
            }
            @Override
            public void onAdOpened() {
                Log.d("Admob BANNER", "Status: Banner onAdOpened");
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("Admob BANNER", "Status: Banner onAdLeftApplication");
                super.onAdLeftApplication();
            }
        });

        //execute banner
        AdRequest adRequest = new AdRequest.Builder().build();
        adBanns.loadAd(adRequest);

        towebView = findViewById(R.id.webView4);
        // Set before loadUrl so the very first page triggers the dialog and the link routing.
        towebView.setWebViewClient(new MyWebViewClient());
        towebView.setClickable(false);
        towebView.setHorizontalScrollBarEnabled(true);
        towebView.setVerticalScrollBarEnabled(true);
        towebView.getSettings().setDefaultZoom( WebSettings.ZoomDensity.FAR);
        towebView.getSettings().setSupportZoom( true );
        towebView.getSettings().setBuiltInZoomControls(true);
        towebView.getSettings().setJavaScriptEnabled(true);
        // A cached copy is used whenever one exists, even if stale; the network is used only for
        // uncached pages.
        towebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        towebView.loadUrl("https://apk.guide-host.example/ultimateforimoguide/asp_4/index.html");
    }

    //close the loading dialog with the screen
    @Override protected void onDestroy() {
        // Closing the dialog before the activity goes keeps it from holding on to a window that no
        // longer exists.
        if (prDialog != null) {
            prDialog.dismiss();
        }
        super.onDestroy();
    }

    //override the back button
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back goes one page back; with none left the screen
        // finishes. Returning true consumes the key either way.
        switch (keyCode) {
            //override back button
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (towebView.canGoBack()) {
                        towebView.goBack();
                    }
                    else {
                        finish();
                    }
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView towebView, String url) {
            // Null URLs and other schemes get false, so the WebView handles those loads on its
            // own.
            if ((url != null) && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:///"))) {

                // Everything after the final slash, e.g. "blank" from a link ending
                // "/guide/blank".
                String lastSegment = url.substring(url.lastIndexOf("/") + 1);
                //links ending in "/blank" are opened outside the app, without that suffix

                if (lastSegment.equals("blank"))
                {
                    try {
                        // Strips the "/blank" ending, so ".../guide/blank" becomes ".../guide" for
                        // an outside app; if none is installed, the link is silently ignored.
                        String outsideUrl = url.substring(0, url.lastIndexOf("/"));
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(outsideUrl));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        //no app install to handle
                    }
                }
                else {
                    // The link is loaded in this view and true is returned, so no outside browser
                    // is opened.
                    towebView.loadUrl(url);
                }
                return true;
            } else {
                return false;
            }
        }
        @Override
        public void onPageStarted(WebView towebView, String url, Bitmap facIcon) {
            super.onPageStarted(towebView, url, facIcon);
            // A new page may start while the previous dialog is still showing, as with redirects;
            // it is closed before the replacement appears.
            if (prDialog != null) {
                prDialog.dismiss();
            }
            prDialog = new ProgressDialog(Sc_wv_four.this);
            prDialog.setMessage("Loading ...");
            prDialog.show();
        }
        @Override
        public void onPageFinished(WebView towebView, String url){
            super.onPageFinished(towebView, url);
            if (prDialog != null) {
                prDialog.dismiss();
            }
        }
    }
}
