// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target.value;

import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/** A value known on this machine at once and on the target once it is resolved. */
public class DeferredTargetValue<T> implements TargetValue<T> {
  private final Promise<T> myLocalPromise;
  private final AsyncPromise<T> myTargetPromise = new AsyncPromise<>();

  public DeferredTargetValue(T localValue) {
    myLocalPromise = Promises.resolvedPromise(localValue);
  }

  public void resolve(T valueOnTarget) {
    myTargetPromise.setResult(valueOnTarget);
  }

  @Override
  public Promise<T> getLocalValue() {
    return myLocalPromise;
  }

  @Override
  public Promise<T> getTargetValue() {
    return myTargetPromise;
  }
}
