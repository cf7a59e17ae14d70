/*
 * Forwards one page-level event with a URL from a WebViewClientProxy to the proxy's api when run,
 * so the call can be posted as a Runnable. caseIndex picks the event, and the proxy itself, the
 * WebView and the URL are passed through unchanged.
 */
package app.pigeon;

import android.webkit.WebView;

public final class WebViewApiRunnable implements Runnable {
   public final String url;
   public final WebViewClientProxy client;
   public final WebView webView;
   public final int caseIndex;

   public WebViewApiRunnable(WebViewClientProxy client, WebView webView, String url, int caseIndex) {
       this.caseIndex = caseIndex;
       this.client = client;
       this.webView = webView;
       this.url = url;
   }

   @Override
   public final void run() {
        // 0 is page started, 1 is page finished, 2 is the URL-override query, and 3 is resource
        // load. Any other index, negatives included, goes to onPageCommitVisible. Each call gets a
        // new ResultCallback whose argument differs per event.
        switch (this.caseIndex) {
            case 0: {
                this.client.api.onPageStarted(this.client, this.webView, this.url, new ResultCallback(23));
                break;
            }
            case 1: {
                this.client.api.onPageFinished(this.client, this.webView, this.url, new ResultCallback(9));
                break;
            }
            case 2: {
                this.client.api.shouldOverrideUrlLoading(this.client, this.webView, this.url, new ResultCallback(20));
                break;
            }
            case 3: {
                this.client.api.onLoadResource(this.client, this.webView, this.url, new ResultCallback(24));
                break ;
            }
            default:
                this.client.api.onPageCommitVisible(this.client, this.webView, this.url, new ResultCallback(10));
                break ;
        }
   }
}
