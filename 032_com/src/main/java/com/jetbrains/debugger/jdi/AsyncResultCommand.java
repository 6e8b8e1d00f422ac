/*
 * Runs a scheduled debugger command whose outcome is reported through a promise. A subclass's
 * doAction must set the result itself. A thrown exception or a cancellation rejects the promise.
 */
package com.jetbrains.debugger.jdi;

import com.intellij.debugger.engine.events.DebuggerCommandImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;

public abstract class AsyncResultCommand<T> extends DebuggerCommandImpl {
  protected final AsyncPromise<T> promise;

  protected AsyncResultCommand(@NotNull AsyncPromise<T> promise) {
    this.promise = promise;
  }

  @Override
  protected final void action() throws Exception {
    try {
      doAction();
    }
    catch (Exception e) {
      promise.setError(e);
      // The exception is rethrown so the command framework also sees the failure.
      throw e;
    }
  }

  protected abstract void doAction() throws Exception;

  @Override
  protected final void commandCancelled() {
    promise.setError("canceled");
  }
}
