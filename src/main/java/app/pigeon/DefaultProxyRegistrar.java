/*
 * Gives WebViewProxyRegistrar a public constructor that takes only the host's binary messenger.
 */
package app.pigeon;

import messaging.BinaryMessenger;

/**
 * The registrar built on the host's messenger.
 */
public class DefaultProxyRegistrar extends WebViewProxyRegistrar {
   public DefaultProxyRegistrar(BinaryMessenger binaryMessenger) {
       super(binaryMessenger);
   }
}
