// Stand-in for the host platform: only what the parts call.
package com.intellij.concurrency;

/** Told of an asynchronous result: its value or its failure. */
public interface ResultConsumer<V> {
  void onSuccess(V value);

  void onFailure(Throwable t);
}
