/*
 * Runs one deferred action, chosen by kind, on up to four untyped arguments that run casts back to
 * the types that case expects. Kind 0 flushes and releases an AudioTrack, reports the outcome
 * through a Handler, and decrements AudioPlayerCore's shared pending-release count under
 * releaseLock; ErrorDeferral reads that same count to decide when to start its deadline. Kinds 1
 * to 8 forward WebView client events, either to a proxy API or straight onto a binary messenger
 * channel, each with its own ResultCallback. Kinds 9 and 10, and every other value, pass their
 * arguments to Sentry helpers.
 */
package app.bridge;

import app.common.SinkListener;
import app.messaging.MessageSender;
import app.pigeon.ChannelReplyHandler;
import app.pigeon.CompatWebViewClientProxy;
import app.pigeon.ResultCallback;
import app.pigeon.WebViewClientProxy;
import app.pigeon.WebViewProxyRegistrar;
import app.util.Args;
import app.web.WebErrorCompat;
import audio.AudioTrackConfig;
import messaging.MessageCodec;

import android.graphics.Canvas;
import android.media.AudioTrack;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import io.sentry.ILogger;
import io.sentry.IScopes;
import io.sentry.SentryOptions;
import io.sentry.android.core.BuildInfoProvider;
import io.sentry.android.core.EnvelopeFileObserverIntegration;
import io.sentry.android.core.internal.util.FirstDrawDoneListener;
import io.sentry.android.core.internal.util.ScreenshotUtils;

import java.util.concurrent.CountDownLatch;

// Runnable that runs one of several tasks, picked by kind, on up to four arguments.
public final class ChannelTask implements Runnable {

	/**
	 * Values 0 to 10 have their own branches; every other value falls to the screenshot branch, so
	 * an unknown kind is not rejected.
	 */
	public final int                    kind; // Selects the task to run
	/**
	 * The arguments are stored as Object and cast only inside run, so passing the wrong types for
	 * a kind fails with ClassCastException when the task runs, not when it is built.
	 */
	public final Object                first; // First argument
	public final Object               second; // Second argument
	public final Object                third; // Third argument
	public final Object               fourth; // Fourth argument

	/**
	 * The kind comes last, after the four arguments, unlike the field order.
	 */
	public ChannelTask(Object first, Object second, Object third, Object fourth, int kind) {

		this.kind        = kind;
		this.first       = first;
		this.second      = second;
		this.third       = third;
		this.fourth      = fourth;

	}// << Constructor

