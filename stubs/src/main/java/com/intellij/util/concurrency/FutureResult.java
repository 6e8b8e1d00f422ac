// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

public class FutureResult<T> extends java.util.concurrent.CompletableFuture<T> {
  public void set(T result) {
    complete(result);
  }
}
