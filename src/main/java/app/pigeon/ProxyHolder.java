/*
 * Holds the MessengerCodec built around a binary messenger in one final field.
 */
package app.pigeon;

public final class ProxyHolder {
   public final MessengerCodec codec;

   public ProxyHolder(MessengerCodec codec) {
       this.codec = codec;
   }
}
