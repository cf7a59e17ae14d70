/*
 * Drives the WebView client proxies against a fake Dart side and checks what reaches it. Each
 * client event must be posted to the main looper. Once that runs, the event sends one message on
 * its own channel, decoding to a list of the proxy, the view, then the event's arguments. Other
 * tests check that null arguments fail by name before anything is sent, how reply lists become
 * kotlin Result values, that a failed strong-reference removal is only logged, and how the codecs
 * encode values. JUnit rebuilds the shared fake messenger, registrar and API for each test.
 */
package app.pigeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.bridge.ChannelTask;
import app.messaging.MessageSender;
import app.web.WebErrorCompat;
import base.Outcome;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import messaging.BinaryMessenger;
import messaging.MessageCodec;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric supplies working WebView, Looper, Message and Log classes on the JVM, and posted
 * work waits until a test idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewEventsTest {
   /**
    * Every event channel is this prefix plus the event name, such as PREFIX + "onPageStarted", the
    * same way expect builds it.
    */
   static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.";
   static final String URL = "https://example.test/";

   /** Plays the Dart side: keeps each channel and message, and answers with {@link #answer}. */
   static final class DartSide implements BinaryMessenger {
       final List<String> channels = new ArrayList<>();
       final List<ByteBuffer> messages = new ArrayList<>();
       MessageCodec codec;
       /**
        * An empty list is the reply the handlers treat as success.
        */
       Object answer = List.of();

       /**
        * Replies at once on the calling thread, so the reply handler has run before send returns.
        */
       @Override
       public void send(String channel, ByteBuffer message, BinaryReply reply) {
           channels.add(channel);
           messages.add(message);
           // A null answer replies with no bytes, which the reply handlers turn into a
           // channel-error. Otherwise the answer is encoded with codec, so setUp must set codec
           // before the first reply.
           reply.reply(answer == null ? null : codec.encodeMessage(answer));
       }
   }

   final DartSide dart = new DartSide();
   final DefaultProxyRegistrar registrar = new DefaultProxyRegistrar(dart);
   final WebViewClientApi api = new WebViewClientApi(registrar);
   final List<Object> results = new ArrayList<>();
   /**
    * Collects each result handed to a reply handler in call order, so results.get(i) is the i-th
    * reply in a test.
    */
   final Function1<Object, Unit> capture = result -> {
       results.add(result);
       return Unit.INSTANCE;
   };
   WebView view;
   WebResourceRequest request;
   WebResourceError error;
   WebResourceResponse response;
   HttpAuthHandler authHandler;
   SslErrorHandler sslHandler;
   SslError sslError;
   Message dontResend, resend;

   @Before
   public void setUp() {
       // Replies use the registrar's own codec, so objects they carry decode back to the same
       // instances.
       dart.codec = registrar.getCodec();
       view = new WebView(RuntimeEnvironment.getApplication());
       request = new WebResourceRequest() {
           public Uri getUrl() { return Uri.parse(URL); }
           public boolean isForMainFrame() { return true; }
           public boolean isRedirect() { return false; }
           public boolean hasGesture() { return false; }
           public String getMethod() { return "GET"; }
           public Map<String, String> getRequestHeaders() { return Map.of(); }
       };
       error = new WebResourceError() {
           public int getErrorCode() { return -2; }
           public CharSequence getDescription() { return "lookup failed"; }
       };
       response = new WebResourceResponse("text/html", "utf-8", null);
       // Robolectric's Shadow.newInstanceOf builds these framework objects. The checks only need
       // distinct instances that come back unchanged from encoding.
       authHandler = Shadow.newInstanceOf(HttpAuthHandler.class);
       sslHandler = Shadow.newInstanceOf(SslErrorHandler.class);
       sslError = Shadow.newInstanceOf(SslError.class);
       dontResend = Message.obtain();
       resend = Message.obtain();
   }

   /** The event is posted, and once the main looper runs, one message holds the expected list. */
   private void expect(Runnable event, String method, Object... decoded) {
       dart.channels.clear();
       dart.messages.clear();
       event.run();
       // The event must not send inline. Its message is only expected after the main looper is
       // idled below.
       assertTrue(dart.channels.isEmpty());
       shadowOf(Looper.getMainLooper()).idle();
       assertEquals(List.of(PREFIX + method), dart.channels);
       // Arrays.asList accepts null entries, such as the missing account in
       // onReceivedLoginRequest, where List.of would throw. Decoding with the registrar's codec
       // yields the same proxy and view instances, so equals holds.
       assertEquals(Arrays.asList(decoded), registrar.getCodec().decodeMessage(dart.messages.get(0)));
   }

   @Test
   public void clientEventsReachTheDartSide() {
       WebViewClientProxy client = new WebViewClientProxy(api);
       expect(() -> client.onPageStarted(view, URL, null), "onPageStarted", client, view, URL);
       expect(() -> client.onPageFinished(view, URL), "onPageFinished", client, view, URL);
       // The assertion runs inside the event: shouldOverrideUrlLoading returns false at once while
       // its message is still queued.
       expect(() -> assertEquals(false, client.shouldOverrideUrlLoading(view, URL)), "shouldOverrideUrlLoading", client, view, URL);
       expect(() -> client.onLoadResource(view, URL), "onLoadResource", client, view, URL);
       expect(() -> client.onPageCommitVisible(view, URL), "onPageCommitVisible", client, view, URL);
       expect(() -> client.doUpdateVisitedHistory(view, URL, true), "doUpdateVisitedHistory", client, view, URL, true);
       expect(() -> client.onReceivedHttpAuthRequest(view, authHandler, "host", "realm"), "onReceivedHttpAuthRequest", client, view, authHandler, "host", "realm");
       expect(() -> client.onReceivedLoginRequest(view, "realm", null, "args"), "onReceivedLoginRequest", client, view, "realm", null, "args");
       expect(() -> client.onReceivedError(view, -2, "lookup failed", URL), "onReceivedError", client, view, -2, "lookup failed", URL);
       // The float scales arrive decoded as doubles, so 1f and 1.5f are expected as 1.0 and 1.5.
       expect(() -> client.onScaleChanged(view, 1f, 1.5f), "onScaleChanged", client, view, 1.0, 1.5);
       // The request-based overload of onReceivedError goes to its own channel,
       // onReceivedRequestError.
       expect(() -> client.onReceivedError(view, request, error), "onReceivedRequestError", client, view, request, error);
       expect(() -> client.onReceivedHttpError(view, request, response), "onReceivedHttpError", client, view, request, response);
       expect(() -> client.onFormResubmission(view, dontResend, resend), "onFormResubmission", client, view, dontResend, resend);
       expect(() -> client.onReceivedSslError(view, sslHandler, sslError), "onReceivedSslError", client, view, sslHandler, sslError);
   }

   @Test
   public void compatClientEventsReachTheDartSide() {
       CompatWebViewClientProxy client = new CompatWebViewClientProxy(api);
       expect(() -> client.doUpdateVisitedHistory(view, URL, false), "doUpdateVisitedHistory", client, view, URL, false);
       expect(() -> client.onReceivedLoginRequest(view, "realm", "account", "args"), "onReceivedLoginRequest", client, view, "realm", "account", "args");
       expect(() -> client.onReceivedHttpAuthRequest(view, authHandler, "host", "realm"), "onReceivedHttpAuthRequest", client, view, authHandler, "host", "realm");
       expect(() -> client.onReceivedError(view, -6, "refused", URL), "onReceivedError", client, view, -6, "refused", URL);
       expect(() -> client.onScaleChanged(view, 2f, 0.5f), "onScaleChanged", client, view, 2.0, 0.5);
       expect(() -> client.onFormResubmission(view, dontResend, resend), "onFormResubmission", client, view, dontResend, resend);
       expect(() -> client.onReceivedSslError(view, sslHandler, sslError), "onReceivedSslError", client, view, sslHandler, sslError);
       expect(() -> client.onReceivedHttpError(view, request, response), "onReceivedHttpError", client, view, request, response);
       // The compat request error is checked by hand rather than by whole-list equals. It must use
       // onReceivedRequestErrorCompat, and its fourth element must be a WebErrorCompat holding
       // this same error.
       dart.channels.clear();
       dart.messages.clear();
       client.onReceivedError(view, request, error);
       shadowOf(Looper.getMainLooper()).idle();
       List<?> sent = (List<?>) registrar.getCodec().decodeMessage(dart.messages.get(0));
       assertEquals(PREFIX + "onReceivedRequestErrorCompat", dart.channels.get(0));
       assertEquals(Arrays.asList(client, view, request), sent.subList(0, 3));
       assertSame(error, ((WebErrorCompat) sent.get(3)).error);
   }

   @Test
   public void nullArgumentsAreRefusedByNameBeforeAnythingIsSent() {
       // Each call must throw NullPointerException whose message is the parameter name, for
       // example "webViewArg" for a null view.
       WebViewClientProxy client = new WebViewClientProxy(api);
       assertEquals("webViewArg", assertThrows(NullPointerException.class,
               () -> api.onPageStarted(client, null, URL, new ResultCallback(23))).getMessage());
       assertEquals("urlArg", assertThrows(NullPointerException.class,
               () -> api.doUpdateVisitedHistory(client, view, null, true, new ResultCallback(22))).getMessage());
       assertEquals("requestArg", assertThrows(NullPointerException.class,
               () -> new ChannelTask(client, view, null, error, 5).run()).getMessage());
       assertEquals("errorArg", assertThrows(NullPointerException.class,
               () -> new ChannelTask(new CompatWebViewClientProxy(api), view, request, null, 3).run()).getMessage());
       // None of the four calls reached the Dart side, so each null check happens before a message
       // is sent.
       assertTrue(dart.channels.isEmpty());
   }

   /**
    * Reply handlers pass a boxed kotlin.Result, whose inline accessors Java can't call. So this
    * reads the private value field, which holds either the success value itself or a
    * Result.Failure carrying the exception.
    */
   private static Object valueOf(Object result) throws Exception {
       Field value = Result.class.getDeclaredField("value");
       value.setAccessible(true);
       return value.get(result);
   }

   private static ChannelError errorOf(Object result) throws Exception {
       // A success result makes this cast throw ClassCastException, failing the calling test.
       return (ChannelError) ((Result.Failure) valueOf(result)).exception;
   }

   @Test
   public void repliesBecomeResults() throws Exception {
       // An empty list and a one-element list both give Unit, with the element dropped. A
       // three-element list gives a ChannelError of code, message and details, here with null
       // details.
       ChannelReplyHandler handler = new ChannelReplyHandler(capture, "demo.ping", 4);
       handler.reply(List.of());
       handler.reply(List.of("dropped"));
       handler.reply(Arrays.asList("bad-arg", "missing id", null));
       assertEquals(Unit.INSTANCE, valueOf(results.get(0)));
       assertEquals(Unit.INSTANCE, valueOf(results.get(1)));
       ChannelError error = errorOf(results.get(2));
       assertEquals(Arrays.asList("bad-arg", "missing id", null), Arrays.asList(error.getCode(), error.getMessage(), error.getDetails()));

       // An absent answer decodes to null and names the channel.
       dart.answer = null;
       // The null answer makes the handler run inside send, so results.get(3) exists before the
       // next line reads it.
       new MessageSender(dart, "demo.ping", registrar.getCodec()).send(List.of(), handler);
       error = errorOf(results.get(3));
       assertEquals("channel-error", error.getCode());
       assertEquals("Unable to establish connection on channel: 'demo.ping'.", error.getMessage());
       assertEquals("", error.getDetails());
   }

   @Test
   public void typedRepliesGiveTheirValueOrANullError() throws Exception {
       // A reply that is not a list gives channel-error. For a one-element list the result depends
       // on the handler's number. With 1 it is Unit whatever the element, and with 21 it is the
       // element even when null. With 23 and 28 it is the element, or null-error when the element
       // is null.
       new ChannelValueReplyHandler(capture, "c", 0).reply("not a list");
       new ChannelValueReplyHandler(capture, "c", 1).reply(List.of(7));
       new ChannelValueReplyHandler(capture, "c", 21).reply(Arrays.asList((Object) null));
       new ChannelValueReplyHandler(capture, "c", 21).reply(List.of("account"));
       new ChannelValueReplyHandler(capture, "c", 23).reply(List.of(List.of("a", "b")));
       new ChannelValueReplyHandler(capture, "c", 23).reply(Arrays.asList((Object) null));
       new ChannelValueReplyHandler(capture, "c", 28).reply(List.of(false));
       new ChannelValueReplyHandler(capture, "c", 28).reply(Arrays.asList((Object) null));
       // A three-element list is an error reply here too, carrying "details" as its details.
       new ChannelValueReplyHandler(capture, "c", 28).reply(Arrays.asList("code", "message", "details"));
       assertEquals(9, results.size());
       assertEquals("channel-error", errorOf(results.get(0)).getCode());
       assertEquals(Unit.INSTANCE, valueOf(results.get(1)));
       assertNull(valueOf(results.get(2)));
       assertEquals("account", valueOf(results.get(3)));
       assertEquals(List.of("a", "b"), valueOf(results.get(4)));
       assertEquals("null-error", errorOf(results.get(5)).getCode());
       assertEquals(false, valueOf(results.get(6)));
       assertEquals("null-error", errorOf(results.get(7)).getCode());
       assertEquals("details", errorOf(results.get(8)).getDetails());
   }

   @Test
   public void failedStrongReferenceRemovalIsOnlyLogged() {
       StrongReferenceRemovalCallback callback = new StrongReferenceRemovalCallback(42);
       // A success returns Unit and logs nothing under the registrar's tag.
       assertSame(Unit.INSTANCE, callback.invoke(new Outcome(Unit.INSTANCE)));
       assertTrue(ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").isEmpty());
       // A failure also returns Unit instead of throwing. Its only trace is one ERROR log naming
       // identifier 42.
       assertSame(Unit.INSTANCE, callback.invoke(new Outcome(new Result.Failure(new IllegalStateException()))));
       ShadowLog.LogItem logged = ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").get(0);
       assertEquals(Log.ERROR, logged.type);
       assertEquals("Failed to remove Dart strong reference with identifier: 42", logged.msg);
   }

   @Test
   public void aRegistrarHasOneCodecAndOneIdentifierAnObject() {
       // getCodec returns one cached codec. The same view encodes to equal bytes each time and a
       // different view to different bytes. Decoding gives back the view instance itself.
       MessageCodec codec = registrar.getCodec();
       assertSame(codec, registrar.getCodec());
       WebView other = new WebView(RuntimeEnvironment.getApplication());
       ByteBuffer first = codec.encodeMessage(view);
       assertEquals(first, codec.encodeMessage(view));
       assertNotEquals(first, codec.encodeMessage(other));
       assertSame(view, codec.decodeMessage(first));
   }

   @Test
   public void theCodecRoundTripsItsValues() {
       // A codec over the messenger alone must round-trip plain values. Since equals compares
       // boxed types, 7 must stay an Integer and 1L << 40 (1099511627776) must stay a Long. The
       // list also covers a double, a non-ASCII string and nested lists.
       MessengerCodec codec = new MessengerCodec(dart);
       List<Object> values = Arrays.asList(null, true, false, 7, 1L << 40, 2.5, "héllo", List.of("nested", List.of()));
       assertEquals(values, codec.decodeMessage(codec.encodeMessage(values)));
       // A null buffer decodes to null rather than failing.
       assertNull(codec.decodeMessage(null));
       assertThrows(IllegalArgumentException.class, () -> codec.encodeMessage(new Object()));
   }
}
