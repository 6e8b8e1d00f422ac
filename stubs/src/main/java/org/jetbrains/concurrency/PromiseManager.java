// Stand-in for the host platform: only what the parts call.
package org.jetbrains.concurrency;

import java.util.Map;
import java.util.WeakHashMap;

/** Loads a value for an owner once, and gives the same promise until it is reset. */
public abstract class PromiseManager<T, V> {
  private final Map<T, Promise<V>> myPromises = new WeakHashMap<>();

  protected PromiseManager(Class<T> ownerType) {
  }

  public abstract Promise<V> load(T owner);

  /** Whether a loaded value still holds; one that does not is loaded again. */
  public boolean isUpToDate(T owner, V data) {
    return true;
  }

  public synchronized Promise<V> get(T owner) {
    Promise<V> promise = myPromises.get(owner);
    if (promise != null && promise.isSucceeded()) {
      try {
        if (!isUpToDate(owner, promise.blockingGet(0))) promise = null;
      }
      catch (Exception e) {
        promise = null;
      }
    }
    if (promise == null) {
      promise = load(owner);
      myPromises.put(owner, promise);
    }
    return promise;
  }

  public synchronized void reset(T owner) {
    myPromises.remove(owner);
  }
}
