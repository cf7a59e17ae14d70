/*
 * A one-argument Kotlin function whose invoke ignores its argument; super(1) records that arity
 * for the Kotlin function type.
 */
package app.pigeon;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Completes an event call whose reply carries nothing: the Result is taken and Unit returned. id
 * tells the call sites apart. The events of WebViewClientProxy and CompatWebViewClientProxy both
 * use this class, since invoke does the same for every id.
 */
public final class ResultCallback extends Lambda implements Function1 {
   /**
    * Read by WebViewClientApi.send and passed to the reply handler along with the channel name.
    */
   public final int id;

   public ResultCallback(int id) {
       super(1);
       this.id = id;
   }

   @Override
   public final Object invoke(Object result) {
       return Unit.INSTANCE;
   }
}
