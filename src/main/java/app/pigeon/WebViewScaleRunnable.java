package app.pigeon;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Forwards a scale change, old value then new, to the Dart side. caseIndex 0 needs a
 * WebViewClientProxy; any other value needs a CompatWebViewClientProxy.
 */
public final class WebViewScaleRunnable implements Runnable {
   public final float scaleOld;
   public final float scaleNew;
   public final WebViewClient webViewClient;
   public final WebView webView;
   public final int caseIndex;

   public WebViewScaleRunnable(WebViewClient webViewClient, WebView webView, float f, float f2, int i) {
       this.caseIndex = i;
       this.webViewClient = webViewClient;
       this.webView = webView;
       this.scaleOld = f;
       this.scaleNew = f2;
   }

   @Override
   public final void run() {
        switch (this.caseIndex) {
            case 0:
                WebViewClientProxy client = (WebViewClientProxy) this.webViewClient;
                ResultCallback callback = new ResultCallback(15);
                float scaleOld = this.scaleOld;
                float scaleNew = this.scaleNew;
                // Argument order is old scale, then new scale; swapping them reverses the reported
                // change.
                client.api.onScaleChanged(client, this.webView, scaleOld, scaleNew, callback);
                break;
            default:
                CompatWebViewClientProxy compatClient = (CompatWebViewClientProxy) this.webViewClient;
                ResultCallback callback2 = new ResultCallback(28);
                compatClient.api.onScaleChanged(compatClient, this.webView, this.scaleOld, this.scaleNew, callback2);
                break ;
        }
   }
}
