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

  /** The promise of what the function's promise gives, once this one is done. */
  default <R> Promise<R> thenAsync(Function<? super T, ? extends Promise<R>> done) {
    AsyncPromise<R> next = new AsyncPromise<>();
    onSuccess(value -> {
      try {
        done.apply(value).onSuccess(next::setResult).onError(next::setError);
      }
      catch (Throwable t) {
        next.setError(t);
      }
    });
    onError(next::setError);
    return next;
  }

  /** Runs the handler with the result, or with null on an error. */
  default Promise<T> onProcessed(Consumer<? super T> handler) {
    onSuccess(handler);
    onError(error -> handler.accept(null));
    return this;
  }

  /** Hands this promise's result or error on to the other one. */
  default Promise<T> processed(AsyncPromise<? super T> other) {
    onSuccess(other::setResult);
    onError(other::setError);
    return this;
  }

  enum State { PENDING, SUCCEEDED, REJECTED }

  /** Whether the promise is done yet, and how. */
  default State getState() {
    State[] state = {State.PENDING};
    onSuccess(value -> state[0] = State.SUCCEEDED);
    onError(error -> state[0] = State.REJECTED);
    return state[0];
  }

  static <T> Promise<T> resolve(T result) {
    return Promises.resolvedPromise(result);
  }

  default boolean isSucceeded() {
    return false;
  }

  /** Waits for the result at most the timeout; a timeout of 0 takes only a result that is already set. */
  default T blockingGet(int timeout, java.util.concurrent.TimeUnit unit)
    throws java.util.concurrent.TimeoutException, java.util.concurrent.ExecutionException {
    java.util.concurrent.CompletableFuture<T> future = new java.util.concurrent.CompletableFuture<>();
    onSuccess(future::complete);
    onError(future::completeExceptionally);
    try {
      return timeout <= 0 ? future.getNow(null) : future.get(timeout, unit);
    }
    catch (java.util.concurrent.CompletionException e) {
      throw new java.util.concurrent.ExecutionException(e.getCause());
    }
    catch (InterruptedException e) {
      throw new java.util.concurrent.ExecutionException(e);
    }
  }

  default T blockingGet(int timeoutInMilliseconds) throws java.util.concurrent.TimeoutException, java.util.concurrent.ExecutionException {
    return blockingGet(timeoutInMilliseconds, java.util.concurrent.TimeUnit.MILLISECONDS);
  }
}
