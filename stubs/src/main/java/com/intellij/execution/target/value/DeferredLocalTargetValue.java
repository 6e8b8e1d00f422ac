// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target.value;

import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/** A value known on the target at once and on this machine once it is resolved. */
public class DeferredLocalTargetValue<T> implements TargetValue<T> {
  private final Promise<T> myTargetPromise;
  private final AsyncPromise<T> myLocalPromise = new AsyncPromise<>();

  public DeferredLocalTargetValue(T targetValue) {
    myTargetPromise = Promises.resolvedPromise(targetValue);
  }

  public void resolve(T valueOnLocalSide) {
    myLocalPromise.setResult(valueOnLocalSide);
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
