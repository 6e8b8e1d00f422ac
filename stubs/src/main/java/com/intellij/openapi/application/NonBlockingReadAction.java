// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.CancellablePromise;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** A read action run on the executor when submitted; its promise gets the result or the error. */
public class NonBlockingReadAction<T> {
  private final Callable<? extends T> myTask;

  public NonBlockingReadAction(Callable<? extends T> task) {
    myTask = task;
  }

  public NonBlockingReadAction<T> inSmartMode(com.intellij.openapi.project.Project project) {
    return this;
  }

  public NonBlockingReadAction<T> wrapProgress(com.intellij.openapi.progress.ProgressIndicator indicator) {
    return this;
  }

  public NonBlockingReadAction<T> expireWith(com.intellij.openapi.Disposable parent) {
    return this;
  }

  public CancellablePromise<T> submit(Executor executor) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    executor.execute(() -> {
      try {
        promise.setResult(myTask.call());
      }
      catch (Throwable t) {
        promise.setError(t);
      }
    });
    return promise;
  }

  /** Runs the task in the calling thread and gives its result. */
  public T executeSynchronously() {
    try {
      return myTask.call();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
