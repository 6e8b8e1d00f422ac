// Stand-in for the host platform: only what the parts call.
package org.jetbrains.concurrency;

public interface CancellablePromise<T> extends Promise<T> {
  default boolean cancel() {
    return false;
  }
}
