// Stand-in for the host platform: only what the parts call.
package com.intellij.concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A result that comes later: set once, its value or its failure handed to each consumer on the consumer's executor. */
public interface AsyncFutureResult<V> extends Future<V> {
  void addConsumer(Executor executor, ResultConsumer<? super V> consumer);

  void set(V value);

  void setException(Throwable t);
}
