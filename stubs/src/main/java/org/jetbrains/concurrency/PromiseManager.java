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

  public synchronized Promise<V> get(T owner) {
    return myPromises.computeIfAbsent(owner, this::load);
  }

  public synchronized void reset(T owner) {
    myPromises.remove(owner);
  }
}
