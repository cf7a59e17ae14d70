package app.pigeon;

/**
 * Keeps the given registrar in a final field typed as the abstract WebViewProxyRegistrar.
 */
public final class RegistrarHolder {
   public final WebViewProxyRegistrar registrar;

   public RegistrarHolder(DefaultProxyRegistrar registrar) {
       this.registrar = registrar;
   }
}
