// Stand-in for the Tencent X5 (TBS) SDK's WebViewClient: the WebView's callbacks, fed from android.webkit's.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebViewClient {

    /** By default a page with a certificate problem is not loaded. */
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    /** By default the WebView loads every URL itself. */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }
}
