// Stand-in for the host platform: only what the parts call.
package org.jetbrains.concurrency;

import java.util.function.Consumer;
import java.util.function.Function;

public interface Promise<T> {
  <R> Promise<R> then(Function<? super T, ? extends R> done);

  default Promise<T> onSuccess(Consumer<? super T> handler) {
    return this;
  }

  default Promise<T> onError(Consumer<? super Throwable> handler) {
    return this;
  }
}
