// Stand-in for the host platform: only what the parts call.
package com.intellij.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Makes results that come later. */
public class AsyncFutureFactory {
  private static final AsyncFutureFactory ourInstance = new AsyncFutureFactory();

  public static AsyncFutureFactory getInstance() {
    return ourInstance;
  }

  public <V> AsyncFutureResult<V> createAsyncFutureResult() {
    return new AsyncFutureResult<>() {
      private final CompletableFuture<V> myFuture = new CompletableFuture<>();

      @Override
      public void addConsumer(Executor executor, ResultConsumer<? super V> consumer) {
        myFuture.whenCompleteAsync((value, t) -> {
          if (t == null) consumer.onSuccess(value);
          else consumer.onFailure(t instanceof java.util.concurrent.CompletionException && t.getCause() != null ? t.getCause() : t);
        }, executor);
      }

      @Override
      public void set(V value) {
        myFuture.complete(value);
      }

      @Override
      public void setException(Throwable t) {
        myFuture.completeExceptionally(t);
      }

      @Override
      public boolean cancel(boolean mayInterruptIfRunning) {
        return myFuture.cancel(mayInterruptIfRunning);
      }

      @Override
      public boolean isCancelled() {
        return myFuture.isCancelled();
      }

      @Override
      public boolean isDone() {
        return myFuture.isDone();
      }

      @Override
      public V get() throws InterruptedException, ExecutionException {
        return myFuture.get();
      }

      @Override
      public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return myFuture.get(timeout, unit);
      }
    };
  }
}
