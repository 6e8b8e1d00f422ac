// Stand-in for the host platform: only what the parts call.
package org.jetbrains.concurrency;

public class Promises {
  public static <T> Promise<T> resolvedPromise(T result) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setResult(result);
    return promise;
  }

  public static <T> Promise<T> rejectedPromise(Throwable error) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setError(error);
    return promise;
  }

  public static <T> Promise<T> rejectedPromise(String error) {
    return rejectedPromise(new RuntimeException(error));
  }

  public static <T> Promise<T> resolvedPromise() {
    return resolvedPromise(null);
  }

  public static <T> Promise<T> rejectedPromise() {
    return rejectedPromise(new RuntimeException("rejected"));
  }

  /** Runs the task on a pooled thread; its result sets the promise. */
  public static <T> Promise<T> runAsync(java.util.function.Supplier<? extends T> task) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    java.util.concurrent.CompletableFuture.runAsync(() -> {
      try {
        promise.setResult(task.get());
      }
      catch (Throwable t) {
        promise.setError(t);
      }
    });
    return promise;
  }

  /** A promise of the results of all the promises, in their order; set once each is set. */
  public static <T> Promise<java.util.List<T>> collectResults(java.util.Collection<? extends Promise<T>> promises, boolean ignoreErrors) {
    AsyncPromise<java.util.List<T>> result = new AsyncPromise<>();
    java.util.List<Promise<T>> all = new java.util.ArrayList<>(promises);
    java.util.List<T> values = new java.util.ArrayList<>(java.util.Collections.nCopies(all.size(), null));
    java.util.concurrent.atomic.AtomicInteger left = new java.util.concurrent.atomic.AtomicInteger(all.size());
    if (all.isEmpty()) result.setResult(values);
    for (int i = 0; i < all.size(); i++) {
      int index = i;
      all.get(i).onSuccess(value -> {
        values.set(index, value);
        if (left.decrementAndGet() == 0) result.setResult(values);
      }).onError(error -> {
        if (!ignoreErrors) result.setError(error);
        else if (left.decrementAndGet() == 0) result.setResult(values);
      });
    }
    return result;
  }

  /** A promise of the results of all the promises; an error of one is its error. */
  public static <T> Promise<java.util.List<T>> collectResults(java.util.Collection<? extends Promise<T>> promises) {
    return collectResults(promises, false);
  }

  /** A promise that was cancelled (rejected, in the stand-in). */
  public static <T> Promise<T> cancelledPromise() {
    return rejectedPromise("cancelled");
  }

  /** A promise that is set once all the promises are; an error of one is its error. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static Promise<?> all(java.util.Collection<? extends Promise<?>> promises) {
    return collectResults((java.util.Collection)promises);
  }
}
