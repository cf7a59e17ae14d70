/*
 * Each public method checks its required arguments, then calls send with the event's name and the
 * values to forward; the five events that carry only a view and a URL share sendUrlEvent. send
 * builds the channel name from a fixed prefix plus the method name, wraps pigeon and the arguments
 * in a list, and hands them to a new MessageSender on the registrar's messenger with the
 * registrar's codec. pigeon is passed through as the first element without a check.
 */
package app.pigeon;

import android.net.http.SslError;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.messaging.MessageSender;
import app.util.Args;

/**
 * Sends each WebView client event to the Dart side, on the channel named after the event. The
 * arguments are checked first; the message lists the proxy, then the arguments in the caller's
 * order, and the answer reaches the callback through a ChannelReplyHandler.
 */
public class WebViewClientApi {
   /**
    * Supplies the messenger and the codec for every send.
    */
   public final WebViewProxyRegistrar registrar;

   public WebViewClientApi(DefaultProxyRegistrar registrar) {
       this.registrar = registrar;
   }

   public void onPageStarted(WebViewClient pigeon, WebView webView, String url, ResultCallback callback) {
       sendUrlEvent("onPageStarted", pigeon, webView, url, callback);
   }

   public void onPageFinished(WebViewClient pigeon, WebView webView, String url, ResultCallback callback) {
       sendUrlEvent("onPageFinished", pigeon, webView, url, callback);
   }

   public void shouldOverrideUrlLoading(WebViewClient pigeon, WebView webView, String url, ResultCallback callback) {
       sendUrlEvent("shouldOverrideUrlLoading", pigeon, webView, url, callback);
   }

   public void onLoadResource(WebViewClient pigeon, WebView webView, String url, ResultCallback callback) {
       sendUrlEvent("onLoadResource", pigeon, webView, url, callback);
   }

   public void onPageCommitVisible(WebViewClient pigeon, WebView webView, String url, ResultCallback callback) {
       sendUrlEvent("onPageCommitVisible", pigeon, webView, url, callback);
   }

   public void doUpdateVisitedHistory(WebViewClient pigeon, WebView webView, String url, boolean isReload, ResultCallback callback) {
       Args.checkNotNull(webView, "webViewArg");
       Args.checkNotNull(url, "urlArg");
       send("doUpdateVisitedHistory", callback, pigeon, webView, url, isReload);
   }

   public void onReceivedHttpAuthRequest(WebViewClient pigeon, WebView webView, HttpAuthHandler handler, String host, String realm, ResultCallback callback) {
       Args.checkNotNull(webView, "webViewArg");
       Args.checkNotNull(handler, "handlerArg");
       Args.checkNotNull(host, "hostArg");
       Args.checkNotNull(realm, "realmArg");
       // The list keeps exactly this order, so reordering the arguments here changes what each
       // position carries.
       send("onReceivedHttpAuthRequest", callback, pigeon, webView, handler, host, realm);
   }

   /**
    * The account may be null: a WebView gives one only when it has it.
    */
   public void onReceivedLoginRequest(WebViewClient pigeon, WebView webView, String realm, String account, String args, ResultCallback callback) {
       Args.checkNotNull(webView, "webViewArg");
       Args.checkNotNull(realm, "realmArg");
       Args.checkNotNull(args, "argsArg");
       // Args.listOf keeps nulls, so the list still has six elements, with null in the account
       // slot.
       send("onReceivedLoginRequest", callback, pigeon, webView, realm, account, args);
   }

   /**
    * errorCode is a primitive int, so it needs no check and is sent boxed as an Integer.
    */
   public void onReceivedError(WebViewClient pigeon, WebView webView, int errorCode, String description, String failingUrl, ResultCallback callback) {
       Args.checkNotNull(webView, "webViewArg");
       Args.checkNotNull(description, "descriptionArg");
       Args.checkNotNull(failingUrl, "failingUrlArg");
       send("onReceivedError", callback, pigeon, webView, errorCode, description, failingUrl);
   }

   /**
    * Only the view is checked; the two floats are boxed as Float values in the list.
    */
   public void onScaleChanged(WebViewClient pigeon, WebView webView, float oldScale, float newScale, ResultCallback callback) {
       Args.checkNotNull(webView, "webViewArg");
       send("onScaleChanged", callback, pigeon, webView, oldScale, newScale);
   }

   public void onReceivedHttpError(WebViewClient pigeon, WebView webView, WebResourceRequest request, WebResourceResponse response, ResultCallback callback) {
       Args.checkNotNull(webView, "webViewArg");
       Args.checkNotNull(request, "requestArg");
       Args.checkNotNull(response, "responseArg");
       send("onReceivedHttpError", callback, pigeon, webView, request, response);
   }

   public void onFormResubmission(WebViewClient pigeon, WebView webView, Message dontResend, Message resend, ResultCallback callback) {
       Args.checkNotNull(webView, "webViewArg");
       Args.checkNotNull(dontResend, "dontResendArg");
       Args.checkNotNull(resend, "resendArg");
       send("onFormResubmission", callback, pigeon, webView, dontResend, resend);
   }

   public void onReceivedSslError(WebViewClient pigeon, WebView webView, SslErrorHandler handler, SslError error, ResultCallback callback) {
       Args.checkNotNull(webView, "webViewArg");
       Args.checkNotNull(handler, "handlerArg");
       Args.checkNotNull(error, "errorArg");
       send("onReceivedSslError", callback, pigeon, webView, handler, error);
   }

   /**
    * Shared by the five events whose message is pigeon, webView and url. For onPageStarted the
    * channel is the prefix plus "onPageStarted", and the list has three elements.
    */
   private void sendUrlEvent(String method, WebViewClient pigeon, WebView webView, String url, ResultCallback callback) {
       // The checks throw NullPointerException before anything is sent. The view is checked first,
       // so with both values null the message is webViewArg.
       Args.checkNotNull(webView, "webViewArg");
       Args.checkNotNull(url, "urlArg");
       send(method, callback, pigeon, webView, url);
   }

   /**
    * message is the varargs array in call order, which Args.listOf wraps without dropping nulls.
    */
   private void send(String method, ResultCallback callback, Object... message) {
       String channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient." + method;
       // A fresh MessageSender is built for each event. The reply handler gets the callback, the
       // channel name and callback.id, so callback must not be null.
       new MessageSender(registrar.binaryMessenger, channelName, registrar.getCodec())
               .send(Args.listOf(message), new ChannelReplyHandler(callback, channelName, callback.id));
   }
}
