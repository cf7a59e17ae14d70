/*
 * Both directions go through the same ProxyWrapper, so an object written and then read back comes
 * out as the same instance. An identifier the table never gave reads as null.
 */
package app.pigeon;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The messenger's codec, plus any other object, written as its identifier in the registrar's
 * ProxyWrapper and read back as the instance that the identifier stands for.
 */
public final class RegistrarCodec extends MessengerCodec {
   static final byte INSTANCE = 8;

   public final WebViewProxyRegistrar registrar;

   public RegistrarCodec(WebViewProxyRegistrar registrar) {
       super(registrar.binaryMessenger);
       this.registrar = registrar;
   }

   @Override
   protected void writeOther(DataOutputStream out, Object value) throws IOException {
       out.writeByte(INSTANCE);
       out.writeLong(registrar.proxyWrapper.identifierFor(value));
   }

   @Override
   protected Object readOther(byte type, ByteBuffer in) {
       // Any other tag falls back to the base codec, which throws.
       return type == INSTANCE ? registrar.proxyWrapper.instanceFor(in.getLong()) : super.readOther(type, in);
   }
}
