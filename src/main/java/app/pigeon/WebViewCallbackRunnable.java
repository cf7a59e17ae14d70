/*
 * Runs one deferred call whose argument types depend on caseIndex, so all three payload fields are
 * typed Object and cast in run. Index 0 forwards doUpdateVisitedHistory through a
 * WebViewClientProxy and index 1 through a CompatWebViewClientProxy, each with the flag. Any other
 * index passes the fields to SystemEventsBreadcrumbsIntegration.a. A field of the wrong type for
 * its index throws ClassCastException when run.
 */
package app.pigeon;

import android.webkit.WebView;

import io.sentry.IScopes;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration;

public final class WebViewCallbackRunnable implements Runnable {
   /**
    * The meaning of each field follows from caseIndex. In cases 0 and 1 they hold the proxy, the
    * WebView and the URL string.
    */
   public final Object api;
   public final Object webView;
   public final Object url;
   public final boolean flag;
   public final int caseIndex;

   public WebViewCallbackRunnable(Object api, Object webView, Object url, boolean flag, int caseIndex) {
       this.caseIndex = caseIndex;
       this.api = api;
       this.webView = webView;
       this.url = url;
       this.flag = flag;
   }
   @Override
   public final void run() {
        switch (this.caseIndex) {
            case 0:
                WebViewClientProxy client = (WebViewClientProxy) this.api;
                WebView webView = (WebView) this.webView;
                String urlLoaded = (String) this.url;
                client.api.doUpdateVisitedHistory(client, webView, urlLoaded, this.flag, new ResultCallback(22));
                break;
            case 1:
                CompatWebViewClientProxy compatClient = (CompatWebViewClientProxy) this.api;
                WebView webView2 = (WebView) this.webView;
                String url = (String) this.url;
                compatClient.api.doUpdateVisitedHistory(compatClient, webView2, url, this.flag, new ResultCallback(3));
                break;
            default:
                // Here api must be the integration, webView an IScopes, and url a
                // SentryAndroidOptions.
                SystemEventsBreadcrumbsIntegration systemEventsBreadcrumbsIntegration = (SystemEventsBreadcrumbsIntegration) this.api;
                SystemEventsBreadcrumbsIntegration.a(systemEventsBreadcrumbsIntegration, (IScopes) this.webView, (SentryAndroidOptions) this.url, this.flag);
                break ;
        }
   }
}
