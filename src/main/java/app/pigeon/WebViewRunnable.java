/*
 * Forwards onReceivedError, with the error code, message and detail, to one of two proxy types
 * when run. caseIndex 0 treats webViewClient as a WebViewClientProxy, and any other value treats
 * it as a CompatWebViewClientProxy. A client of the other type throws ClassCastException when run.
 */
package app.pigeon;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewRunnable implements Runnable {
   public final WebViewClient webViewClient;
   public final WebView webView;
   public final String message;
   public final String detail;
   public final int errorCode;
   public final int caseIndex;

   public WebViewRunnable(WebViewClient webViewClient, WebView webView, int errorCode, String message, String detail, int caseIndex) {
       this.caseIndex = caseIndex;
       this.webViewClient = webViewClient;
       this.webView = webView;
       this.errorCode = errorCode;
       this.message = message;
       this.detail = detail;
   }
   @Override
   public final void run() {
        switch (this.caseIndex) {
            case 0:
                WebViewClientProxy client = (WebViewClientProxy) this.webViewClient;
                client.api.onReceivedError(client, this.webView, this.errorCode, this.message, this.detail, new ResultCallback(14));
                break;
            default:
                CompatWebViewClientProxy compatClient = (CompatWebViewClientProxy) this.webViewClient;
                compatClient.api.onReceivedError(compatClient, this.webView, this.errorCode, this.message, this.detail, new ResultCallback(0));
                break ;
        }
   }
}
