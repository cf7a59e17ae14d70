/*
 * Each overridden WebViewClient callback returns at once after posting one runnable to the main
 * looper. That runnable carries this proxy, the view, the callback's own arguments and a trailing
 * number. The number differs between callbacks that share a runnable class: ChannelTask gets 1 to
 * 4, WebViewEventRunnable 2 and 3. Because every event goes through the same Handler, the events
 * run on the main thread in the order the WebView reported them.
 */
package app.pigeon;

import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bridge.ChannelTask;
import app.web.WebErrorCompat;

/**
 * The compat WebViewClient that a WebView calls. Each event is posted to the main looper as its
 * runnable, which hands it to api for the Dart side; a request error goes as a WebErrorCompat.
 */
public class CompatWebViewClientProxy extends WebViewClient {
   public final WebViewClientApi api;
   /**
    * One Handler is shared by all callbacks, which keeps the events in a single queue and so in
    * their original order.
    */
   private final Handler mainHandler = new Handler(Looper.getMainLooper());

   public CompatWebViewClientProxy(WebViewClientApi api) {
       this.api = api;
   }

   @Override
   public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
       mainHandler.post(new WebViewCallbackRunnable(this, view, url, isReload, 1));
   }

   @Override
   public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
       mainHandler.post(new WebViewEventRunnable(this, view, realm, account, args, 2));
   }

   @Override
   public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
       // The HttpAuthHandler is passed on as it is; this method neither proceeds nor cancels it.
       mainHandler.post(new WebViewEventRunnable(this, view, handler, host, realm, 3));
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
       // The int-code overload goes to WebViewRunnable, while the WebResourceRequest overload
       // below goes to ChannelTask with 3.
       mainHandler.post(new WebViewRunnable(this, view, errorCode, description, failingUrl, 1));
   }

   @Override
   public void onScaleChanged(WebView view, float oldScale, float newScale) {
       mainHandler.post(new WebViewScaleRunnable(this, view, oldScale, newScale, 1));
   }

   @Override
   public void onFormResubmission(WebView view, Message dontResend, Message resend) {
       // Neither message is sent here; both are handed to the runnable unchanged.
       mainHandler.post(new ChannelTask(this, view, dontResend, resend, 1));
   }

   @Override
   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
       // The SslErrorHandler is handed on untouched, so this method neither proceeds nor cancels
       // the request.
       mainHandler.post(new ChannelTask(this, view, handler, error, 2));
   }

   @Override
   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
       // The WebResourceError is wrapped now, on the calling thread, before the runnable is
       // posted.
       mainHandler.post(new ChannelTask(this, view, request, new WebErrorCompat(error), 3));
   }

   @Override
   public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
       // ChannelTask gets 4 here, so each of its callbacks in this class uses a different number
       // from 1 to 4.
       mainHandler.post(new ChannelTask(this, view, request, errorResponse, 4));
   }
}
