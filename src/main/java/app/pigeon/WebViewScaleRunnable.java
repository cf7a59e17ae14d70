/*
 * Forwards onScaleChanged, with the old and new scale, to a proxy's api when run. caseIndex 0
 * casts webViewClient to WebViewClientProxy, and any other value casts it to
 * CompatWebViewClientProxy. The client must match the index, or a ClassCastException is thrown.
 */
package app.pigeon;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewScaleRunnable implements Runnable {
   public final float scaleOld;
   public final float scaleNew;
   public final WebViewClient webViewClient;
   public final WebView webView;
   public final int caseIndex;

   public WebViewScaleRunnable(WebViewClient webViewClient, WebView webView, float scaleOld, float scaleNew, int caseIndex) {
       this.caseIndex = caseIndex;
       this.webViewClient = webViewClient;
       this.webView = webView;
       this.scaleOld = scaleOld;
       this.scaleNew = scaleNew;
   }

   @Override
   public final void run() {
        switch (this.caseIndex) {
            case 0:
                WebViewClientProxy client = (WebViewClientProxy) this.webViewClient;
                client.api.onScaleChanged(client, this.webView, this.scaleOld, this.scaleNew, new ResultCallback(15));
                break;
            default:
                CompatWebViewClientProxy compatClient = (CompatWebViewClientProxy) this.webViewClient;
                compatClient.api.onScaleChanged(compatClient, this.webView, this.scaleOld, this.scaleNew, new ResultCallback(28));
                break ;
        }
   }
}
