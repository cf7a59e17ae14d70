/*
 * Abstract base that keeps a binary messenger. At construction it wraps a MessengerCodec built on
 * that messenger in a ProxyHolder and a ProxyWrapper. getCodec creates a RegistrarCodec bound to
 * this registrar on its first call and then returns that same instance each time.
 */
package app.pigeon;

import messaging.BinaryMessenger;
import messaging.MessageCodec;

import kotlin.jvm.internal.Intrinsics;

public abstract class WebViewProxyRegistrar {
   public RegistrarCodec codec;
   public final BinaryMessenger binaryMessenger;
   public final ProxyWrapper proxyWrapper;

   public WebViewProxyRegistrar(BinaryMessenger binaryMessenger) {
       // A null messenger throws at once, naming the parameter.
       Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
       this.binaryMessenger = binaryMessenger;
       ProxyHolder proxyHolder = new ProxyHolder(new MessengerCodec(binaryMessenger));
       this.proxyWrapper = new ProxyWrapper(proxyHolder);
   }
   public final MessageCodec getCodec() {
       if (this.codec == null) {
           this.codec = new RegistrarCodec(this);
       }
       Intrinsics.checkNotNull(this.codec);
       return this.codec;
   }
}
