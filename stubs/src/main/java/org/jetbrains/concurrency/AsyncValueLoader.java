// Stand-in for the host platform: only what the parts call.
package org.jetbrains.concurrency;

/** Loads a value once, when it is first asked for. */
public abstract class AsyncValueLoader<T> {
  private AsyncPromise<T> myPromise;

  protected AsyncPromise<T> load(AsyncPromise<T> promise) throws Exception {
    return promise;
  }

  public synchronized Promise<T> get() {
    if (myPromise == null) {
      AsyncPromise<T> promise = new AsyncPromise<>();
      myPromise = promise;
      try {
        load(promise);
      }
      catch (Exception e) {
        promise.setError(e);
      }
    }
    return myPromise;
  }
}
