package app.pigeon;

import android.webkit.WebView;

/**
 * Forwards one URL-based page event to the Dart proxy. caseIndex picks the method: 0 started, 1
 * finished, 2 override check, 3 resource load; any other value means commit-visible.
 */
public final class WebViewApiRunnable implements Runnable {
   public final String url;
   public final WebViewClientProxy api;
   public final WebView webView;
   public final int caseIndex;

   public WebViewApiRunnable(WebViewClientProxy api, WebView webView, String url, int i) {
       this.caseIndex = i;
       this.api = api;
       this.webView = webView;
       this.url = url;
   }

   @Override
   public final void run() {
        switch (this.caseIndex) {
            // Every case builds a new callback with its own constant; moving a call between cases
            // must move its constant with it.
            case 0: {
                WebViewClientProxy client = this.api;
                ResultCallback callback = new ResultCallback(23);
                client.api.onPageStarted(client, this.webView, this.url, callback);
                break;
            }
            case 1: {
                WebViewClientProxy client2 = this.api;
                ResultCallback callback2 = new ResultCallback(9);
                client2.api.onPageFinished(client2, this.webView, this.url, callback2);
                break;
            }
            case 2: {
                WebViewClientProxy client3 = this.api;
                ResultCallback callback3 = new ResultCallback(20);
                client3.api.shouldOverrideUrlLoading(client3, this.webView, this.url, callback3);
                break;
            }
            case 3: {
                WebViewClientProxy client4 = this.api;
                ResultCallback callback4 = new ResultCallback(24);
                client4.api.onLoadResource(client4, this.webView, this.url, callback4);
                break ;
            }
            default:
                WebViewClientProxy client5 = this.api;
                ResultCallback callback5 = new ResultCallback(10);
                client5.api.onPageCommitVisible(client5, this.webView, this.url, callback5);
                break ;
        }
   }
}
