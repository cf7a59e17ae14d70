/*
 * Keeps a two-way map between objects and long identifiers, with both maps guarded by the instance
 * lock so they stay in step. Objects are matched by reference, not equals, and nothing here ever
 * removes an entry.
 */
package app.pigeon;

import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * The registrar's table of the instances sent to the Dart side. Each object gets one identifier,
 * the same each time it is sent.
 */
public final class ProxyWrapper {
   public final ProxyHolder proxyHolder;
   private final IdentityHashMap<Object, Long> identifiers = new IdentityHashMap<>();
   private final HashMap<Long, Object> instances = new HashMap<>();

   public ProxyWrapper(ProxyHolder proxyHolder) {
       this.proxyHolder = proxyHolder;
   }

   public synchronized long identifierFor(Object instance) {
       Long identifier = identifiers.get(instance);
       if (identifier == null) {
           // The next identifier is the current count, so identifiers run 0, 1, 2 in first-seen
           // order.
           identifier = (long) identifiers.size();
           identifiers.put(instance, identifier);
           instances.put(identifier, instance);
       }
       return identifier;
   }

   /**
    * Null for an identifier that this table never gave.
    */
   public synchronized Object instanceFor(long identifier) {
       return instances.get(identifier);
   }
}
