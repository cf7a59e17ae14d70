/*
 * Runs one deferred call chosen by caseIndex, reusing three Object fields plus a View whose roles
 * change per case. Cases 0 to 3 forward HTTP-auth or login requests to a WebViewClientProxy or a
 * CompatWebViewClientProxy. Any other index passes the fields to ViewHierarchyEventProcessor.a.
 * The two constructors take their arguments in different orders, so a caller must match the order
 * of the constructor it uses.
 */
package app.pigeon;

import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.sentry.ILogger;
import io.sentry.android.core.ViewHierarchyEventProcessor;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class WebViewEventRunnable implements Runnable {
   public final Object url;
   public final Object api;
   public final Object message;
   public final Object detail;
   public final View view;
   public final int caseIndex;

   /**
    * Stores message and detail as Strings, which suits the login cases 1 and 2. Cases 0 and 3 cast
    * detail to HttpAuthHandler, so they need the Object constructor below.
    */
   public WebViewEventRunnable(WebViewClient webViewClient, WebView webView, String url, String message, String detail, int caseIndex) {
       this.caseIndex = caseIndex;
       this.api = webViewClient;
       this.view = webView;
       this.url = url;
       this.message = message;
       this.detail = detail;
   }

   @Override
   public final void run() {
        switch (this.caseIndex) {
            case 0: {
                // For HTTP auth, url holds the host, message the realm and detail the
                // HttpAuthHandler.
                WebViewClientProxy client = (WebViewClientProxy) this.api;
                WebView webView = (WebView) this.view;
                HttpAuthHandler httpAuthHandler = (HttpAuthHandler) this.detail;
                String host = (String) this.url;
                String realm = (String) this.message;
                client.api.onReceivedHttpAuthRequest(client, webView, httpAuthHandler, host, realm, new ResultCallback(12));
                break;
            }
            case 1: {
                // For login, url holds the realm, message the account and detail the extra args.
                WebViewClientProxy client2 = (WebViewClientProxy) this.api;
                WebView webView2 = (WebView) this.view;
                String realm = (String) this.url;
                String account = (String) this.message;
                String args = (String) this.detail;
                client2.api.onReceivedLoginRequest(client2, webView2, realm, account, args, new ResultCallback(21));
                break;
            }
            case 2: {
                CompatWebViewClientProxy compatClient = (CompatWebViewClientProxy) this.api;
                WebView webView3 = (WebView) this.view;
                String realm = (String) this.url;
                String account = (String) this.message;
                String args = (String) this.detail;
                compatClient.api.onReceivedLoginRequest(compatClient, webView3, realm, account, args, new ResultCallback(8));
                break;
            }
            case 3: {
                CompatWebViewClientProxy compatClient2 = (CompatWebViewClientProxy) this.api;
                WebView webView4 = (WebView) this.view;
                String host = (String) this.url;
                String realm = (String) this.message;
                HttpAuthHandler httpAuthHandler2 = (HttpAuthHandler) this.detail;
                compatClient2.api.onReceivedHttpAuthRequest(compatClient2, webView4, httpAuthHandler2, host, realm, new ResultCallback(26));
                break;
            }
            default:
                // In this case api must be an AtomicReference, detail a List, url a CountDownLatch
                // and message an ILogger. A mismatch throws ClassCastException.
                ViewHierarchyEventProcessor.a((AtomicReference) this.api, this.view, (List) this.detail, (CountDownLatch) this.url, (ILogger) this.message);
                break ;
        }
   }

   /**
    * The argument order differs from the first constructor: detail comes before url and message
    * here.
    */
   public WebViewEventRunnable(Object api, View view, Object detail, Object url, Object message, int caseIndex) {
       this.caseIndex = caseIndex;
       this.api = api;
       this.view = view;
       this.detail = detail;
       this.url = url;
       this.message = message;
   }
}
