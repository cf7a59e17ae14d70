/*
 * A one-argument Kotlin function object that receives an Outcome. When the outcome's value is a
 * Result.Failure, it logs an error under the tag PigeonProxyApiRegistrar naming the stored
 * identifier, and it returns Unit in every case.
 */
package app.pigeon;

import android.util.Log;

import base.Outcome;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StrongReferenceRemovalCallback extends Lambda implements Function1 {
   public final long removedIdentifier;

   public StrongReferenceRemovalCallback(long identifier) {
       super(1);
       this.removedIdentifier = identifier;
   }
   @Override
   public final Object invoke(Object obj) {
       // A non-Outcome argument throws ClassCastException here.
       Outcome outcome = (Outcome) obj;
       if (outcome.value instanceof Result.Failure) {
           String str = "Failed to remove Dart strong reference with identifier: " + this.removedIdentifier;
           Log.e("PigeonProxyApiRegistrar", str);
       }
       return Unit.INSTANCE;
   }
}