	@Override
	public final void run() {

		switch(kind) {

			case 0: { // release

				// The expected order is track, listener that may be null, handler of the thread to
				// notify, and the config passed back in the notification.
				AudioTrack     track    = (AudioTrack)     first;
				SinkListener   listener = (SinkListener)   second;
				Handler        main     = (Handler)        third;
				AudioTrackConfig config = (AudioTrackConfig) fourth;

				try {

					// The flush comes before the release so that queued frames are discarded
					// rather than left on a track that is being freed.
					track.flush();    // discard all pending frames
					track.release();  // free all of the resources

				} catch (Throwable e) {

					// On failure the listener gets code 1, and it is posted only while the
					// handler's looper thread is still alive. The count is then decremented before
					// the rethrow so a failed release does not leave it raised.
					if(listener != null && main.getLooper().getThread().isAlive()) main.post(new ReleaseNotifier(listener, config, 1));

					// Only the decrement that reaches zero shuts down the release executor and
					// clears the static field. For example, a count of 2 becomes 1 and the
					// executor keeps running, while a count of 1 becomes 0 and it is shut down.
					synchronized(AudioPlayerCore.releaseLock) { if(--AudioPlayerCore.pendingReleaseCount == 0) { AudioPlayerCore.releaseExecutor.shutdown(); AudioPlayerCore.releaseExecutor = null; } }

					throw e;

				}

				// On success the listener gets code 0, under the same live-thread check as the
				// failure path.
				if(listener != null && main.getLooper().getThread().isAlive()) main.post(new ReleaseNotifier(listener, config, 0));

				// This mirrors the failure path, so each release task lowers the count exactly
				// once whichever way it ends.
				synchronized(AudioPlayerCore.releaseLock) { if(--AudioPlayerCore.pendingReleaseCount == 0) { AudioPlayerCore.releaseExecutor.shutdown(); AudioPlayerCore.releaseExecutor = null; } }

			break; }
			// Cases 1 to 4 take a CompatWebViewClientProxy; cases 5 to 8 take a WebViewClientProxy.
			case 1: { // WebView form resubmission

				CompatWebViewClientProxy pigeon = (CompatWebViewClientProxy) first;
				WebView webView   = (WebView)   second;
				Message dontResend = (Message)   third;
				Message resend = (Message)   fourth;

				ResultCallback reply = new ResultCallback(11);

				// The proxy passes itself as the first argument so the API can identify which
				// client instance the event belongs to.
				pigeon.api.onFormResubmission(pigeon,webView,dontResend,resend,reply);

			break; }
			case 2: { // WebView onReceivedSslError

				CompatWebViewClientProxy pigeon     = (CompatWebViewClientProxy) first;
				WebView webView    = (WebView)            second;
				SslErrorHandler handler = (SslErrorHandler)  third;
				SslError        error   = (SslError)         fourth;

				ResultCallback reply = new ResultCallback(17);

				pigeon.api.onReceivedSslError(pigeon,webView,handler,error,reply);

			break; }
			case 3: { // WebView onReceivedRequestErrorCompat

				CompatWebViewClientProxy pigeon     = (CompatWebViewClientProxy)  first;
				WebView webView    = (WebView)                  second;
				WebResourceRequest request   = (WebResourceRequest)       third;
				WebErrorCompat error = (WebErrorCompat) fourth;

				ResultCallback reply = new ResultCallback(13);

				// The null checks run before anything is encoded, so a missing argument fails
				// here, with its name, instead of inside the codec or on the receiving side.
				Args.checkNotNull(webView, "webViewArg");
				Args.checkNotNull(request,"requestArg");
				Args.checkNotNull(error, "errorArg");

				// The registrar supplies both the codec that encodes the proxy and the platform
				// objects, and the messenger the message is sent on.
				WebViewProxyRegistrar registrar = pigeon.api.registrar;
				MessageCodec codec = registrar.getCodec();

				// The message is the list [pigeon, webView, request, error]. The reply handler
				// receives the same channel name together with the callback that handles the
				// reply.
				new MessageSender(registrar.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat", codec)
						.send(Args.listOf(pigeon, webView, request, error),new ChannelReplyHandler(reply,"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat",10));

			break; }
			case 4: { // WebView HTTP error

				CompatWebViewClientProxy pigeon   = (CompatWebViewClientProxy)     first;
				WebView webView  = (WebView)                  second;
				WebResourceRequest request = (WebResourceRequest)       third;
				WebResourceResponse response = (WebResourceResponse)          fourth;

				ResultCallback reply = new ResultCallback(18);

				pigeon.api.onReceivedHttpError(pigeon,webView,request,response,reply);

			break; }
			case 5: { // WebView onReceivedRequestError

				WebViewClientProxy pigeon   = (WebViewClientProxy)               first;
				WebView webView  = (WebView)                  second;
				WebResourceRequest request = (WebResourceRequest)       third;
				WebResourceError error = (WebResourceError)          fourth;

				ResultCallback reply = new ResultCallback(5);

				// This is the same check-and-send sequence as kind 3, but it carries the platform
				// WebResourceError rather than WebErrorCompat.
				Args.checkNotNull(webView, "webViewArg");
				Args.checkNotNull(request,"requestArg");
				Args.checkNotNull(error, "errorArg");

				WebViewProxyRegistrar registrar = pigeon.api.registrar;
				MessageCodec codec = registrar.getCodec();

				new MessageSender(registrar.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", codec)
						.send(Args.listOf(pigeon, webView, request, error),new ChannelReplyHandler(reply,"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",13));

			break; }
			case 6: { // WebView HTTP error

				WebViewClientProxy pigeon   = (WebViewClientProxy)               first;
				WebView webView  = (WebView)                  second;
				WebResourceRequest request = (WebResourceRequest)       third;
				WebResourceResponse response = (WebResourceResponse)          fourth;

				ResultCallback reply = new ResultCallback(27);

				// Unlike kinds 3 and 5, this delegates to the proxy API rather than building the
				// message here.
				pigeon.api.onReceivedHttpError(pigeon,webView,request,response,reply);

			break; }
			case 7: { // WebView form resubmission

				WebViewClientProxy pigeon    = (WebViewClientProxy) first;
				WebView webView   = (WebView)   second;
				Message dontResend = (Message)   third;
				Message resend = (Message)   fourth;

				ResultCallback reply = new ResultCallback(2);

				pigeon.api.onFormResubmission(pigeon,webView,dontResend,resend,reply);

			break; }
			case 8: { // WebView onReceivedSslError

				WebViewClientProxy pigeon     = (WebViewClientProxy)         first;
				WebView webView    = (WebView)            second;
				SslErrorHandler handler = (SslErrorHandler)  third;
				SslError        error   = (SslError)         fourth;

				ResultCallback reply = new ResultCallback(6);

				pigeon.api.onReceivedSslError(pigeon,webView,handler,error,reply);

			break; }
			case 9: { // Sentry envelope file observer setup

				// Kinds 9, 10 and the default branch create no ResultCallback; they only pass the
				// four arguments through in the same order.
				EnvelopeFileObserverIntegration integration = (EnvelopeFileObserverIntegration)  this.first;
				IScopes                                 scopes = (IScopes)                               this.second;
				SentryOptions                          options = (SentryOptions)                         this.third;
				String                                  path = (String)                                  this.fourth;

				EnvelopeFileObserverIntegration.a(integration, scopes, options, path);

			break; }

			case 10: { // Sentry first-draw listener setup

				Window window = (Window)     first;
				Window.Callback callback = (Window.Callback)  second;
				Runnable                drawEvent = (Runnable)        third;
				BuildInfoProvider  buildInfo = (BuildInfoProvider)   fourth;

				FirstDrawDoneListener.b(window, callback, drawEvent, buildInfo);

			break; }
			// This branch also catches every kind above 10.
			default: { // Sentry screenshot capture

				View view = (View) first;
				Canvas canvas = (Canvas) second;
				ILogger logger = (ILogger) third;
				CountDownLatch latch = (CountDownLatch) fourth;

				ScreenshotUtils.a(view, canvas, logger, latch);

			break; }
		}//<< SW ;
	}//<< method ;
}
