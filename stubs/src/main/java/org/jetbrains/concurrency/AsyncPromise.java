// Stand-in for the host platform: only what the parts call.
package org.jetbrains.concurrency;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/** A promise that is set once, by a result or an error, and tells its handlers then (or at once, if already set). */
public class AsyncPromise<T> implements CancellablePromise<T> {
  private boolean done;
  private T result;
  private Throwable error;
  private final List<Consumer<? super T>> successHandlers = new ArrayList<>();
  private final List<Consumer<? super Throwable>> errorHandlers = new ArrayList<>();

  public synchronized boolean setResult(T value) {
    if (done) return false;
    done = true;
    result = value;
    for (Consumer<? super T> h : successHandlers) h.accept(value);
    return true;
  }

  public synchronized boolean setError(Throwable t) {
    if (done) return false;
    done = true;
    error = t;
    for (Consumer<? super Throwable> h : errorHandlers) h.accept(t);
    return true;
  }

  /** Rejects the promise with an error of this message. */
  public boolean setError(String error) {
    return setError(new RuntimeException(error));
  }

  public synchronized boolean isDone() {
    return done;
  }

  @Override
  public synchronized Promise<T> onSuccess(Consumer<? super T> handler) {
    if (!done) successHandlers.add(handler);
    else if (error == null) handler.accept(result);
    return this;
  }

  @Override
  public synchronized Promise<T> onError(Consumer<? super Throwable> handler) {
    if (!done) errorHandlers.add(handler);
    else if (error != null) handler.accept(error);
    return this;
  }

  @Override
  public <R> Promise<R> then(Function<? super T, ? extends R> done) {
    AsyncPromise<R> next = new AsyncPromise<>();
    onSuccess(value -> {
      try {
        next.setResult(done.apply(value));
      }
      catch (Throwable t) {
        next.setError(t);
      }
    });
    onError(next::setError);
    return next;
  }

  /** Ends the promise with a cancellation error. */
  public boolean cancel() {
    return setError(new java.util.concurrent.CancellationException());
  }

  @Override
  public synchronized boolean isSucceeded() {
    return done && error == null;
  }

}
