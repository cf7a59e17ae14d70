/*
 * Each overridden WebViewClient callback wraps its arguments, this proxy and a small kind number
 * into a runnable and posts it to a Handler on the main looper. The work therefore always runs
 * later on the main thread, in post order, even when the WebView calls from the main thread
 * itself. The runnable classes are shared among several events, and the trailing number tells
 * those uses apart. Nothing waits for the Dart side, so every method returns before the event is
 * sent.
 */
package app.pigeon;

import android.graphics.Bitmap;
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

/**
 * The WebViewClient that a WebView calls. Each event is posted to the main looper as its runnable,
 * which hands it to api for the Dart side. Return values stay WebViewClient's defaults.
 */
public class WebViewClientProxy extends WebViewClient {
   public final WebViewClientApi api;
   private final Handler mainHandler = new Handler(Looper.getMainLooper());

   public WebViewClientProxy(WebViewClientApi api) {
       this.api = api;
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
       // Only the view and url go to the runnable; the favicon is not passed on.
       mainHandler.post(new WebViewApiRunnable(this, view, url, 0));
   }

   @Override
   public void onPageFinished(WebView view, String url) {
       mainHandler.post(new WebViewApiRunnable(this, view, url, 1));
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
       mainHandler.post(new WebViewApiRunnable(this, view, url, 2));
       // Returns the base class's answer right away rather than one from the Dart side, since the
       // posted runnable has not yet run.
       return super.shouldOverrideUrlLoading(view, url);
   }

   @Override
   public void onLoadResource(WebView view, String url) {
       mainHandler.post(new WebViewApiRunnable(this, view, url, 3));
   }

   @Override
   public void onPageCommitVisible(WebView view, String url) {
       mainHandler.post(new WebViewApiRunnable(this, view, url, 4));
   }

   @Override
   public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
       mainHandler.post(new WebViewCallbackRunnable(this, view, url, isReload, 0));
   }

   @Override
   public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
       mainHandler.post(new WebViewEventRunnable(this, view, handler, host, realm, 0));
   }

   @Override
   public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
       mainHandler.post(new WebViewEventRunnable(this, view, realm, account, args, 1));
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
       // The older overload with an int code uses WebViewRunnable, while the overload with a
       // WebResourceError goes through ChannelTask with kind 5.
       mainHandler.post(new WebViewRunnable(this, view, errorCode, description, failingUrl, 0));
   }

   @Override
   public void onScaleChanged(WebView view, float oldScale, float newScale) {
       mainHandler.post(new WebViewScaleRunnable(this, view, oldScale, newScale, 0));
   }

   @Override
   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
       mainHandler.post(new ChannelTask(this, view, request, error, 5));
   }

   @Override
   public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
       // ChannelTask carries kinds 5 to 8 here, one for each of these four-argument events.
       mainHandler.post(new ChannelTask(this, view, request, errorResponse, 6));
   }

   @Override
   public void onFormResubmission(WebView view, Message dontResend, Message resend) {
       mainHandler.post(new ChannelTask(this, view, dontResend, resend, 7));
   }

   @Override
   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
       mainHandler.post(new ChannelTask(this, view, handler, error, 8));
   }
}
